package com.sylera.ishow.bean;

/**
 * 点歌本中的歌曲 / 已点歌曲
 */
public class Song {

	private String songid;// 歌曲id

	private String songsname;// 歌名

	private String author;// 原唱

	private String dtime;// 点歌时间

	private String status;// 点歌状态

	private String nickname;// 点歌人昵称

	public String getAuthor() {
		return author;
	}

	public String getDtime() {
		return dtime;
	}

	public String getNickname() {
		return nickname;
	}

	public String getSongid() {
		return songid;
	}

	public String getSongsname() {
		return songsname;
	}

	public String getStatus() {
		return status;
	}

}
