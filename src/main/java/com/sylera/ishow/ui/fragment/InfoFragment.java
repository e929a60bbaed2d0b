/*
 * Shows the anchor's profile panel with follow, share and back actions. loadAnchor asks HttpApi
 * for details once; AnchorLoadHandler stores the reply in anchor and calls showAnchor, which fills
 * the text, grade icons, progress bars and online-time icons. Tapping follow sends a follow or
 * unfollow request according to anchor's iscollect flag, and FollowActionHandler or
 * UnfollowActionHandler update the flag and label. Without a logged-in user, follow and share
 * record an action on LiveShowActivity and offer the login dialog.
 */
package com.sylera.ishow.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.UserBean;
import com.sylera.ishow.callback.LiveRoomCallback;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.ui.LiveShowActivity;
import com.sylera.ishow.util.AnchorUtil;

import tv.qunxing.meimei.R;

public class InfoFragment extends BaseAnchorFragment implements
        View.OnClickListener {
    private ImageView headerIv;

    private TextView titleTv;
    private TextView gradeProgress0Tv;
    private TextView gradeProgress1Tv;
    private TextView grade0Tv;
    private TextView grade1Tv;
    private TextView grade2Tv;
    private TextView grade3Tv;
    private TextView familyTv;
    private TextView areaTv;
    private TextView sexTv;
    private TextView focusTv;
    private TextView shareTv;

    private LinearLayout gradeProgress0Layout;
    private LinearLayout gradeProgress1Layout;
    private LinearLayout infoLayout;
    private LinearLayout onlineLayout;

    /**
     * Snapshot of the current user, refreshed in onActivityCreated, clickFocus and clickShare;
     * null means not logged in.
     */
    private UserBean user;
    /**
     * Package-visible so the handlers can read and update it; its iscollect flag decides follow
     * versus unfollow.
     */
    Anchor anchor;
    private Handler loadHandler;
    private Handler followHandler;
    private Handler unfollowHandler;

    /**
     * Set in onAttach; the handlers call it after a load or follow change.
     */
    InfoListener infoListener;

    private LiveRoomCallback liveRoomCallback;

    private ImageButton backButton;

    /**
     * Shows online time as icons in base 16 and 4: t / 16 suns, (t % 16) / 4 moons and t % 4
     * stars, so 23 gives 1 sun, 1 moon and 3 stars. Negative values show nothing.
     */
    private void showGrade(int gradeTime) {
        if (gradeTime < 0) {
            return;
        }
        int gradeSun = gradeTime / 16;
        int gradeMoon = gradeTime % 16 / 4;
        int gradeStar = gradeTime % 16 % 4;

        for (int i = 0; i < gradeSun; i++) {
            ImageView img = new ImageView(activity);
            img.setImageResource(R.drawable.grade_time_sun);
            onlineLayout.addView(img);
        }
        for (int i = 0; i < gradeMoon; i++) {
            ImageView img = new ImageView(activity);
            img.setImageResource(R.drawable.grade_time_moon);
            onlineLayout.addView(img);
        }
        for (int i = 0; i < gradeStar; i++) {
            ImageView img = new ImageView(activity);
            img.setImageResource(R.drawable.grade_time);
            onlineLayout.addView(img);
        }
    }

    /**
     * The follow label at the end reads the field this.anchor, not the parameter;
     * AnchorLoadHandler sets the field before calling this.
     */
    final void showAnchor(Anchor anchor) {
        titleTv.setText(anchor.getNickname() + "的直播间");
        requestClient.id(R.id.header_iv).image(anchor.getPhoto(), true, true);
        String familyName = anchor.getFamilyname();
        // A family name equal to the string "null" is replaced by fixed placeholder text, and such
        // a city is left out below.
        familyName = familyName.equals("null") ? "暂无" : familyName;
        familyTv.setText(familyName);
        StringBuilder sb = new StringBuilder();
        sb.append(anchor.getProvice());
        String city = anchor.getCity();
        sb.append(city.equals("null") ? "" : city);
        areaTv.setText(sb.toString());
        sexTv.setText(anchor.getSex());
        int gradeIn0 = anchor.getGrade_in_now();
        grade0Tv.setText(Integer.toString(gradeIn0));
        Drawable drawable0 = getResources().getDrawable(
                AnchorUtil.getGradeIcon(gradeIn0));
        // setCompoundDrawables draws with the drawable's bounds, so they are set first, 30 by 30
        // pixels here.
        drawable0.setBounds(0, 0, 30, 30);
        grade0Tv.setCompoundDrawables(drawable0, null, null, null);
        int gradeIn1 = anchor.getGrade_in_next();
        grade1Tv.setText(Integer.toString(gradeIn1));
        // The next-grade view shows the drawable AnchorUtil.wrapDrawable returns for the
        // current-grade drawable.
        Drawable wrapDrawable1 = AnchorUtil.wrapDrawable(getResources(),
                drawable0);
        wrapDrawable1.setBounds(0, 0, 30, 30);
        grade1Tv.setCompoundDrawables(wrapDrawable1, null, null, null);
        // The width is multiplied before dividing by 100. Example: a 250-pixel bar at 50% gives
        // 250 * 50 / 100 = 125.
        LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(
                gradeProgress0Layout.getLayoutParams().width
                        * (int) anchor.getGrade_in_percent()
                        / 100,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params0.setMargins(1, 1, 1, 1);
        gradeProgress0Tv.setLayoutParams(params0);
        int gradeOut0 = anchor.getGrade_out_now();
        // grade_out_now indexes gradeOutIcons directly, so it must lie within that array's range.
        int resId0 = AnchorUtil.gradeOutIcons[gradeOut0];
        Drawable drawable01 = getResources().getDrawable(resId0);
        drawable01.setBounds(0, 0, 52, 20);
        grade2Tv.setCompoundDrawables(drawable01, null, null, null);
        Drawable wrapDrawable01 = AnchorUtil.wrapDrawable(getResources(),
                drawable01);
        wrapDrawable01.setBounds(0, 0, 52, 20);
        grade3Tv.setCompoundDrawables(wrapDrawable01, null, null, null);
        // Same width rule as above; the percent is cast to int, so 49.9 counts as 49.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                gradeProgress1Layout.getLayoutParams().width
                        * (int) anchor.getGrade_out_percent()
                        / 100,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.setMargins(1, 1, 1, 1);
        gradeProgress1Tv.setLayoutParams(params1);
        showGrade(anchor.getOnlinegrade());
        // A flag of 1 shows the unfollow text; any other value shows the follow text.
        if (this.anchor.getIscollect() == 1) {
            setFollowed();
        } else {
            setUnfollowed();
        }
    }

    /**
     * The positive button starts LoginActivity for result with request code 1; the negative one
     * dismisses the dialog.
     */
    private void showLoginPrompt() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示").setMessage("登录后才能操作")
                .setPositiveButton("登录",
                        new LoginPromptPositiveListener(this))
                .setNegativeButton("取消", new LoginPromptNegativeListener(this))
                .show();
    }

    @Override
    public void initViews() {
        infoLayout = (LinearLayout) rootView.findViewById(R.id.info_ll);
        // Alpha 240 of 255 keeps the panel background slightly see-through.
        infoLayout.getBackground().setAlpha(240);
        titleTv = (TextView) rootView.findViewById(R.id.title_tv);
        headerIv = (ImageView) rootView.findViewById(R.id.header_iv);
        familyTv = (TextView) rootView.findViewById(R.id.family_tv);
        areaTv = (TextView) rootView.findViewById(R.id.area_tv);
        sexTv = (TextView) rootView.findViewById(R.id.sex_tv);
        gradeProgress0Tv = (TextView) rootView
                .findViewById(R.id.grade_progress0_tv);
        gradeProgress1Tv = (TextView) rootView
                .findViewById(R.id.grade_progress1_tv);
        grade0Tv = (TextView) rootView.findViewById(R.id.grade0_tv);
        grade1Tv = (TextView) rootView.findViewById(R.id.grade1_tv);
        grade2Tv = (TextView) rootView.findViewById(R.id.grade2_tv);
        grade3Tv = (TextView) rootView.findViewById(R.id.grade3_tv);
        gradeProgress0Layout = (LinearLayout) rootView
                .findViewById(R.id.grade_progress0_ll);
        gradeProgress1Layout = (LinearLayout) rootView
                .findViewById(R.id.grade_progress1_ll);
        onlineLayout = (LinearLayout) rootView.findViewById(R.id.online_ll);
        backButton = (ImageButton) rootView.findViewById(R.id.back_ib);
        backButton.setOnClickListener(this);
        focusTv = (TextView) rootView.findViewById(R.id.focus_tv);
        shareTv = (TextView) rootView.findViewById(R.id.share_tv);
        focusTv.setOnClickListener(this);
        shareTv.setOnClickListener(this);
    }

    /**
     * Set by AnchorLoadHandler once details arrive; afterwards loadAnchor only replaces the anchor
     * without another request.
     */
    boolean anchorLoaded = false;

    /**
     * Needs initData to have run, since loadHandler is created there.
     */
    public void loadAnchor(Anchor anchor) {
        this.anchor = anchor;
        if (!anchorLoaded) {
            HttpApi.requestAnchorInfoList(requestClient, this.anchor,
                    loadHandler);
        }
    }

    public void setFollowed() {
        focusTv.setText("取消关注");
    }

    public void setUnfollowed() {
        focusTv.setText("关注TA");
    }

    /**
     * Creates the handlers that loadAnchor and onClick pass to HttpApi, so it must run before
     * either.
     */
    @Override
    public void initData() {
        loadHandler = new AnchorLoadHandler(this);
        followHandler = new FollowActionHandler(this);
        unfollowHandler = new UnfollowActionHandler(this);
    }

    /**
     * Refreshes user before a simulated click, so onClick sees a login made since the last
     * snapshot.
     */
    public void clickFocus() {
        user = app.getCurrentUser();
        focusTv.performClick();
    }

    /**
     * Same as clickFocus, for the share action.
     */
    public void clickShare() {
        user = app.getCurrentUser();
        shareTv.performClick();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        user = app.getCurrentUser();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Either both listeners are set or, if the host lacks either interface, both are left
        // null.
        try {
            infoListener = (InfoListener) activity;
            liveRoomCallback = (LiveRoomCallback) activity;
        } catch (ClassCastException e) {
            infoListener = null;
            liveRoomCallback = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.focus_tv:
                if (user != null) {
                    // 0 means not followed and sends a follow request; any other value sends an
                    // unfollow request.
                    if (anchor.getIscollect() == 0) {
                        HttpApi.requestFollowAnchor(requestClient, anchor,
                                user.getUser_hex(), followHandler);
                    } else {
                        HttpApi.requestUnfollowAnchor(requestClient, anchor,
                                user.getUser_hex(), unfollowHandler);
                    }
                } else {
                    // Assumes the host is LiveShowActivity; action 4 is recorded before the login
                    // prompt, as is 3 for share below.
                    LiveShowActivity activity = (LiveShowActivity) this.activity;
                    activity.setAction(4);
                    showLoginPrompt();
                }

                break;
            case R.id.share_tv:
                if (user != null) {
                    infoListener.onShareClicked();
                } else {
                    LiveShowActivity activity = (LiveShowActivity) this.activity;
                    activity.setAction(3);
                    showLoginPrompt();
                }

                break;
            case R.id.back_ib:
                liveRoomCallback.back();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.live_show_info, null);
        return rootView;
    }
}
