/*
 * Lists the user's props, each row showing an icon, a name, an expiry and a button that turns the
 * prop on or off. Rows are read from the mList held by AdapterBase. A button tap reads that prop's
 * status and carid, then calls HttpApi.requestSetMyCar with this adapter as the callback. The
 * reply comes back to loadComplete, which passes the returned prop list to refreshList.
 */
package com.sylera.ishow.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.util.ToastUtils;
import com.sylera.ishow.bean.PropInfo;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.service.HttpApi;

import java.util.List;

import tv.qunxing.meimei.R;

/**
 * 道具列表界面适配器
 * 
 */
public class PropListAdapter extends AdapterBase<PropInfo> implements ResultCallback<Result> {
	/**
	 * Request code sent with every set-prop call made from these rows.
	 */
	private final int REQUEST_SETPROP = 0x23;
	private Activity context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	AQuery aQuery ;

	public PropListAdapter(Activity context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		aQuery=new AQuery(context);
	}

	@Override
	protected void onReachBottom() {
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null ) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_myprop, null);
			holder.markUseTv=(TextView) convertView.findViewById(R.id.tv_prop_mark);
			holder.iconIv = (ImageView) convertView.findViewById(R.id.myprop_icon_iv);
			holder.propNameTv = (TextView) convertView.findViewById(R.id.prop_name_tv);
			holder.propTimeLimitTv = (TextView) convertView.findViewById(R.id.prop_timelimit_tv);
			holder.propActionBtn=(Button) convertView.findViewById(R.id.prop_action_btn);
			convertView.setTag(holder);
		} else {
			// 利用ViewHolder来避免重复的findViewById
			holder = (ViewHolder)convertView.getTag();
		}
		PropInfo item = mList.get(position);
		holder.propNameTv.setText(item.getName());
		holder.propTimeLimitTv.setText("(至" + item.getExpire() + ")");
		
		// Status "0" means not in use: the button offers "use" and the mark is hidden. Status "1"
		// means in use: the button offers "hide" and the mark shows. Any other status leaves both
		// as the recycled row last had them.
		if(item.getStatus().equals("0")){
			holder.propActionBtn.setText("使用");
			holder.markUseTv.setVisibility(View.GONE);
		}
		
		if(item.getStatus().equals("1"))
		{
			holder.propActionBtn.setText("隐藏");
			holder.markUseTv.setVisibility(View.VISIBLE);
		}
		
		imageLoader.displayImage(item.getImg(), holder.iconIv);
		
		// A fresh listener is made on each bind and carries this row's position, so a recycled
		// button acts on the prop it now shows.
		holder.propActionBtn.setOnClickListener(new PropIsUseOnClickListener(this,position,holder));
		return convertView;
	}

	public static class ViewHolder {
		public ImageView iconIv;
		public TextView propNameTv,propTimeLimitTv,markUseTv;
		public Button propActionBtn;
	}
	
	
	static class PropIsUseOnClickListener implements View.OnClickListener{
		
		int position;
		PropListAdapter adapter;
		ViewHolder holder;
		
		public PropIsUseOnClickListener(PropListAdapter adapter,int position,ViewHolder holder) {
			this.adapter = adapter;
			this.holder=holder;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Reads the status at click time from the list rather than from the row's views, so
			// the action follows the current list contents.
			String isUse = adapter.mList.get(position).getStatus();
			String carid=adapter.mList.get(position).getCarid();
			
			// "0" asks the server to turn the prop on and "1" to turn it off; any other status
			// sends nothing.
			if(isUse.equals("0")){
				//使用道具API
				HttpApi.requestSetMyCar(adapter.aQuery,adapter.REQUEST_SETPROP, carid, true, adapter);
			}
			if(isUse.equals("1")){
				//取消使用道具API
				HttpApi.requestSetMyCar(adapter.aQuery, adapter.REQUEST_SETPROP, carid, false, adapter);
			}
		}
		
	}

	@Override
	public void loadComplete(Result<Result> result) {
		// A null result shows a request error and a 404 code a network error; any other result is
		// taken to carry a list of props.
		if (result == null) {
			ToastUtils.showToast(context, "请求错误");
		} else {
			if (result.getCode() == 404) {
				ToastUtils.showNetworkError(context);
			} else {
				// Unchecked cast, so the object returned for this request must be a List of
				// PropInfo.
				List<PropInfo> list = (List<PropInfo>) result.getObject();
				if (list == null) {
					ToastUtils.showToast(context, "没有数据");
				} else {
					refreshList(list);
				}
			}
		}
	}
}
