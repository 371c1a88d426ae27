/*
 * Builds and sends a multipart/form-data POST by hand over HttpURLConnection. Calls must come in
 * order. connectForMultipart opens the connection and the body stream. Any number of addFormPart
 * or addFilePart calls then write parts. finishMultipart writes the closing boundary and closes
 * the stream, and getResponse reads the reply as UTF-8 and disconnects. Any writer called before
 * connecting fails, because the stream is still null.
 */
package com.pritalio.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * multipart/form-data 上傳
 */
public class HttpClient {
	private static final String CRLF = "\r\n";
	private final String url;
	/**
	 * The time-based boundary is fixed for each instance. It is sent in the Content-Type header
	 * and must match every part delimiter written below.
	 */
	private final String boundary = "----pritalio" + System.currentTimeMillis();
	private HttpURLConnection conn;
	private OutputStream os;

	public HttpClient(String url) {
		this.url = url;
	}

	public void connectForMultipart() throws Exception {
		conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setRequestProperty("Connection", "Keep-Alive");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		conn.connect();
		os = conn.getOutputStream();
	}

	public void addFormPart(String paramName, String value) throws Exception {
		write("--" + boundary + CRLF);
		write("Content-Disposition: form-data; name=\"" + paramName + "\"" + CRLF);
		write("Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF);
		write(value + CRLF);
	}

	public void addFilePart(String paramName, String fileName, byte[] data) throws Exception {
		write("--" + boundary + CRLF);
		write("Content-Disposition: form-data; name=\"" + paramName + "\"; filename=\"" + fileName + "\"" + CRLF);
		write("Content-Type: application/octet-stream" + CRLF + CRLF);
		// Raw bytes go out unchanged, and the CRLF after them ends the part before the next
		// boundary.
		os.write(data);
		write(CRLF);
	}

	public void finishMultipart() throws Exception {
		write("--" + boundary + "--" + CRLF);
		os.flush();
		os.close();
	}

	public String getResponse() throws Exception {
		InputStream is = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = is.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		is.close();
		conn.disconnect();
		return out.toString("UTF-8");
	}

	private void write(String s) throws Exception {
		os.write(s.getBytes("UTF-8"));
	}
}
