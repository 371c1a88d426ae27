/*
 * Sends a multipart form to url. execute first reads each listed local file fully into memory. It
 * then writes each name-value param as a form part and each file as a file part, and parses the
 * reply into a JSONObject. asyncExecute runs the same work through HttpFilesUploadAsyncTask, which
 * then calls notifyListener with that result.
 */
package com.pritalio.imagebank.httpfile;

import android.util.Log;

import com.pritalio.http.HttpClient;
import com.pritalio.http.NameValuePair;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpFilesUpload {
	private String url;
	private String sparedUrl;
	private List<NameValuePair> params;
	private JSONObject result;
	private List<FileInfo> fileInfoList;
	private Listener listener;
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSparedUrl() {
		return sparedUrl;
	}

	public void setSparedUrl(String sparedUrl) {
		this.sparedUrl = sparedUrl;
	}

	public List<NameValuePair> getParams() {
		return params;
	}

	public void setParams(List<NameValuePair> params) {
		this.params = params;
	}

	public JSONObject getResult() {
		return result;
	}
	
	public List<FileInfo> getFileInfoList() {
		return fileInfoList;
	}

	public void setFileInfoList(List<FileInfo> fileInfoList) {
		this.fileInfoList = fileInfoList;
	}

	public void setListener(Listener listener){
		this.listener = listener;
	}

	/**
	 * Blocks the calling thread. A null params list throws inside the try and ends as an empty
	 * result.
	 */
	public void execute() {
		Log.d("pritalio", "HttpFilesUpload.execute()");
		String result = null;
		try {
			//填充bytes
			if (fileInfoList != null){
				for (FileInfo fileInfo : fileInfoList){
					File file = new File(fileInfo.filePath);
					FileInputStream fis = new FileInputStream(file);
					long size = file.length();
					Log.d("pritalio", "HttpFilesUpload.execute(), fileInfo.filePath = " + fileInfo.filePath + ", length = " + size);
					// The whole file is held in one array, sized by casting its length to int.
					byte[] bytes = new byte[(int)size];
					int offset = 0;
					int numRead = 0;
					// read can return fewer bytes than asked, so the loop resumes at offset until
					// the buffer is full or read returns -1; a 10-byte file read as 6 then 4 stops
					// at offset 10.
					while (offset < bytes.length
							&& (numRead = fis.read(bytes, offset, bytes.length - offset)) >= 0) {
						offset += numRead;
					}
					fis.close();
					fileInfo.bytes = bytes;
				}
			}
			
			// All files are read before the connection opens, so an unreadable file aborts the
			// upload before any request is made.
			HttpClient client = new HttpClient(url);
			client.connectForMultipart();
			for (int i = 0; i < params.size(); i++) {
				NameValuePair param = params.get(i);
				client.addFormPart(param.getName(), param.getValue());
			}
			if (fileInfoList != null){
				for (FileInfo fileInfo : fileInfoList){
					client.addFilePart(fileInfo.paramNameHttp, fileInfo.fileNameHttp, fileInfo.bytes);
				}
			}
			
			client.finishMultipart();
			result = client.getResponse();
		} catch (Exception e) {
			Log.e("pritalio", e.getMessage(), e);
		}
		// Both a missing response and unparsable JSON leave an empty JSONObject, so result is
		// never null after execute.
		if (result == null)
			this.result = new JSONObject();
		else {
			try {
				Log.d("pritalio", "HttpFilesUpload.execute(), result = " + result);
				this.result = new JSONObject(result);
			} catch (JSONException e) {
				Log.e("pritalio", e.getMessage(), e);
				this.result = new JSONObject();
			}
		}
	}
	
	/**
	 * Replaces any listener set earlier, then starts the background task.
	 */
	public void asyncExecute(Listener listener){
		setListener(listener);
		asyncExecute();
	}
	
	public void asyncExecute(){
		HttpFilesUploadAsyncTask task = new HttpFilesUploadAsyncTask();
		task.execute(this);
	}
	
	/**
	 * Called by the task on the main thread after execute finishes; does nothing when no listener
	 * is set.
	 */
	public void notifyListener(){
		if (listener != null){
			listener.done(result);
		}
	}
	
	public interface Listener{
		void done(JSONObject result);
	}
	
	/**
	 * A non-static inner class, so instances need an enclosing HttpFilesUpload; bytes stays null
	 * until execute fills it from filePath.
	 */
	public class FileInfo{
		/**
		 * 上传内容的参数名
		 */
		public String paramNameHttp;
		/**
		 * 上传文件名
		 */
		public String fileNameHttp;
		/**
		 * 本地文件名
		 */
		public String filePath;
		
		public byte[] bytes;
		
		public FileInfo(String paramNameHttp, String fileNameHttp, String filePath){
			this.paramNameHttp = paramNameHttp;
			this.fileNameHttp = fileNameHttp;
			this.filePath = filePath;
		}
	}

}
