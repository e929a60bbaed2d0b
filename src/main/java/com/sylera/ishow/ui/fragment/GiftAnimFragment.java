/*
 * Draws a gift animation over the live view. setGiftParams stores the gift, then
 * startGiftAnimation adds a screen-sized GiftAnim, fills positions randomly or from per-gift
 * locations in the gifts_shape preference, and takes the gift image from the AQuery cache or
 * downloads it through GiftShapeCallback or GiftIconCallback. drawShape or drawGiftIcon paints a
 * copy at each position onto one bitmap for GiftAnim. scheduleRemove stops it on a Timer thread,
 * and GiftAnimHandler removes the view on the handler's thread.
 */
package com.sylera.ishow.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.sylera.ishow.Chat.GiftAnim;
import com.sylera.ishow.util.BitmapUtil;
import com.sylera.ishow.util.GiftManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import tv.qunxing.meimei.R;

public class GiftAnimFragment extends BaseAnchorFragment {
    private SharedPreferences preferences;

    private GiftManager giftManager;
    private String cacheKey;

    private ImageView giftIconView;
    /**
     * Package-visible so GiftAnimHandler can remove finished GiftAnim views; it is the inflated
     * root view.
     */
    RelativeLayout container;

    private GiftAnim giftAnim;
    /**
     * True when positions came from stored per-gift locations; startGiftAnimation then takes the
     * icon path instead of the shape path.
     */
    private boolean useLocations = false;

    private HashMap<String, Object> extras;

    private int screenWidth = 480;
    private int screenHeight = 960;
    /**
     * screenWidth / baseWidth, so sizes designed for a 480-pixel-wide layout scale to the device;
     * a 1080-pixel screen gives 2.25.
     */
    private double scale = 1.0;
    private int baseWidth = 480;
    private int baseHeight = 960;
    private int maxCount = 30;
    private int iconSize = 50;

    boolean animating = false;
    private String anchorId;
    private String giftId;
    private String giftCount;
    private String duration;
    private String giftIconUrl;
    private ArrayList<String> positions;

    @Override
    public void initViews() {
        giftIconView = (ImageView) rootView.findViewById(R.id.gift_icon_show);
    }

    /**
     * Built with the fragment, so it posts to the Looper of the thread that constructs it; view
     * removal runs there rather than on the Timer thread.
     */
    Handler animHandler = new GiftAnimHandler(this);

    /**
     * Returns the canvas bitmap: the AQuery-cached image keyed by the gifts_shape preference
     * value, or else a blank ARGB_4444 bitmap the size of the display. On OutOfMemoryError it
     * clears AQuery's bitmap cache and returns null, and both draw methods then return without
     * drawing.
     */
    private Bitmap getShapeBitmap(Context context) {
        String imgUrl = preferences.getString("gifts_shape", "");
		AQuery rh = new AQuery(activity);
		Bitmap bitmap = rh.getCachedImage(imgUrl);
        try {
            if (bitmap == null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay()
                        .getMetrics(displayMetrics);
                // Also refreshes the stored screen size used by later random positions and
                // full-screen centring.
                screenWidth = displayMetrics.widthPixels;
                screenHeight = displayMetrics.heightPixels;
                bitmap = Bitmap.createBitmap(screenWidth, screenHeight,
                        Bitmap.Config.ARGB_4444);
            }
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
            bitmap = null;
            BitmapAjaxCallback.clearCache();
        }
        return bitmap;
    }

    /**
     * Builds giftCount strings "x,y" with x in [0, screenWidth) and y in [0, screenHeight).
     * Clearing useLocations sends startGiftAnimation down the shape path whenever positions fall
     * back to random.
     */
    private ArrayList<String> randomPositions(int giftCount) {
        useLocations = false;
        Random randomX = new Random();
        Random randomY = new Random();
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < giftCount; i++) {
            int x = randomX.nextInt(screenWidth);
            int y = randomY.nextInt(screenHeight);
            list.add(x + "," + y);
        }
        return list;
    }

    /**
     * Shows the drawable only when GiftAnim.showShape accepts it, then schedules removal after
     * duration seconds: "3" becomes 3000 ms, and non-numeric text throws NumberFormatException.
     */
    private void showAnimation(Drawable drawable0, Drawable drawable1) {
        if (giftAnim.showShape(drawable0)) {
            giftAnim.setVisibility(View.VISIBLE);
            int time = Integer.parseInt(duration);
            scheduleRemove(giftAnim, time * 1000);
        }
    }

    /**
     * Writes the bitmap as PNG into AQuery's cache directory under cacheKey; returns false only
     * for a null bitmap.
     */
    private boolean saveBitmap(Bitmap result, String cacheKey) {
        if (result == null) {
            return false;
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        result.compress(Bitmap.CompressFormat.PNG, 100, os);
        byte[] bytes = os.toByteArray();
        File file = AQUtility.getCacheFile(AQUtility.getCacheDir(activity), cacheKey);
        AQUtility.write(file, bytes);
        return true;
    }

    @Override
    public void initData() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        preferences = activity.getSharedPreferences(
                "ishow_share", Context.MODE_APPEND);
        giftManager = GiftManager.getInstance(requestClient);
        extras = giftManager.getExtras();
        Display display = activity.getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        scale = (double) screenWidth / (double) baseWidth;
        // Callbacks are built here, so startGiftAnimation must not run before onActivityCreated.
        shapeCallback = new GiftShapeCallback(this);
        iconCallback = new GiftIconCallback(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.live_show_gift_anim, null);
        this.container = (RelativeLayout) rootView;
        return rootView;
    }

    /**
     * Paints one copy of bitmap at each position, anchored at its bottom centre, then shows the
     * result. Width 1080 or more counts as full screen and is resized to the
     * wrapper_fl_viode_width height with aspect kept; widths 200 to 1079 are scaled by 0.4 times
     * scale; narrower images keep their size.
     */
    public void drawShape(Context context, final Bitmap bitmap) {
        Bitmap b = getShapeBitmap(context);
        if (b == null) {
            return;
        }
        Canvas c = new Canvas(b);
        c.drawARGB(0, 0, 0, 0);
        int gW = bitmap.getWidth(), iW = gW, gH = bitmap.getHeight(), iH = gH;
        boolean isFullScreen = false;
        int fullScreenHeight = (int) this.getResources().getDimension(
                R.dimen.wrapper_fl_viode_width);
        double ratio = 0.4;
        if (gW >= 1080) {
            isFullScreen = true;
            // Multiplying before dividing keeps precision: 1080x1920 with a 600-pixel target gives
            // 1080 * 600 / 1920 = 337 by 600.
            iW = iW * fullScreenHeight / iH;
            iH = fullScreenHeight;
        } else if (gW >= 200) {
            // Example: a 400x300 gift at scale 2.25 becomes 360x270.
            iW = (int) (iW * ratio * scale);
            iH = (int) (iH * ratio * scale);
        }
        // small images are drawn unscaled
        Bitmap newScaledBitmap = bitmap;
        if (gW >= 200) {
            newScaledBitmap = BitmapUtil.scaleBitmap(bitmap, iW, iH);
        }
        for (String position : positions) {
            String[] positionPairs = position.split(",");
            if (positionPairs.length == 2) {
                String positionX = positionPairs[0];
                String positionY = positionPairs[1];
                // A 100x150 image at "300,200" is drawn at 250,50; iW / 2 is integer division.
                Float dX = Float.parseFloat(positionX) - (iW / 2), dY = Float
                        .parseFloat(positionY) - (iH);
                if (isFullScreen) {
                    dX = Float.valueOf((screenWidth - iW) / 2);
                }
                // Copies that would start above the top are pinned to y 0, as are full-screen ones
                // starting at or below fullScreenHeight.
                if (dY < 0 || (isFullScreen && dY >= fullScreenHeight)) {
                    dY = 0.0f;
                }
                if (newScaledBitmap != null) {
                    c.drawBitmap(newScaledBitmap, dX, dY, null);
                }
            }
        }

        Drawable drawable = new BitmapDrawable(b);
        if (drawable != null) {
            showAnimation(drawable, drawable);
        }
    }

    /**
     * Runs GiftAnimTask once after time milliseconds on a fresh Timer and cancels that Timer in
     * finally, so its thread ends even if the task throws.
     */
    public void scheduleRemove(GiftAnim anim, int time) {
        final Timer timer = new Timer();
        final GiftAnimTask task = new GiftAnimTask(this, anim);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    timer.cancel();
                }
            }
        }, time);
    }

    /**
     * Must run before startGiftAnimation, which reads every field set here. The count is capped at
     * maxCount: "45" is stored as "30"; non-numeric sendCount throws NumberFormatException.
     */
    public void setGiftParams(String anchorId, String sendCount, String giftId, String dur, String iconUrl) {
        this.anchorId = anchorId;
        this.giftId = giftId;
        this.duration = dur;
        this.giftIconUrl = iconUrl;
        int count = Integer.parseInt(sendCount);
        if (count >= maxCount) {
            sendCount = Integer.toString(maxCount);
        }
        this.giftCount = sendCount;
    }

    /**
     * An empty or "-1" giftId, or an empty preference, gives random positions. Otherwise the
     * preference is a JSON object keyed by gift id whose "locations" string holds space-separated
     * "x,y" pairs; each is scaled and appended, so positions must already be a list.
     */
    public void loadPositions() {
        if ("".equals(giftId) || "-1".equals(giftId)) {
            positions = randomPositions(Integer.parseInt(giftCount));
            return;
        }

        useLocations = true;
        String photoshopInfo = preferences.getString("gifts_shape", "");
        if ("".equals(photoshopInfo)) {
            positions = randomPositions(Integer.parseInt(giftCount));
            return;
        }
        try {
            JSONObject gifts = new JSONObject(photoshopInfo);
            JSONObject gift = gifts.optJSONObject(giftId);
            if (gift != null) {
                String locStr = gift.optString("locations");
                if (!"-1".equals(locStr)) {
                    String[] locs = locStr.split(" ");
                    // Dividing by 1.6 / scale multiplies by scale / 1.6: at scale 2.25, "160,320"
                    // becomes 225.0,450.0.
                    double dimenRatio = 1.6 / scale;
                    for (String loc : locs) {
                        String[] coordinate = loc.split(",");
                        Float xS = Float.parseFloat(coordinate[0]);
                        Float yS = Float.parseFloat(coordinate[1]);
                        String position = xS / dimenRatio + "," + yS / dimenRatio;
                        positions.add(position);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Paints the icon at each stored position and caches the composed bitmap before showing it.
     * Width is iconSize * scale with aspect kept: at scale 2.25 an 80x60 icon becomes 112 by 60 *
     * 112 / 80 = 84.
     */
    public void drawGiftIcon(Context context, final Bitmap bitmap) {
        Bitmap b = getShapeBitmap(context);
        if (b == null) {
            return;
        }
        Canvas c = new Canvas(b);
        c.drawARGB(0, 0, 0, 0);
        int gW = bitmap.getWidth();
        int gH = bitmap.getHeight();
        int iW = (int) (iconSize * scale);
        int iH = gH * iW / gW;
        Bitmap newScaledBitmap = BitmapUtil.scaleBitmap(bitmap, iW, iH);
        for (String position : positions) {
            String[] positionPairs = position.split(",");
            if (positionPairs.length == 2) {
                String positionX = positionPairs[0];
                String positionY = positionPairs[1];
                // Shifts each copy left by 13% of the screen width, 140.4 pixels on a 1080-wide
                // screen; y is used as given.
                float dX = (float) (Float.parseFloat(positionX) - screenWidth * 0.13), dY = Float
                        .parseFloat(positionY);
                if (newScaledBitmap != null) {
                    c.drawBitmap(newScaledBitmap, dX, dY, null);
                }
            }
        }

        saveBitmap(b, cacheKey);
        Drawable drawable = new BitmapDrawable(b);
        if (drawable != null) {
            showAnimation(drawable, drawable);
        }
    }

    /**
     * Each call adds a new centred GiftAnim; earlier ones stay until their own timers remove them.
     */
    public void startGiftAnimation() {
        giftAnim = null;
        giftAnim = new GiftAnim(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                screenWidth, screenHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(giftAnim, params);

        // A new list is needed because loadPositions appends stored locations to it.
        positions = null;
        positions = new ArrayList<String>();
        animating = true;
        loadPositions();

        if (useLocations) {
            loadGiftIcon(activity, 1, positions, giftCount, 1);
        } else {
            loadShape(activity, 1, positions, giftCount);
        }
    }

    private GiftShapeCallback shapeCallback;
    private GiftIconCallback iconCallback;
	
	/**
	 * The cache key joins icon URL, gift id and count, e.g. "u_7_10". A cached icon is drawn at
	 * once; otherwise AQuery fetches it into gift_icon_show and GiftIconCallback draws it on
	 * arrival.
	 */
	public void loadGiftIcon(Context applicationContext, int giftShape,
			ArrayList<String> positions2, String giftCount, int gifShape) {
        cacheKey = giftIconUrl + "_"
                + giftId + "_" + giftCount;
        Bitmap bitmap = null;
        AQuery rh = new AQuery(activity);
        bitmap = rh.getCachedImage(giftIconUrl);

        if (bitmap == null) {
            rh.id(R.id.gift_icon_show).image(giftIconUrl, true, true, 0, 0, iconCallback);
        } else {
            drawGiftIcon(activity, bitmap);
        }
    }
	
	/**
	 * Same cache-then-fetch choice as loadGiftIcon, but draws through drawShape and
	 * GiftShapeCallback and writes nothing to the file cache.
	 */
	public void loadShape( Context applicationContext, int gifShape,
                          ArrayList<String> positions2, String giftCount) {
    	AQuery rh = new AQuery(activity);
		Bitmap bm = rh.getCachedImage(giftIconUrl);
		if (bm == null) {
			rh.id(R.id.gift_icon_show).image(giftIconUrl, true, true, 0, 0, shapeCallback);
		} else {
			drawShape(activity, bm);
		}
    }

}
