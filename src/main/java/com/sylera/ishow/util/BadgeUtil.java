/*
 * Stores badge images as files in one fixed external-storage directory and removes file trees.
 * saveBadge writes a Bitmap there as a PNG named by key, loadBadge decodes a file from that
 * directory into a Drawable, and deleteRecursively deletes a file, or a directory with everything
 * under it.
 */
package com.sylera.ishow.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BadgeUtil {
	
	/**
	 * Returns null when the file is absent or decoding throws. p must include the extension,
	 * because saveBadge appends .png to its key.
	 */
	public static Drawable loadBadge(String p) {
		Drawable bg = null;
		File f = new File("/mnt/sdcard/meimeimm/badege/" + p);
		if (f.exists()) {
			try {
				bg = BitmapUtil.toDrawable(BitmapFactory.decodeFile("/mnt/sdcard/meimeimm/badege/" + p));
			} catch (Exception x) {
				x.printStackTrace();
			}
		}
		return bg;
	}
	
	/**
	 * PNG is lossless, so q does not change the output. The finally block closes the stream when
	 * an exception skips the close inside the try.
	 */
	public static void saveBadge(Bitmap b, String k, int q) {
		BufferedOutputStream o = null;
		try {
			File f = new File("/mnt/sdcard/meimeimm/badege" + "/" + k + ".png");
			o = new BufferedOutputStream(new FileOutputStream(f));
			b.compress(Bitmap.CompressFormat.PNG, q, o);
			o.flush();
			o.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (o != null) {
				try {
					o.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Returns true for a blank or missing path. For a directory only the final delete decides the
	 * result, so a child that cannot be removed leaves the directory non-empty and the method
	 * returns false.
	 */
	public static boolean deleteRecursively(String dir) {
		boolean b = true;
		if (!StringUtils.isBlank(dir)) {
			File f = new File(dir);
			if (f.exists()) {
				if (f.isFile()) {
					b = f.delete();
				} else if (f.isDirectory()) {
					File[] children = f.listFiles();
					for (File child : children != null ? children : new File[0]) {
						if (child.isFile()) {
							child.delete();
						} else if (child.isDirectory()) {
							deleteRecursively(child.getAbsolutePath());
						}
					}
					b = f.delete();
				} else {
					b = false;
				}
			}
		}
		return b;
	}
}
