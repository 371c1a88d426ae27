/*
 * Gives a picked photo a local path wrapped in a Uri. File Uris pass straight through, while other
 * content is streamed through the content resolver into the external cache dir under a name built
 * by shaEncrypt. Both streams are closed through safeClose in the finally block, whatever happens.
 */
package com.pritalio.callcrop;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utility {

	/**
	 * 選中照片的本地路徑（以 Uri 表示）：file 的 Uri 直接取其路徑，其他內容先複製到外部快取目錄
	 */
	public static Uri getFileUriFromContentUri(Activity activity, Uri contentUri) {
		// File Uris already point at a local path, so no copy is made.
		if ("file".equals(contentUri.getScheme())) {
			return Uri.parse(contentUri.getPath());
		}
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			// The SHA-1 of the Uri text names the copy, so the same Uri always reuses and
			// overwrites one cache file.
			File file = new File(activity.getExternalCacheDir(), shaEncrypt(contentUri.toString()) + ".jpg");
			is = activity.getContentResolver().openInputStream(contentUri);
			fos = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			return Uri.parse(file.getAbsolutePath());
		} catch (Exception e) {
			Log.e("CallCrop2", "照片讀取失敗", e);
			// On any failure, the content Uri's own path is returned instead of a copy.
			return Uri.parse(contentUri.getPath());
		} finally {
			safeClose(is);
			safeClose(fos);
		}
	}

	/** SHA-1 的十六進制串 */
	public static String shaEncrypt(String text) throws NoSuchAlgorithmException {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes())) {
			// Masking to 0–255 keeps exactly two hex digits per byte, so byte -1 becomes ff and
			// the 20-byte digest gives 40 characters.
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	/**
	 * Tolerates null, since a stream may never have been opened when an exception hits early;
	 * close errors are only logged.
	 */
	public static void safeClose(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				Log.e("CallCrop2", "close", e);
			}
		}
	}
}
