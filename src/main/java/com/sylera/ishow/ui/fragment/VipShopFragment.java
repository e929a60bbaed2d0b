/*
 * Shows a VIP diamond shop with green, red and blue tiers. initViews wires the buttons and fills
 * expiry and buy or renew labels from the current user's phone_vip JSON. It then requests VIP info
 * with request code 1. loadComplete routes code 1 to handleVipResult, which lists each tier's
 * privileges and builds a price table, and routes code 0 to handleShopResult. A buy click copies
 * that tier's prices into priceOptions and opens a picker whose choice goes to
 * PurchaseDurationListener. A level above zero shows the header and makes back pop the fragment
 * rather than toggle the side menu.
 */
package com.sylera.ishow.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.bean.NameValue;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.bean.UserBean;
import com.sylera.ishow.bean.WoxiuVip;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.util.DialogUtils;
import com.sylera.ishow.util.ToastUtils;
import com.sylera.ishow.ui.LiveRoomActivity;
import com.sylera.ishow.ui.MainActivity;
import com.sylera.ishow.ui.PayWebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import tv.qunxing.meimei.R;

/**
 * VIP礼物店铺<br>
 *
 */
@SuppressLint("ValidFragment")
public class VipShopFragment extends BaseAnchorFragment implements View.OnClickListener,
        ResultCallback<Result> {
    /**
     * 绿钻开通页面左上按钮
     */
    private ImageButton backButton;
    /**
     * 绿钻购买按钮
     */
    private TextView greenBuyButton;

    /**
     * 红钻购买按钮
     */
    private TextView redBuyButton;

    /**
     * 紫钻购买按钮
     */
    private TextView blueBuyButton;

    /**
     * 绿钻过期时间
     */
    private TextView greenEndTimeView;
    /**
     * 红钻过期时间
     */
    private TextView redEndTimeView;

    /**
     * 紫钻过期时间
     */
    private TextView blueEndTimeView;

    private String[] priceOptions;// 购买对话框中显示的选择项
    private HashMap<String, String> phoneVipMap;// 手机返回的钻石对应时间
    /**
     * Request codes checked in loadComplete; kindVip matches the 1 that initViews and the retry
     * click pass to requestVipInfo. As final fields with constant initializers they are
     * compile-time constants, which lets them serve as case labels.
     */
    private final int kindNormal = 0;
    private final int kindVip = 1;
    private LinearLayout greenSpecialLayout;
    private LinearLayout redSpecialLayout;
    private LinearLayout blueSpecialLayout;
    private RelativeLayout headerLayout;
    /**
     * One String[4] of price labels per tier in the order green, red, blue, so onClick reads rows
     * 0, 1 and 2; filled by handleVipResult and only ever appended to.
     */
    private ArrayList<String[]> priceTable = new ArrayList();
    /**
     * Prefixes put in front of each tier's expiry date; loadDiamondHints must fill them before
     * updateDiamondState reads them.
     */
    private String greenDiamondHint;
    private String redDiamondHint;
    private String blueDiamondHint;
    /**
     * Above zero, the fragment shows its own header and the back button pops it from
     * LiveRoomActivity; otherwise back toggles MainActivity's sliding menu.
     */
    private int level;
    private TextView titleView;

    public VipShopFragment(int level) {
        super();
        this.level = level;
    }

    /**
     * Fills one inflated special_layout row with the item's title and description and returns the
     * same view, so the caller can pass it straight to addView.
     */
    private View bindSpecialView(View view, NameValue nameValue) {
        ((TextView) view.findViewById(R.id.vip_title_tv)).setText(nameValue
                .getTitle());
        ((TextView) view.findViewById(R.id.vip_desc_tv)).setText(nameValue
                .getDesc());
        return view;
    }


    /**
     * Code 1 calls onFollowClicked when the activity is a MainActivity, then shows the
     * message. Code -2 opens the recharge prompt, 404 toasts a failure, and any other code shows
     * the server message.
     */
    private void handleShopResult(Result result) {
        if (result.getCode() == 404) {
            ToastUtils.showToast(this.activity, "请求失败!");
        } else if (result.getCode() == 1) {
            if (this.activity instanceof MainActivity)
                ((MainActivity) this.activity).onFollowClicked();
            DialogUtils.showMessage(this.activity, result.getMsg());
        } else if (result.getCode() == -2) {
            showRechargeDialog();
        } else {
            DialogUtils.showMessage(this.activity, result.getMsg());
        }
    }

    /**
     * 设置VIP特权信息展示
     *
     * @param woxiuVip
     */
    private void showSpecials(WoxiuVip woxiuVip) {
        // Adds one special_layout row per privilege to the green, red and blue containers in turn,
        // appending to what they already hold. Inflating with a null parent drops the row root's
        // layout params, so addView applies default ones.
        LayoutInflater from = LayoutInflater.from(this.activity);
        Iterator specialIt = woxiuVip.getGrSpecialList().iterator();
        while (specialIt.hasNext()) {
            NameValue nameValue = (NameValue) specialIt.next();
            View inflate = from.inflate(R.layout.special_layout,
                    null);
            this.greenSpecialLayout
                    .addView(bindSpecialView(inflate, nameValue));
        }
        specialIt = woxiuVip.getRedSpecialList().iterator();
        while (specialIt.hasNext()) {
            NameValue nameValue = (NameValue) specialIt.next();
            View inflate = from.inflate(R.layout.special_layout,
                    null);
            this.redSpecialLayout
                    .addView(bindSpecialView(inflate, nameValue));
        }
        specialIt = woxiuVip.getBlueSpecialList().iterator();
        while (specialIt.hasNext()) {
            NameValue nameValue = (NameValue) specialIt.next();
            View inflate = from.inflate(R.layout.special_layout,
                    null);
            this.blueSpecialLayout.addView(bindSpecialView(inflate,
                    nameValue));
        }
    }

    /**
     * Only codes 1 and 404 are handled; any other code leaves the status views as they were.
     */
    private void handleVipResult(Result result) {
        if (result.getCode() == 404) {
            ToastUtils.showNetworkError(this.activity);
            showRetry();
        } else if (result.getCode() == 1) {
            hideStatusViews();
            WoxiuVip woxiuVip = (WoxiuVip) result.getObject();
            showSpecials(woxiuVip);
            // All three tier strings are parsed before the loop, so if any fails the exception
            // skips the loop and no price rows are added. The buy buttons then do nothing, because
            // onClick checks the table size. The privileges already shown above stay.
            try {
                ArrayList arrayList = new ArrayList();
                arrayList.add(new JSONObject(woxiuVip.getGreen()));
                arrayList.add(new JSONObject(woxiuVip.getRed()));
                arrayList.add(new JSONObject(woxiuVip.getBlue()));
                for (int i = 0; i < arrayList.size(); i++) {
                    // Each tier's JSON maps month counts to prices, so a tier
                    // {"1":"20000","3":"60000",...} yields the row "1个月：20000豆", "3个月：60000豆" and
                    // so on. optString returns an empty string for a missing key, so an absent "6"
                    // gives "6个月：豆".
                    this.priceTable
                            .add(new String[]{
                                    String
                                            .format(
                                                    "1个月：%s豆",
                                                    new Object[]{((JSONObject) arrayList
                                                            .get(i)).optString("1")}),
                                    String
                                            .format(
                                                    "3个月：%s豆",
                                                    new Object[]{((JSONObject) arrayList
                                                            .get(i)).optString("3")}),
                                    String
                                            .format(
                                                    "6个月：%s豆",
                                                    new Object[]{((JSONObject) arrayList
                                                            .get(i)).optString("6")}),
                                    String
                                            .format(
                                                    "12个月：%s豆",
                                                    new Object[]{((JSONObject) arrayList
                                                            .get(i)).optString("12")})});
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lists the current priceOptions; the chosen index and the tier name go to
     * PurchaseDurationListener, and the cancel button has no listener, so it only closes the
     * dialog.
     */
    private void showPurchaseDialog(String str) {
        new AlertDialog.Builder(this.activity).setTitle("购买").setItems(
                this.priceOptions, new PurchaseDurationListener(this, str))
                .setNegativeButton("取消", null).show();
    }

    /**
     * Must run before updateDiamondState, which concatenates these hints with the expiry dates.
     */
    private void loadDiamondHints() {
        this.greenDiamondHint = this.activity.getResources().getString(
                R.string.shope_has_green_diamond);
        this.redDiamondHint = this.activity.getResources().getString(
                R.string.shope_has_red_diamond);
        this.blueDiamondHint = this.activity.getResources().getString(
                R.string.shope_has_blue_diamond);
    }

    @Override
    public void initViews() {
        // Initial labels only; onClick replaces priceOptions with the tier's row from priceTable
        // before each purchase dialog.
        this.priceOptions = new String[]{"1个月：20000豆", "3个月：60000豆",
                "6个月：120000豆", "12个月：200000豆"};
        this.greenBuyButton = (TextView) this.rootView
                .findViewById(R.id.shop_green_diamond_buy);
        this.redBuyButton = (TextView) this.rootView
                .findViewById(R.id.shop_red_diamond_buy);
        this.blueBuyButton = (TextView) this.rootView
                .findViewById(R.id.shop_violet_diamond_buy);
        this.greenEndTimeView = (TextView) this.rootView
                .findViewById(R.id.green_diamon_endtime);
        this.redEndTimeView = (TextView) this.rootView
                .findViewById(R.id.red_diamon_endtime);
        this.blueEndTimeView = (TextView) this.rootView
                .findViewById(R.id.blue_diamon_endtime);
        this.backButton = (ImageButton) this.rootView
                .findViewById(R.id.head3_left_icon);
        this.greenSpecialLayout = (LinearLayout) this.rootView
                .findViewById(R.id.grspecial);
        this.redSpecialLayout = (LinearLayout) this.rootView
                .findViewById(R.id.redspecial);
        this.blueSpecialLayout = (LinearLayout) this.rootView
                .findViewById(R.id.bluespecial);
        headerLayout = (RelativeLayout) rootView.findViewById(R.id.header_vipshop);

        this.retryLayout.setOnClickListener(this);
        titleView = (TextView) rootView.findViewById(R.id.title_tv);
        // Embedded use: shows the header with a white back icon and a VIP title.
        if (level > 0) {
            headerLayout.setVisibility(View.VISIBLE);
            backButton.setImageResource(R.drawable.back_white);
            titleView.setText("VIP");
        }
        this.backButton.setOnClickListener(this);
        this.greenBuyButton.setOnClickListener(this);
        this.redBuyButton.setOnClickListener(this);
        this.blueBuyButton.setOnClickListener(this);
        // Hints are loaded first because updateDiamondState builds its labels from them; the VIP
        // request then goes out with request code 1, the kindVip code.
        loadDiamondHints();
        updateDiamondState();
        HttpApi.requestVipInfo(this.requestClient, 1, this);
    }

    /**
     * 更新钻石信息展示
     */
    public void updateDiamondState() {
        // With no logged-in user every tier shows an empty expiry and the plain buy label;
        // otherwise the labels come from phone_vip.
        UserBean user = this.app.getCurrentUser();
        if (user == null) {
            this.greenEndTimeView.setText("");
            this.redEndTimeView.setText("");
            this.blueEndTimeView.setText("");
            this.greenBuyButton.setText("购买");
            this.redBuyButton.setText("购买");
            this.blueBuyButton.setText("购买");
            return;
        }
        // A fresh map on each call; optString stores an empty string for a missing tier, which
        // counts as no diamond.
        this.phoneVipMap = new HashMap();
        try {
            if (user.getPhone_vip() != null) {
                JSONObject jSONObject = new JSONObject(user.getPhone_vip());
                this.phoneVipMap.put("green", jSONObject
                        .optString("green"));
                this.phoneVipMap.put("red", jSONObject
                        .optString("red"));
                this.phoneVipMap.put("blue",
                        jSONObject.optString("blue"));
                // A non-empty tier value turns its button into the renew label and shows the hint
                // plus the text before the first space, so "abc def" shows the hint followed by
                // "abc". An empty value, or a null phone_vip, leaves that tier's labels as they
                // were.
                if (!((String) this.phoneVipMap.get("green"))
                        .equals("")) {
                    this.greenBuyButton.setText("续费");
                    this.greenEndTimeView
                            .setText(this.greenDiamondHint
                                    + ((String) this.phoneVipMap
                                    .get("green"))
                                    .split(" ")[0]);
                }
                if (!((String) this.phoneVipMap.get("red"))
                        .equals("")) {
                    this.redBuyButton.setText("续费");
                    this.redEndTimeView
                            .setText(this.redDiamondHint
                                    + ((String) this.phoneVipMap
                                    .get("red"))
                                    .split(" ")[0]);
                }
                if (!((String) this.phoneVipMap.get("blue"))
                        .equals("")) {
                    this.blueEndTimeView
                            .setText(this.blueDiamondHint
                                    + ((String) this.phoneVipMap
                                    .get("blue"))
                                    .split(" ")[0]);
                    this.blueBuyButton.setText("续费");
                }
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor throws here, before any label changes, so a parse
            // failure leaves every label untouched.
            e.printStackTrace();
        }
    }

    /**
     * Confirm opens the payment page through openRechargePage; cancel only dismisses.
     */
    public void showRechargeDialog() {
        new AlertDialog.Builder(this.activity).setTitle("提示").setMessage(
                "您的豆余额不足，现在去充值").setPositiveButton("充值",
                new RechargeConfirmListener(this)).setNegativeButton("取消",
                new RechargeCancelListener(this)).show();
    }

    @Override
    public void initData() {
    }

    /**
     * Needs a logged-in user, since getCurrentUser's result is dereferenced for the user hex; the
     * payment activity is started from the fragment with request code 5.
     */
    public void openRechargePage() {
        Intent intent = new Intent(this.activity, PayWebViewActivity.class);
        intent.putExtra("userHex", this.app.getCurrentUser()
                .getUser_hex());
        startActivityForResult(intent, 5);
    }

    @Override
    public void loadComplete(Result result) {
        // Results are told apart by the request code they were sent with; codes other than 0 and 1
        // are ignored.
        switch (result.getRequestCode()) {
            case kindNormal:
                handleShopResult(result);
                return;
            case kindVip:
                handleVipResult(result);
                return;
            default:
                return;
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onClick(View view) {
        // Each buy click logs its statistics event even while the price table is still empty; the
        // dialog opens only after handleVipResult has filled it.
        switch (view.getId()) {
            case R.id.shop_green_diamond_buy:
                StatService.onEvent(this.activity, "greenpay", "greenpay", 1);
                if (this.priceTable.size() != 0) {
                    // Row 0 is green, matching the order in which handleVipResult parses the
                    // tiers.
                    this.priceOptions = (String[]) this.priceTable.get(0);
                    showPurchaseDialog("green");
                    return;
                }
                return;
            case R.id.shop_red_diamond_buy:
                StatService.onEvent(this.activity, "redpay", "redpay", 1);
                if (this.priceTable.size() != 0) {
                    this.priceOptions = (String[]) this.priceTable.get(1);
                    showPurchaseDialog("red");
                    return;
                }
                return;
            case R.id.shop_violet_diamond_buy:
                StatService.onEvent(this.activity, "bluepay", "bluepay", 1);
                if (this.priceTable.size() != 0) {
                    this.priceOptions = (String[]) this.priceTable.get(2);
                    showPurchaseDialog("blue");
                    return;
                }
                return;
            case R.id.head3_left_icon:
                // The activity cast must match level: LiveRoomActivity when embedded, MainActivity
                // otherwise, or a ClassCastException follows.
                if (level > 0) {
                    ((LiveRoomActivity) this.activity).popTopFragment();
                } else {
                    ((MainActivity) this.activity).getSlidingMenu().toggle();
                }
                return;
            case R.id.retry_load_ll:
                // Retry shows the loading view and repeats the VIP request with code 1.
                showLoading();
                HttpApi.requestVipInfo(this.requestClient, 1, this);
                return;
            default:
                return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                             Bundle bundle) {
        // Passing the container with attachToRoot false keeps the layout root's params without
        // attaching the view twice; bindView runs here, before onActivityCreated.
        this.rootView = layoutInflater.inflate(R.layout.shop, viewGroup, false);
        bindView(this.rootView, this);
        return this.rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Statistics page pause and resume are paired with the fragment's own lifecycle.
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
}
