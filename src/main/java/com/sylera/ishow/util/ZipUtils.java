package com.sylera.ishow.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

	/**
	 * Extracts every entry of zip into targetDir, keeping the folders of the archive. Entries
	 * whose path would leave targetDir are skipped. Errors are only logged; what was extracted
	 * before stays.
	 */
	public static void unzip(File zip, String targetDir) {
		File root = new File(targetDir);
		root.mkdirs();
		ZipInputStream in = null;
		try {
			String rootPath = root.getCanonicalPath() + File.separator;
			in = new ZipInputStream(new FileInputStream(zip));
			byte[] buffer = new byte[8192];
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File out = new File(root, entry.getName());
				if (!out.getCanonicalPath().startsWith(rootPath)) {
					continue;
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				copy(in, new BufferedOutputStream(new FileOutputStream(out)), buffer);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static void copy(InputStream in, OutputStream out, byte[] buffer)
			throws IOException {
		try {
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			out.close();
		}
	}
}
