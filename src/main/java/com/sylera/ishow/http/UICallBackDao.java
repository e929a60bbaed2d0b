package com.sylera.ishow.http;

/**
 * RequestDao请求结果回调；请求失败时 result 为 null
 */
public interface UICallBackDao {

	public abstract void callBack(Object result);

}
