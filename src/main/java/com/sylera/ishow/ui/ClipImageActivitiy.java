/*
 * Avatar crop screen: initLayout loads the application's cached bitmap once, attaches
 * ImageTouchListener to the image and adds a CropOverlayView. The Matrix and scale fields describe
 * how the image is panned and zoomed. On OK the matrix translation and scale map the centred
 * clipSize square back to source-bitmap coordinates. That region is cut out, saved through
 * AnchorUtil and posted as a file. callBack reads the JSON reply, where code 1 means success and
 * closes with RESULT_OK.
 */
package com.sylera.ishow.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sylera.ishow.bean.Constants;
import com.sylera.ishow.bean.UserBean;
import com.sylera.ishow.http.RequestDao;
import com.sylera.ishow.http.UICallBackDao;
import com.sylera.ishow.util.AnchorUtil;
import com.sylera.ishow.util.StatsTracker;
import com.sylera.ishow.util.ToastUtils;

import java.io.File;
import java.net.URLEncoder;

import org.apache.http.entity.FileEntity;
import org.json.JSONObject;

import tv.qunxing.meimei.R;

/**
 * 提取图片
 * 
 */
public class ClipImageActivitiy extends BaseFragmentActivity implements  View.OnClickListener, UICallBackDao {

	ImageView clipImageView;
	/**
	 * These fields are static, so one value per process is shared by every instance.
	 */
	static int screenWidth;
	static int screenHeight;
	static int clipSize;
	static float offsetX;
	static float offsetY;
	static Handler handler2;
	Bitmap sourceBitmap;
	
	private View cropView;
	private LinearLayout cropLayout;
	private Button okButton;
	private Button cancelButton;
	
	boolean firstLoad = true;
	
	private Bitmap clippedBitmap;
	private UserBean user;
	
	private Context context;

	private void uploadAvatar(Bitmap bitmap) {
		// The crop is written to disk under a fixed name and then uploaded from that file.
		String finalSavePath = AnchorUtil.saveBitmap(bitmap, "userhead_shot");
		user = mWoleApplication.getCurrentUser();
		// 上传头像
		FileEntity flieEntity = new FileEntity(new File(finalSavePath), "Image");
		// The user hex is prefixed with "up_photo|", URL-encoded and substituted into the upload
		// URL format.
		String mUserHex = "up_photo|" + user.getUser_hex();
		try {
			mUserHex = URLEncoder.encode(mUserHex);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = String.format(Constants.GET_USERHEAD_IMGURL, mUserHex);
		RequestDao mRequestDao = new RequestDao(context, this);
		mRequestDao.requestPostData(url, flieEntity, null, true, "请稍后");
	}
	
		boolean hasMoved = false;

		Matrix matrix = new Matrix();

		float scale = 1.0f;

		/**
		 * 计算两指间的距离
		 */
		static float spacing(MotionEvent event) {
		    // Needs at least two pointers, otherwise getX(1) throws. Example: pointers at (0,0)
		    // and (3,4) give 5.
		    float x = event.getX(1) - event.getX(0);
		    float y = event.getY(1) - event.getY(0);
		    // 返回平方根对应大小
		    return FloatMath.sqrt(x * x + y * y);
		}

		/**
		 * 返回屏幕中心作为缩放中心点
		 */
		static PointF midPoint(MotionEvent event) {
		    // Ignores the event and uses the screen centre, with integer division: a width of 1080
		    // gives 540.
		    return new PointF(screenWidth / 2, screenHeight / 2);
		}
	
	private void initHandler() {
		this.handler2 = new ClipImageHandler(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// handler2 is static, so pending messages are removed and the reference cleared when this
		// screen is destroyed.
		if (handler2 != null) {
			handler2.removeCallbacksAndMessages(null);
			handler2 = null;
		}
	}

	private void initViews() {
		clipImageView = (ImageView) findViewById(R.id.clip_image);
		loadSourceBitmap();
		clipImageView.setOnTouchListener(new ImageTouchListener(this));
		cropLayout = (LinearLayout)findViewById(R.id.cropLayout);
		cropView = new CropOverlayView(this, this);
		cropLayout.addView(cropView);
		
		okButton = (Button)findViewById(R.id.ok);
		okButton.setOnClickListener(this);
		
		cancelButton = (Button)findViewById(R.id.cancel);
		cancelButton.setOnClickListener(this);
	}
	
	private void loadSourceBitmap() {
		// The guard keeps a repeated call from reloading the bitmap and resetting what is shown.
		if (firstLoad == true) {
			sourceBitmap = mWoleApplication.getCachedBitmap();
			clipImageView.setImageBitmap(sourceBitmap);
			firstLoad = false;
		}
	}

	@Override
	public void initData() {
	}

	@Override
	public void callBack(Object data) {
		// A null reply is ignored without any message.
		if (data != null) {
			JSONObject json = (JSONObject) data;
			int code = json.optInt("code");
			if (code == 1) {
				ToastUtils.showToast(context, "头像上传成功");
				setResult(RESULT_OK);
				finish();
			} else {
				ToastUtils.showToast(context, "头像上传失败");
			}
		}
	}

	@Override
	public void giftPlayEnded() {
	}
	
	@Override
	public void initLayout() {
		setContentView(R.layout.clip_imge);
		context = this;
		initViews();
		initHandler();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			Bitmap bitmap = sourceBitmap;
			clipImageView.setDrawingCacheEnabled(false);
			// 根据矩阵的平移和缩放计算裁剪区域的起点
			float[] datas = new float[9];
			matrix.getValues(datas);
			// Example: a 1080x1920 screen, clipSize 600, scale 2 and translation (-100,-200) give
			// offsetX = 50 + 240/2 = 170, offsetY = 100 + 660/2 = 430, and a 300x300 source
			// region.
			offsetX = -datas[Matrix.MTRANS_X] / scale + (screenWidth - clipSize) / 2.0f / scale;
			offsetY = -datas[Matrix.MTRANS_Y] / scale + (screenHeight - clipSize) / 2.0f / scale;
			try {
				// Passing the matrix transforms the cut region by it, so the zoom is applied to
				// the output again. A region outside the bitmap throws IllegalArgumentException,
				// which is caught below.
				clippedBitmap = Bitmap.createBitmap(bitmap, (int) offsetX, (int) offsetY, (int) (clipSize / scale),(int) (clipSize / scale), matrix, true);
				uploadAvatar(clippedBitmap);
			} catch (IllegalArgumentException e) {
				StatsTracker.trackEnd("IllegalArgumentException" + e.getMessage());
				Toast.makeText(context, "请正确选择图片区域", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.cancel:
			finish();
			break;
		}
	}
	
}
