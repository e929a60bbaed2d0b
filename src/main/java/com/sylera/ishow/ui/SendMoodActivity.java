/*
 * Lets the user write a text post, optionally attach one photo from the gallery or the camera, and
 * publish it. Without a photo, publishing is a single HttpApi.requestSnsPublish call. With a
 * photo, it first requests an upload signature, then posts the photo as a multipart form. It reads
 * the returned cover in callBack and only then publishes. The photo field holds the picked bitmap
 * until upload, and clearing it switches publishing back to the text-only path. Replies to both
 * HttpApi requests come back through loadComplete, which dispatches on the request code given when
 * each call was made.
 */
package com.sylera.ishow.ui;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylera.ishow.bean.MultipartForm;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.http.RequestDao;
import com.sylera.ishow.http.UICallBackDao;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.ui.fragment.CommentFragment;
import com.sylera.ishow.util.AnchorUtil;
import com.sylera.ishow.util.BitmapUtil;
import com.sylera.ishow.util.StatsTracker;
import com.sylera.ishow.util.ToastUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import tv.qunxing.meimei.R;

/**
 * 发布动态相关界面
 * 
 */
public class SendMoodActivity extends BaseFragmentActivity implements
		View.OnClickListener, ResultCallback, UICallBackDao {
	protected boolean sending;
	private TextView publishButton;
	private LinearLayout rightContainer;
	private TextView rightIconText;
	EditText moodEdit;
	private ImageView addImageView;
	private View leftButton;
	private ImageView deleteImageView;
	private CommentFragment expressionFragment;
	private View commentContainer;
	/**
	 * Entries of the photo source chooser, in the order the dialog lists them.
	 */
	private String[] dialogItems = { "选择本地图片", "拍照" };
	private Bitmap photo;
	/**
	 * Request codes that let onActivityResult tell a camera result from a gallery result, so the
	 * two values must differ; being final constants they can serve as case labels.
	 */
	private final int captureRequestCode = 1001;
	private final int pickRequestCode = 1002;
	private String content;
	/**
	 * The camera app is told to write its picture to this URI, and loadCapturedPhoto reads the
	 * picture back from the same place.
	 */
	private Uri tempPhotoUri = Uri.parse("file:///sdcard/temp.jpg");

	@Override
	public void initData() {
		// The expression panel is added into its container already hidden; checkUpdate shows it
		// and onGiftClicked hides it again. commitAllowingStateLoss lets the commit go through
		// even after the activity state was saved, at the cost of the change possibly being lost
		// on restore.
		expressionFragment = new CommentFragment();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.comment_ll_2, expressionFragment, "comment_ll_2");
		ft.hide(expressionFragment);
		ft.commitAllowingStateLoss();
	}

	/**
	 * Decodes the picked image with a sample size computed from the file's real path, then shows
	 * it in the preview and reveals the delete button. If any step throws, photo stays null and
	 * the preview is left as it was.
	 */
	private void handleGalleryResult(final Intent data) {
		final ContentResolver resolver = getContentResolver();
		final Uri uri = data.getData();
		// Cleared first so that a failed decode does not leave the previously attached photo in
		// place.
		photo = null;
		try {
			String path = BitmapUtil.getRealPath(this, uri);
			int sampleSize = BitmapUtil.computeSampleSize(this, path);
			photo = BitmapUtil.decodeSampled(this,
					resolver.openInputStream(uri), sampleSize);
		} catch (Exception e) {
		}
		if (photo != null) {
			addImageView.setImageBitmap(photo);
			deleteImageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Runs after the signature request, and only a result code of 1 continues; any other code
	 * stops here with nothing uploaded. The bitmap is saved to a file, and the form carries the
	 * signature from result.getMsg() plus that file under the field Filedata. The activity is
	 * passed as the RequestDao's UI callback, so the upload reply lands in callBack.
	 */
	private void uploadPhoto(Result result) {
		if (result.getCode() == 1) {
			RequestDao requestDao = new RequestDao(this, this);
			MultipartForm form = new MultipartForm();
			String file = AnchorUtil.saveBitmap(photo, "userhead_shot");
			form.addNormalField("callback", "phone");
			form.addNormalField("xiusign", result.getMsg());
			form.addFileField("Filedata", new File(file));
			form.setAction("http://upload.liveshow.example/album/api_for_app.php");
			requestDao.requestMultipart("http://upload.liveshow.example/album/api_for_app.php",
					form, true, "请稍后...");
		}
	}

	/**
	 * Hands the publish Result back to the caller under common_key with RESULT_OK and closes the
	 * screen; Result has to be Serializable or Parcelable for putExtra to accept it.
	 */
	private void finishWithResult(Result result) {
		StatsTracker.trackEnd("result=" + result.getMsg());
		Intent returnIntent = new Intent();
		returnIntent.putExtra("common_key", result);
		setResult(RESULT_OK, returnIntent);
		finish();
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.send_mood);
		rightContainer = (LinearLayout) findViewById(R.id.right);
		publishButton = (TextView) findViewById(R.id.head2_right_tv);
		deleteImageView = (ImageView) findViewById(R.id.delete_iv);
		rightIconText = (TextView) findViewById(R.id.head2_right_icon);
		TextView title = (TextView) findViewById(R.id.title_tv);
		title.setText("发布动态");
		leftButton = findViewById(R.id.left);
		leftButton.setOnClickListener(this);
		moodEdit = (EditText) findViewById(R.id.mood_et);
		addImageView = (ImageView) findViewById(R.id.add_img);
		leftButton.setOnClickListener(this);
		publishButton.setOnClickListener(this);
		addImageView.setOnClickListener(this);
		deleteImageView.setOnClickListener(this);
		publishButton.setText("发布");
		rightContainer.setVisibility(View.VISIBLE);
		rightIconText.setVisibility(View.GONE);
		commentContainer = findViewById(R.id.comment_ll_2);
		moodEdit.addTextChangedListener(new MoodTextWatcher(this));
		moodEdit.setOnClickListener(new SendMoodSubmitListener(this));
		this.findViewById(R.id.ll_add_img).setOnClickListener(
				new SendMoodClickListener(this));
	}

	public EditText onFollowClicked() {
		return moodEdit;
	}

	/**
	 * 动态发布回调
	 */
	@Override
	public void callBack(Object result) {
		// Handles the raw reply of the multipart upload, and null or empty replies are ignored. On
		// errorcode 1 the cover is read from data.data.cover and the post is published with it
		// under request code 2. Any other errorcode ends the flow without a message.
		if (result == null || result.equals("")) {
			return;
		}
		try {
			JSONObject data = new JSONObject(result.toString());
			int errorcode = data.optInt("errorcode");
			if (errorcode == 1) {
				String cover = data.optJSONObject("data").optJSONObject("data")
						.optString("cover");
				// Reads the text as it is when the upload finishes, so edits made while the upload
				// ran are included.
				content = moodEdit.getText().toString().trim();
				HttpApi.requestSnsPublish(aQuery, 2, content,
						cover, this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示表情面板
	 */
	public void checkUpdate() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.show(expressionFragment);
		ft.commitAllowingStateLoss();
	}

	@Override
	public void giftPlayEnded() {
		
	}

	@Override
	public void loadComplete(Result result) {
		// A null result only shows a network-error toast and leaves the screen open with the text
		// and photo intact.
		if (result == null) {
			ToastUtils.showNetworkError(this);
		} else {
			// 1: 获取上传签名, 2: 发布动态
			switch (result.getRequestCode()) {
			case 1:
				uploadPhoto(result);
				break;
			case 2:
				finishWithResult(result);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker or camera leaves the current photo untouched; request codes other
		// than the two above fall through the switch.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case captureRequestCode:
				loadCapturedPhoto();
				break;
			case pickRequestCode:
				handleGalleryResult(data);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.head2_right_tv:
			// Whitespace-only text counts as empty because it is trimmed before the check.
			content = moodEdit.getText().toString().trim();
			if (content.equals("")) {
				ToastUtils.showToast(this, "消息不能为空");
				return;
			}
			content = moodEdit.getText().toString().trim();
			/* 没有图片直接发动态,有图片需要上传 */
			if (photo == null) {
				// Text-only path: an empty cover is sent, and request code 2 routes the reply
				// straight to finishWithResult through loadComplete.
				HttpApi.requestSnsPublish(aQuery, 2, content, "",
						this);
			} else {
				publishWithPhoto();
			}
			break;
		case R.id.add_img:
			// Only one photo can be attached; while one is present, tapping the frame does nothing
			// and the delete button has to be used first.
			if (photo == null) {
				showAvatarDialog();
			}
			break;
		case R.id.delete_iv:
			deletePhoto();
			break;
		default:
			break;
		}
	}

	/**
	 * 设置头像的对话框
	 */
	private void showAvatarDialog() {
		// Taps on an item reach SendMoodChoiceListener with that item's index into dialogItems.
		new AlertDialog.Builder(this)
				.setTitle("设置头像")
				.setItems(dialogItems, new SendMoodChoiceListener(this))
				.setNegativeButton("取消", new SendMoodDismissListener(this))
				.show();
	}

	final void hideFaceKeyboard() {
		expressionFragment.hideFaceInExpressionKeyboard();
	}

	final void pickFromGallery() {
		Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK);
		pickPhotoIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(pickPhotoIntent, pickRequestCode);
	}

	/**
	 * Without mounted external storage the camera is not launched, because its output target is on
	 * the SD card; the user is pointed to the gallery instead.
	 */
	final void capturePhoto() {
		if (AnchorUtil.isSdCardMounted()) {
			Intent capturePhotoIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			capturePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempPhotoUri);
			startActivityForResult(capturePhotoIntent, captureRequestCode);
		} else {
			ToastUtils.showToast(this, "SD卡不存在,请选择本地图片");
		}

	}

	/**
	 * Decodes the camera output with a fixed sample size of 2 rather than one computed from the
	 * file as on the gallery path, then reveals the delete button.
	 */
	private void loadCapturedPhoto() {
		ContentResolver resolver = getContentResolver();
		Uri uri = tempPhotoUri;
		photo = null;
		try {
			photo = BitmapUtil.decodeSampled(this, resolver.openInputStream(uri),
					2);
		} catch (IOException e) {
			e.printStackTrace();
		}
		addImageView.setImageBitmap(photo);
		deleteImageView.setVisibility(View.VISIBLE);
	}

	/********************************** 获取并上传图片 ***********************************/
	/**
	 * 动态连接图片的发布
	 */
	private void publishWithPhoto() {
		// Request code 1 routes the signature reply to uploadPhoto through loadComplete.
		HttpApi.requestSnsUploadKey(aQuery,
				1, this);
	}

	/**
	 * With photo cleared, the next publish takes the text-only path and the add frame opens the
	 * chooser again.
	 */
	private void deletePhoto() {
		deleteImageView.setVisibility(View.GONE);
		photo = null;
		addImageView.setImageResource(R.drawable.publish_image_frame);
		ToastUtils.showToast(this, "照片已删除");
	}

	/**
	 * Hides the fragment and also tells it to close its own expression panel.
	 */
	public void onGiftClicked() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.hide(expressionFragment);
		ft.commitAllowingStateLoss();
		expressionFragment.hideExpressionPanel();
	}
}
