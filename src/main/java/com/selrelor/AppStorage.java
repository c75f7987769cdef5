/*
 * Resolves the selrelor folder on external storage, creates it on first use, and throws
 * IOException when it cannot serve as a directory.
 */
package com.selrelor;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public final class AppStorage {

	/***
	 * 创建并返回主存储目录（外部存储中的 selrelor 目录）
	 * 
	 * @return 主存储目录
	 * @throws IOException 目录无法创建或不是目录时
	 */
	public static File getAppDir() throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(),
				"selrelor");
		if (!file.exists()) {
			// mkdirs also creates any missing parent folders, and a false result means no usable
			// folder was made.
			if (!file.mkdirs()) {
				throw new IOException(String.format("%s cannot be created!",
						file.toString()));
			}
		}

		// This case arises when a plain file already holds the selrelor name.
		if (!file.isDirectory()) {
			throw new IOException(String.format("%s is not a directory!",
					file.toString()));
		}
		return file;
	}

}
