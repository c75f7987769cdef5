package com.selrovia.core;

import android.content.Context;

import com.selrelor.Appdata;

import java.io.IOException;
import java.io.OutputStream;

/**
 * FileCache - 把接口返回的原始数据保存到应用文件中.
 */
final class FileCache {
	private FileCache() {
	}

	static void save(String fileName, String content) {
		try {
			// MODE_PRIVATE replaces any earlier content of the file.
			OutputStream out = Appdata.getInstance().openFileOutput(fileName, Context.MODE_PRIVATE);
			out.write(content.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			// The IOException is only printed; callers get no sign that saving failed.
			e.printStackTrace();
		}
	}
}
