/*
 * Drives an expandable task list: each group is a TaskItem with a title, and its children are
 * Tasks whose row button acts on the task's status. A click with no logged-in user shows a login
 * dialog. Otherwise, status 0 requests the award, and status -1 either opens another screen, the
 * market, the share popup or phone binding, or finishes the host activity with a result code.
 * Network replies return through loadComplete, which tells requests apart by request code: a
 * granted award is posted to the shared Handler as REFRESH_TASKLIST, and a random anchor opens the
 * live room. isShowUserInfo carries the click's choice to that later reply.
 */
package com.sylera.ishow.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.bean.Task;
import com.sylera.ishow.bean.TaskItem;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.service.ShareAppUtils;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.ui.BindPhoneActivity;
import com.sylera.ishow.ui.LiveRoomActivity;
import com.sylera.ishow.ui.PayWebViewActivity;
import com.sylera.ishow.ui.WoleApplication;
import com.sylera.ishow.util.DisplayUtil;
import com.sylera.ishow.util.ShareHelper;
import com.sylera.ishow.util.ToastUtils;
import com.sylera.ishow.util.WeiboShareHelper;
import com.sylera.ishow.util.WeixinShareHelper;
import com.sylera.ishow.view.SharePopupWindow;

import java.util.List;

import tv.qunxing.meimei.R;

/**
 * 现有任务列表 adapter
 * 
 * 
 */
public class TaskListAdapter extends BaseExpandableListAdapter implements
		ResultCallback<Result> {

	/**
	 * The host activity, used for resources, for starting activities, for setting its result and
	 * for finishing it.
	 */
	Activity context;

	private LayoutInflater inflater;

	/**
	 * Passed to every HttpApi call; those calls report back to this adapter's loadComplete.
	 */
	AQuery aQuery;

	private List<TaskItem> taskDataList;
	
	/**
	 * Set just before a random-anchor request and read in loadComplete when the reply arrives, so
	 * the latest click decides its value.
	 */
	boolean isShowUserInfo;

	/**
	 * Supplied by the caller; it receives REFRESH_TASKLIST messages and runs the delayed
	 * completion of the market task.
	 */
	private Handler handler;

	/**
	 * Request codes are matched against getRequestCode in loadComplete, which handles
	 * REQUEST_GETAWARD and 3841 only; REFRESH_TASKLIST is a Handler message code.
	 */
	private static final int REQUEST_GETAWARD = 36;
	public static final int REFRESH_TASKLIST = 37;
	public static final int REQUEST_TASKDONE = 38;

	private SharePopupWindow sharePopupWindow;

	/* 前往应用市场 */
	final boolean jump2Market() {
		// Stays false when no app handles the market URI, so the caller skips reporting the task
		// as done.
		boolean res = false;
		try {
			Uri uri = Uri.parse("market://details?id="
					+ context.getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			res = true;
		} catch (ActivityNotFoundException anfe) {
		}
		return res;
	}

	/* 前往手机验证 */
	final void jumpToBindPhone(Activity act) {
		Intent intent = new Intent(act, BindPhoneActivity.class);
		// Uses request code 1; the result is delivered to the host activity, not to this adapter.
		act.startActivityForResult(intent,1);
	}

	private void jumpToLive(boolean isShowUserInfo,Anchor anchor) {
		Intent intent = new Intent(context, LiveRoomActivity.class);
		intent.putExtra("anchor", anchor);
		intent.putExtra("isShowUserInfo", isShowUserInfo);
		// Request code 2 lets the host tell a return from the live room apart from other returns.
		context.startActivityForResult(intent,2);
	}

	/* 异步延时前往应用市场任务完成 */
	final void setJumpMarketDone(final int task_id) {
		// Runs 2000 ms later on the Handler's thread; the literal 38 equals REQUEST_TASKDONE.
		handler.postDelayed(new Runnable() {
			public void run() {
				HttpApi.requestTaskDone(aQuery, 38, String.valueOf(task_id),
						TaskListAdapter.this);
			}
		}, 2000);
	}
	
	/* 前往分享 */
	final void shareApp(){
		// Built once and reused for later shares, so the share helpers are created and registered
		// only on the first call.
		if (sharePopupWindow == null) {
			sharePopupWindow = new SharePopupWindow(context,
					ShareAppUtils.getFilteredShareApps(context));
			String title = context.getResources().getString(
					R.string.share_content);
			String desc = title;

			WeixinShareHelper pyShare = new WeixinShareHelper(context,
					title, desc, "www.qunxing.tv");
			pyShare.register(true);

			WeiboShareHelper weiboShare = new WeiboShareHelper(context, title,
					"www.woxiu.com/app.html", desc, true);
			weiboShare.register(false);

			ShareHelper shareHelper = new ShareHelper(context,
					"http://www.qunxing.tv", title);
			// ShareHelper is handed this adapter, which exposes setShareDone for reporting the
			// share task.
			shareHelper.setAdapter(this);
			sharePopupWindow.setShareApi(weiboShare, pyShare, shareHelper);
		}
		// Anchored to the host's listview_task view, so the host layout must contain that id.
		sharePopupWindow.showAtLocation(
				(View) context.findViewById(R.id.listview_task),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * @param taskList 任务信息
	 * @param activity 父 activity
	 */
	public TaskListAdapter(List<TaskItem> taskList, Activity activity,
			Handler handler) {
		this.context = activity;
		this.taskDataList = taskList;
		this.inflater = LayoutInflater.from(activity);
		aQuery = new AQuery(activity);
		this.handler = handler;
	}

	/**
	 * @return child
	 */
	public Task getChild(int groupPosition, int childPosition) {
		// Throws if either index is outside its list; getChildrenCount bounds childPosition.
		return taskDataList.get(groupPosition).getTaskList().get(childPosition);
	}

	/**
	 * @param groupPosition
	 *            ,childPosition
	 * @return id
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * @param groupPosition
	 *            ,childPosition,isLastChild,convertView,parent
	 * @return 按任务状态（未完成、可领取、已完成）设置好的任务项视图
	 */
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, final ViewGroup parent) {
		ViewHolder cache = null;
		if (convertView == null) {
			cache = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_task, null);
			cache.iconIv = (ImageView) convertView
					.findViewById(R.id.task_gift_icon);
			cache.pointsTv = (TextView) convertView
					.findViewById(R.id.task_points_tv);
			cache.taskTitleTv = (TextView) convertView
					.findViewById(R.id.task_content_tv);
			cache.taskActionBtn = (Button) convertView
					.findViewById(R.id.task_action_btn);
			convertView.setTag(cache);
		} else {
			cache = (ViewHolder) convertView.getTag();
		}
		final Task task = taskDataList.get(groupPosition).getTaskList()
				.get(childPosition);
		// A non-numeric status throws NumberFormatException. Only -1, 0 and 1 restyle the row; any
		// other value keeps the styling of the recycled view.
		int status = Integer.parseInt(task.getStatus());
		if (status == -1) {
			cache.iconIv.setBackgroundResource(R.drawable.rewards_icon_red);
			cache.pointsTv.setTextColor(context.getResources().getColor(
					R.color.common_pink));
			cache.taskActionBtn.setTextColor(context.getResources().getColor(
					R.color.common_pink));
			cache.taskActionBtn.setEnabled(true);
			cache.taskActionBtn.setText("去完成");
		}
		if (status == 0) {
			cache.iconIv.setBackgroundResource(R.drawable.rewards_icon_red);
			cache.pointsTv.setTextColor(context.getResources().getColor(
					R.color.common_pink));
			cache.taskActionBtn.setTextColor(context.getResources().getColor(
					R.color.common_pink));
			cache.taskActionBtn.setEnabled(true);
			cache.taskActionBtn.setText("领取");
		}
		if (status == 1) {
			cache.iconIv.setBackgroundResource(R.drawable.rewards_icon_grey);
			cache.pointsTv.setTextColor(context.getResources().getColor(
					R.color.common_666));
			cache.taskActionBtn.setTextColor(context.getResources().getColor(
					R.color.common_666));
			cache.taskActionBtn.setEnabled(false);
			cache.taskActionBtn.setText("已完成");
		}
		// For example, a score of 50 shows as 50 followed by the points suffix.
		cache.pointsTv.setText(new StringBuilder().append(task.getScore())
				.append("积分").toString());
		cache.taskTitleTv.setText(task.getName());
		// The listener is rebound on every bind and parses the task's status again at click time.
		cache.taskActionBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (WoleApplication.getInstance().getCurrentUser() == null) {
					showLoginDialog();
				} else {
					int status = Integer.parseInt(task.getStatus());
					// task_id must also parse as an integer, or the click throws.
					int task_id = Integer.parseInt(task.getTask_id());
					// 任务条件已达成，但未领取
					if (status == 0) {
						HttpApi.requestAward(aQuery, REQUEST_GETAWARD,
								task.getTask_id(), TaskListAdapter.this);
					}
					// 任务未完成
					if (status == -1) {
						// result stays -1 for tasks that start their own screen or request. Only
						// task 1 (code 1) and tasks 4 and 10 (code 3) finish the host with a
						// result.
						int result = -1;
						switch (task_id) {
						case 1:
							result = 1;
							break;
						case 2:
						case 3:
							isShowUserInfo = true;
							// The reply reaches loadComplete under request code 3841 and opens the
							// live room with user info shown.
							HttpApi.requestRandomAnchor(aQuery, 3841, TaskListAdapter.this);
							break;
						case 4:
						case 10:
							result = 3;
							break;
						case 5:
							// Completion is reported only if the market intent started, and it is
							// sent two seconds later.
							if (jump2Market()) {
								setJumpMarketDone(task_id);
							}
							break;
						case 6:
							jumpToBindPhone(context);
							break;
						case 11:
						case 13:
							isShowUserInfo = false;
							HttpApi.requestRandomAnchor(aQuery, 3841, TaskListAdapter.this);
							break;
						case 12:
							// gotoCash dereferences the current user, which the outer check has
							// just confirmed is non-null.
							gotoCash();
							break;
						case 14:
							shareApp();
							break;
						default:
							result = -1;
							break;
						}
						
						if (result != -1) {
							context.setResult(result);
							context.finish();
						}
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * @param groupPosition
	 * @return ChildrenCount
	 */
	public int getChildrenCount(int groupPosition) {
		// Guards against a null list and a null child list; groupPosition is still assumed to be
		// in range.
		if (taskDataList != null
				&& taskDataList.get(groupPosition).getTaskList() != null) {
			return taskDataList.get(groupPosition).getTaskList().size();
		} else {
			return 0;
		}
	}

	/**
	 * @param groupPosition
	 * @return Group
	 */
	public String getGroup(int groupPosition) {
		return taskDataList.get(groupPosition).getGroupTaskTitle();
	}

	/**
	 * @return GroupCount
	 */
	public int getGroupCount() {
		if (taskDataList == null) {
			return 0;
		} else {
			return taskDataList.size();
		}
	}

	/**
	 * @param groupPosition
	 * @return id
	 */
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * @param groupPosition
	 *            ,isExpanded,convertView,parent
	 * @return 显示分组标题的视图
	 */
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null) {
			textView = new TextView(context);
			// getDimension returns pixels; the value is converted back to sp because
			// setTextSize(float) takes sp.
			textView.setTextSize(DisplayUtil.px2sp(context, context
					.getResources().getDimension(R.dimen.sp_size_0)));
			textView.getPaint().setFakeBoldText(true);
			int margin = (int) context.getResources().getDimension(
					R.dimen.dip_spacing_margin);
			textView.setPadding(margin, margin, 0, 0);
			textView.setTextColor(context.getResources().getColor(
					R.color.common_333));
		} else {
			// A recycled group view is assumed to be the TextView built above.
			textView = (TextView) convertView;
		}
		textView.setText(taskDataList.get(groupPosition).getGroupTaskTitle());
		return textView;
	}

	/**
	 * @return false
	 */
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * @return 孩子不可被选择
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * @param result
	 *            网络请求的回调数据，根据 requestCode 处理：REQUEST_GETAWARD
	 *            领取奖励后提示用户并刷新列表；3841 取得随机主播后进入直播间
	 */
	public void loadComplete(Result<Result> result) {
		// A null result or code 404 is treated as a network failure, and nothing else runs.
		if (result == null || result.getCode() == 404) {
			ToastUtils.showNetworkError(context);
			return;
		}

		int code = result.getCode();
		int requestCode = result.getRequestCode();

		// Only code 1 counts as success; any other code toasts the server's message, including
		// replies to REQUEST_TASKDONE.
		switch (code) {
		case 1:
			Object object = result.getObject();
			// A success with no payload is ignored without any message.
			if (object != null) {
				if (requestCode == REQUEST_GETAWARD) {
					// 领取任务成功
					ToastUtils.showToast(context, "领取成功");
					// The award payload rides on the REFRESH_TASKLIST message to the Handler's
					// owner.
					handler.sendMessage(handler.obtainMessage(REFRESH_TASKLIST,
							object));
				}
				if (requestCode == 3841) {
					// The cast assumes that a 3841 reply carries an Anchor.
					Anchor anchor = (Anchor) object;
					jumpToLive(isShowUserInfo,anchor);
				}
			}
			break;
		default:
			ToastUtils.showToast(context, result.getMsg());
			break;
		}
		return;
	}

	static class ViewHolder {
		ImageView iconIv;
		TextView pointsTv;
		TextView taskTitleTv;
		Button taskActionBtn;
	}

	public void gotoCash(){
		Intent intent = new Intent(context, PayWebViewActivity.class);
		// Needs a logged-in user, since getCurrentUser is dereferenced without a check.
		intent.putExtra("userHex",
				WoleApplication.getInstance()
						.getCurrentUser().getUser_hex());
		context.startActivityForResult(intent,5);
	}
	
	public void setShareDone() {
		// Reports task 14, the one whose click opens the share popup, as done; the reply reaches
		// loadComplete with REQUEST_TASKDONE.
		HttpApi.requestTaskDone(aQuery, REQUEST_TASKDONE,
				String.valueOf(14), this);
	}
	
	
	public void showLoginDialog() {
		// Skipped while the host is finishing, because showing a dialog on a finishing activity
		// can fail.
		if (!context.isFinishing()) {
			// 弹出对话框，引导用户登录
			new AlertDialog.Builder(context)
					.setTitle("提示").setMessage("登录后才能操作")
					.setPositiveButton("登录", new LoginDialogListener(this))
					.setNegativeButton("取消", new CancelDialogListener(this))
					.show();
		}
	}
	
	

}
