package com.sylera.ishow.callback;

import com.sylera.ishow.bean.Result;

/**
 * 接口请求结果回调；网络失败时 result 为 null
 */
public interface ResultCallback<T> {

	public abstract void loadComplete(Result<T> result);

}
