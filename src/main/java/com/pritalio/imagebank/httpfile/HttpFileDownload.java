/*
 * Downloads one URL into outputFile with a 15-second read timeout, copying in 4 KB chunks.
 * asyncExecute stores the listener and hands this object to HttpFileDownloadAsyncTask.
 * notifyListener passes the saved status string to that listener.
 */
package com.pritalio.imagebank.httpfile;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下載一個檔案到 outputFile；完成後以 HTTP 狀態碼回調（"200" 為已保存）
 */
public class HttpFileDownload {
	private String url;
	private File outputFile;
	private String httpStatus = "";
	private Listener listener;

	public void setUrl(String url) {
		this.url = url;
	}

	public void setOutputFile(File outputFile) {
		this.outputFile = outputFile;
	}

	public void execute() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setReadTimeout(15000);
			int status = conn.getResponseCode();
			// Any other status is recorded but writes no file. For example, a 404 yields "404" and
			// outputFile is left untouched.
			if (status == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(outputFile);
				byte[] buffer = new byte[4096];
				int read;
				while ((read = is.read(buffer)) != -1) {
					fos.write(buffer, 0, read);
				}
				fos.close();
				is.close();
			}
			conn.disconnect();
			// Set only once the request completes, so an exception leaves the status as "".
			httpStatus = String.valueOf(status);
		} catch (Exception e) {
			Log.e("pritalio", "HttpFileDownload " + url, e);
		}
	}

	public void asyncExecute(Listener listener) {
		this.listener = listener;
		new HttpFileDownloadAsyncTask().execute(this);
	}

	public void notifyListener() {
		if (listener != null) {
			listener.done(httpStatus);
		}
	}

	public interface Listener {
		void done(String httpStatus);
	}
}
