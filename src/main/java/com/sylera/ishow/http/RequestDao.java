package com.sylera.ishow.http;

import android.content.Context;

import com.sylera.ishow.bean.MultipartForm;
import com.sylera.ishow.util.DialogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.protocol.HTTP;

/**
 * POST请求：表单字段、文件原始内容或multipart表单；返回的JSON（失败时为null）交给UICallBackDao
 */
public class RequestDao {

	private Context context;
	private UICallBackDao callBack;

	public RequestDao(Context context, UICallBackDao callBack) {
		this.context = context;
		this.callBack = callBack;
	}

	/**
	 * entity不为空时作为请求体提交，否则提交params表单字段
	 */
	public void requestPostData(String url, HttpEntity entity,
			List<NameValuePair> params, boolean showProgress, String progressText) {
		if (entity == null && params != null) {
			try {
				entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		execute(url, entity, showProgress, progressText);
	}

	/**
	 * multipart/form-data 上传
	 */
	public void requestMultipart(String url, MultipartForm form,
			boolean showProgress, String progressText) {
		String boundary = "----" + System.currentTimeMillis();
		ByteArrayEntity entity = null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (Map.Entry<String, String> field : form.getNormalFields()
					.entrySet()) {
				out.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
				out.write(("Content-Disposition: form-data; name=\""
						+ field.getKey() + "\"\r\n\r\n").getBytes("UTF-8"));
				out.write(field.getValue().getBytes("UTF-8"));
				out.write("\r\n".getBytes("UTF-8"));
			}
			for (Map.Entry<String, File> field : form.getFileFields()
					.entrySet()) {
				File file = field.getValue();
				out.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
				out.write(("Content-Disposition: form-data; name=\""
						+ field.getKey() + "\"; filename=\"" + file.getName()
						+ "\"\r\n").getBytes("UTF-8"));
				out.write("Content-Type: image/jpeg\r\n\r\n".getBytes("UTF-8"));
				InputStream in = new FileInputStream(file);
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				in.close();
				out.write("\r\n".getBytes("UTF-8"));
			}
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			entity = new ByteArrayEntity(out.toByteArray());
			entity.setContentType("multipart/form-data; boundary=" + boundary);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (entity == null) {
			callBack.callBack(null);
			return;
		}
		execute(url, entity, showProgress, progressText);
	}

	private void execute(String url, HttpEntity entity, boolean showProgress,
			String progressText) {
		if (showProgress) {
			DialogUtils.showProgress(context, progressText, true);
		}
		new PostTask(url, entity, showProgress, callBack).execute(new Void[0]);
	}
}
