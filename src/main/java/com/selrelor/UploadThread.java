/*
 * Worker thread that uploads the bytes of a ByteArrayOutputStream through SessionManager and, on
 * success, sends an empty message 0 to RegUpphoto's upload handler.
 */
package com.selrelor;

import com.selrovia.core.SessionManager;
import com.selrelor.error.ApiException;

import java.io.ByteArrayOutputStream;

final class UploadThread extends Thread {
	private final ByteArrayOutputStream stream;
	private RegUpphoto upphoto;
	
	UploadThread(RegUpphoto upphoto, ByteArrayOutputStream stream) {
		this.upphoto = upphoto;
		this.stream = stream;
	}

	public final void run() {
		byte[] bytes = null;
		try {
			bytes = stream.toByteArray();
			SessionManager.uploadBytes(bytes);
			upphoto.uploadHandler.sendEmptyMessage(0);
		} catch (ApiException e) {
			// On failure only the stack trace is printed and no message is sent.
			e.printStackTrace();
		}
	}
}
