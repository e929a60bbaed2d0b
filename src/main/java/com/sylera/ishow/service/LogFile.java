package com.sylera.ishow.service;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 推送服务的日志文件（/sdcard/meimeimm/push.log），每行前面带时间
 */
class LogFile {

	private final File file;
	private final Writer writer;

	LogFile() throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), "meimeimm");
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		file = new File(dir, "push.log");
		writer = new FileWriter(file, true);
	}

	String getPath() {
		return file.getAbsolutePath();
	}

	void println(String message) throws IOException {
		writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + message + "\n");
		writer.flush();
	}

	void close() throws IOException {
		writer.close();
	}
}
