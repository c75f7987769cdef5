/*
 * Tracks one remote file by URL, with its local cache path and flags for whether it came from
 * cache, is known to exist, or is done. hasLocalFile probes the cache directory and remembers a
 * hit, so later calls skip the file system.
 */
package com.selrelor;

import com.selrelor.util.CacheUtils;

import java.io.File;

public final class CachedFile {
	private String url;
	private String localPath;
	private boolean fromCache = false;
	private boolean exists = false;
	private boolean done = false;

	public CachedFile(String url) {
		this.url = url;
	}

	public final void setLocalPath(String path) {
		localPath = path;
	}

	public final void setFromCache(boolean state) {
		fromCache = state;
	}

	public final boolean isDone() {
		return done;
	}

	public final void markDone() {
		done = true;
	}

	/**
	 * Only a hit is remembered; after a miss every call checks the disk again.
	 */
	public final boolean hasLocalFile() {
		if (exists) {
			return true;
		} else {
			String fileName = CacheUtils.getFileName(url);
			// The path is the cache directory, a slash, and a file name derived from the URL, the
			// same layout ImageDownloadTask writes to.
			String imagePath = new StringBuilder(String.valueOf(CacheUtils.getCacheDir()))
					.append("/").append(fileName).toString();
			File file = new File(imagePath);
			if (file.exists()) {
				exists = true;
				localPath = imagePath;
				return true;
			} else {
				return false;
			}
		}
	}

	public final void markExists() {
		exists = true;
	}

	public final String getUrl() {
		return url;
	}

	public final String getLocalPath() {
		return localPath;
	}

	public final boolean isFromCache() {
		return fromCache;
	}
}
