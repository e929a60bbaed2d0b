package com.sylera.ishow.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务分组：分组标题和该组的任务
 */
public class TaskItem {

	private String groupTaskTitle;// 分组标题

	private List<Task> taskList = new ArrayList<Task>();// 该组的任务

	public String getGroupTaskTitle() {
		return groupTaskTitle;
	}

	public List<Task> getTaskList() {
		return taskList;
	}

	public void setGroupTaskTitle(String groupTaskTitle) {
		this.groupTaskTitle = groupTaskTitle;
	}

}
