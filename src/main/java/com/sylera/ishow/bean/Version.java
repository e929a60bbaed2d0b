/*
 * Carries the answer to an update check: version code, download address and description, int
 * switches saying whether the live-category, city, gift and gift-pattern lists need fetching, plus
 * notice, forced-update and update-level values and a timestamp. It only stores and exposes these
 * values, so the update decisions rest on how callers read the switches.
 */
package com.sylera.ishow.bean;

import java.io.Serializable;

public class Version implements Serializable {
	
	
	/**
	 * VersionCode, DownloadAddress and Descriptions start with an uppercase letter, so their
	 * setters can assign them without "this." because the parameter names differ in case.
	 */
	private String VersionCode;//当前版本号
	
	private String DownloadAddress;//下载地址
	
	private String Descriptions;//版本描述
	
	private int checkLiveStudioCategory;//检查是否要获取直播分类列表 0(默认)：不需要获取 1：需要获取
	
	private int checkCityCategory;////检查是否要获取城市列表 0(默认)：不需要获取 1：需要获取
	
	/**
	 * Any value above 0 means the list must be fetched, so a check should use > 0 rather than ==
	 * 1, or the value 2 would be missed.
	 */
	private int checkGiftCategory;////检查是否要获取礼物列表0(默认)：不需要获取 大于0：需要获取 1：直接更新列表新的列表 2：获取到新的列表通知
	
	/**
	 * As with checkGiftCategory, any value above 0 calls for a fetch.
	 */
	private int checkGiftPattern;////检查是否要获取礼物表情包版本ID0(默认)：不需要获取 大于0：需要获取
	
	private int showNotice;//是否通知更新 0不通知 可弹窗 1通知不可弹窗 历史版本判断
	
	private int forced;//是否强制更新 0否 1强制更新
	
	private int updateLevel; //更新 大于升级这个值的版本 
	
	/**
	 * Kept as a String, so comparing two timestamps compares text unless they are parsed first.
	 */
	private String timestamp;

	public int getCheckCityCategory() {
		return checkCityCategory;
	}

	public int getCheckGiftCategory() {
		return checkGiftCategory;
	}

	public int getCheckGiftPattern() {
		return checkGiftPattern;
	}

	public int getCheckLiveStudioCategory() {
		return checkLiveStudioCategory;
	}

	public String getDescriptions() {
		return Descriptions;
	}

	public String getDownloadAddress() {
		return DownloadAddress;
	}

	public int getForced() {
		return forced;
	}

	public int getShowNotice() {
		return showNotice;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public int getUpdateLevel() {
		return updateLevel;
	}

	public String getVersionCode() {
		return VersionCode;
	}

	public void setCheckCityCategory(int checkCityCategory) {
		this.checkCityCategory = checkCityCategory;
	}

	public void setCheckGiftCategory(int checkGiftCategory) {
		this.checkGiftCategory = checkGiftCategory;
	}

	public void setCheckGiftPattern(int checkGiftPattern) {
		this.checkGiftPattern = checkGiftPattern;
	}

	public void setCheckLiveStudioCategory(int checkLiveStudioCategory) {
		this.checkLiveStudioCategory = checkLiveStudioCategory;
	}

	/**
	 * Assigns the uppercase field directly; renaming the parameter to match the field would need
	 * "this." to avoid assigning the parameter to itself.
	 */
	public void setDescriptions(String descriptions) {
		Descriptions = descriptions;
	}

	public void setDownloadAddress(String downloadAddress) {
		DownloadAddress = downloadAddress;
	}

	public void setForced(int forced) {
		this.forced = forced;
	}

	public void setShowNotice(int showNotice) {
		this.showNotice = showNotice;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setUpdateLevel(int updateLevel) {
		this.updateLevel = updateLevel;
	}

	public void setVersionCode(String versionCode) {
		VersionCode = versionCode;
	}

	/**
	 * Lists every field in declaration order for logging.
	 */
	@Override
	public String toString() {
		return "Version [VersionCode=" + VersionCode + ", DownloadAddress=" + DownloadAddress + ", Descriptions="
				+ Descriptions + ", checkLiveStudioCategory=" + checkLiveStudioCategory + ", checkCityCategory="
				+ checkCityCategory + ", checkGiftCategory=" + checkGiftCategory + ", checkGiftPattern="
				+ checkGiftPattern + ", showNotice=" + showNotice + ", forced=" + forced + ", updateLevel="
				+ updateLevel + ", timestamp=" + timestamp + "]";
	}

 
	

}
