package com.sylera.ishow.bean;

/**
 * 排行榜分类（日榜、周榜……或排序方式）
 */
public class RankType {

	private String name;// 分类名称

	private int tid;// 分类id

	public RankType(String name, int tid) {
		this.name = name;
		this.tid = tid;
	}

	public String getName() {
		return name;
	}

	public int getTid() {
		return tid;
	}

}
