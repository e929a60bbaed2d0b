package com.sylera.ishow.bean;

/**
 * 任务（新手任务/日常任务）
 */
public class Task {

	private String task_id;// 任务id

	private String name;// 任务名称

	private String score;// 奖励积分

	private String status;// "-1"未完成 "0"可领取 "1"已领取

	private String type;// "new"新手任务 "day"日常任务

	public String getName() {
		return name;
	}

	public String getScore() {
		return score;
	}

	public String getStatus() {
		return status;
	}

	public String getTask_id() {
		return task_id;
	}

	public String getType() {
		return type;
	}

}
