/*
 * Mutable holder for one gift animation's resource path, display type, count and animation kind.
 */
package org.cocos2dx.lib;

public class GiftParam {
	public static final int ANIM_FRAME = 2;
	public static final int ANIM_SHAPE = 3;
	public static final int ANIM_FLASH = 4;
	public String resPath;
	public int showType;
	public int num;
	public int animType;
}
