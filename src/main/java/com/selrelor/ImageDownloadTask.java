/*
 * Background task that downloads an image URL into the shared cache directory for a
 * CircleEntityView and reports progress through the view's handler. download runs on the worker
 * thread and writes view.imagePath, view.loadCount and view.position. onPostExecute, on the UI
 * thread, reads the returned path, where an empty string means failure. On success it decodes the
 * file, posts the bitmap through a BitmapHandler and stores a soft reference in
 * CircleViewFlowActivity's bitmap cache.
 */
package com.selrelor;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.selrelor.util.CacheUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

final class ImageDownloadTask extends AsyncTask {
	private String url;
	final CircleEntityView view;
	/**
	 * Built along with the task; it later receives message 0 carrying the decoded bitmap.
	 */
	private Handler handler = new BitmapHandler(this);

	ImageDownloadTask(CircleEntityView view) {
		this.view = view;
	}

	/**
	 * Returns the cache path on success or when the file already exists, and an empty string on
	 * any caught failure.
	 */
	private String download(String... params) {
		url = params[0];
		InputStream stream = null;
		try {
			URLConnection conn = new URL(url).openConnection();
			stream = conn.getInputStream();

			// 计算缓存图片的文件名
			String fileName = CacheUtils.getFileName(url);
			// 获得缓存目录，然后设置从网络下载下来的文件的存储路径
			String dirPath = CacheUtils.getCacheDir();
			// The path is set before anything is written, so the view holds it even if the
			// download fails.
			view.imagePath = new StringBuilder(String.valueOf(dirPath))
					.append("/").append(fileName).toString();
			// 目录创建
			File file = new File(view.imagePath);
			// An existing file is never downloaded again; its path is returned as is.
			if (!file.exists()) {
				if (!file.getParentFile().exists()) {
					if (file.getParentFile().mkdirs()) {
						file.createNewFile();
					}
				} else {
					file.createNewFile();
				}

				Message mMsg = new Message();
				// Message codes sent to the view: 0 before writing, 1 once loadCount is set, 2 for
				// each chunk, and 3 in onPostExecute when the file exists.
				mMsg.what = 0;
				view.handler.sendMessage(mMsg);
				OutputStream os = null;
				try {
					os = new FileOutputStream(view.imagePath);
					// getContentLength gives -1 when the server sends no length.
					view.loadCount = conn.getContentLength();
					// 发送进度条长度改变消息，更新UI
					mMsg = new Message();
					mMsg.what = 1;
					view.handler.sendMessage(mMsg);

					// Reads up to 10240 bytes at a time; for example, reads of 10240, 10240 and
					// 4520 bytes leave position at 25000 and send three progress messages.
					byte bs[] = new byte[10240];
					int len = 0;
					while ((len = stream.read(bs)) != -1) {
						os.write(bs, 0, len);
						view.position += len;

						mMsg = new Message();
						mMsg.what = 2;
						view.handler.sendMessage(mMsg);
					}
					os.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return "";
				} catch (IOException e) {
					e.printStackTrace();
					// A failed write deletes the partial file, so a later run does not mistake it
					// for a complete image.
					file.delete();
					if (os != null)
						os.close();
					return "";
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return "";
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} catch (Exception e) {
			Log.e("CircleEntityView", "doInBackground " + e.toString());
			return "";
		} finally {
			// The input stream is closed on every path, and errors while closing it are ignored.
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
		}
		return view.imagePath;
	}

	@Override
	public final Object doInBackground(Object... params) {
		// String.valueOf turns a null argument into "null", which fails as a URL and ends in the
		// empty-string result.
		return download(String.valueOf(params[0]));
	}

	@Override
	public final void onPostExecute(Object result) {
		String picFile = (String) result;
		super.onPostExecute(picFile);
		try {
			// fromCache is set to true when the download failed or the file is missing, and to
			// false once the file is in place.
			if ("".equals(picFile)) {// 下载失败
				if (view.entity != null) {
					view.entity.setFromCache(true);
				}
			} else {
				if (new File(picFile).exists()) {// 文件已存在
					Message msg = new Message();
					msg.what = 3;
					view.handler.sendMessage(msg);

					// The bitmap is decoded and cached only when both the entity and the static
					// cache exist.
					if (view.entity != null
							&& CircleViewFlowActivity.bitmapCache != null) {
						// 文件存在，更新实体状态
						view.entity.setFromCache(false);
						view.entity.setLocalPath(picFile);

						// 将图片读取成Bitmap并缓存到bitmapCache
						Bitmap bitmap = CacheUtils.decodeBitmap(picFile,
								view.windowWidth, view.windowHeight);
						// The bitmap goes as obj of message 0 to this task's own handler.
						Message bitmapMsg = handler
								.obtainMessage(0, bitmap);
						handler.sendMessage(bitmapMsg);
						CircleViewFlowActivity.bitmapCache.put(picFile,
								new SoftReference<Bitmap>(bitmap));
					}
				} else {
					if (view.entity != null) {
						// 文件不存在
						view.entity.setFromCache(true);
					}
				}
			}
		} catch (Exception e) {
			// Any exception here is logged and swallowed.
			Log.i("CircleEntityView", "CircleViewFlowExample maybe has dead");
			Log.i("CircleEntityView", "onPostExecute e: " + e.toString());
		}
	}

	@Override
	public final void onPreExecute() {
		super.onPreExecute();
	}
}
