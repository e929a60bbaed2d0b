/*
 * Groups three colour-named string values, each with its own list of NameValue entries, behind
 * plain accessors.
 */
package com.sylera.ishow.bean;

import java.util.ArrayList;

public class WoxiuVip {

	/**
	 * Each colour string pairs with one of the three lists below; the green one is named
	 * grSpecialList.
	 */
	private String green;
	private String red;
	private String blue;

	/**
	 * The lists stay null until set, and the getters return the stored reference, so a list that
	 * was never set must be null-checked before it is iterated.
	 */
	private ArrayList<NameValue> redSpecialList;
	private ArrayList<NameValue> blueSpecialList;
	private ArrayList<NameValue> grSpecialList;

	public String getBlue() {
		return blue;
	}

	public ArrayList<NameValue> getBlueSpecialList() {
		return blueSpecialList;
	}

	public ArrayList<NameValue> getGrSpecialList() {
		return grSpecialList;
	}

	public String getGreen() {
		return green;
	}

	public String getRed() {
		return red;
	}

	public ArrayList<NameValue> getRedSpecialList() {
		return redSpecialList;
	}

	public void setBlue(String blue) {
		this.blue = blue;
	}

	public void setBlueSpecialList(ArrayList<NameValue> blueSpecialList) {
		this.blueSpecialList = blueSpecialList;
	}

	public void setGrSpecialList(ArrayList<NameValue> grSpecialList) {
		this.grSpecialList = grSpecialList;
	}

	public void setGreen(String green) {
		this.green = green;
	}

	public void setRed(String red) {
		this.red = red;
	}

	public void setRedSpecialList(ArrayList<NameValue> redSpecialList) {
		this.redSpecialList = redSpecialList;
	}

	/**
	 * Reports only the three colour strings, not the lists.
	 */
	@Override
	public String toString() {
		return "VipPrices [green=" + green + ", red=" + red + ", blue=" + blue + "]";
	}

}
