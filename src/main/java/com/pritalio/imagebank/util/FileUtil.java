/*
 * Makes sure the public external-storage directory for the given type exists, creating it and any
 * missing parent directories.
 */
package com.pritalio.imagebank.util;

import android.os.Environment;

import java.io.File;

public class FileUtil {
	
	public static void checkAndFixDownloadPath(String type){

		final File path = Environment.getExternalStoragePublicDirectory(type);
		if (!path.exists() || !path.isDirectory()) {
			path.mkdirs();
		}
	}
}
