package com.sylera.ishow.util;

import java.io.File;

public class FileUtils {

	/**
	 * Deletes a file, or a directory with everything in it. A missing path is left alone.
	 */
	public static void deleteFile(String path) {
		delete(new File(path));
	}

	private static void delete(File f) {
		if (f.isDirectory()) {
			File[] children = f.listFiles();
			if (children != null) {
				for (File child : children) {
					delete(child);
				}
			}
		}
		f.delete();
	}
}
