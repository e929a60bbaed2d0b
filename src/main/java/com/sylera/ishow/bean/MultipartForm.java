package com.sylera.ishow.bean;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * multipart/form-data 上传表单：普通字段和文件字段按加入顺序保存，由 RequestDao.requestMultipart 提交
 */
public class MultipartForm {

	private String action;// 提交地址

	private Map<String, String> normalFields = new LinkedHashMap<String, String>();// 普通字段

	private Map<String, File> fileFields = new LinkedHashMap<String, File>();// 文件字段

	public void addFileField(String name, File file) {
		fileFields.put(name, file);
	}

	public void addNormalField(String name, String value) {
		normalFields.put(name, value);
	}

	public String getAction() {
		return action;
	}

	public Map<String, File> getFileFields() {
		return fileFields;
	}

	public Map<String, String> getNormalFields() {
		return normalFields;
	}

	public void setAction(String action) {
		this.action = action;
	}

}
