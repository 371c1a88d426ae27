/*
 * Builds a multipart upload of a small and a big image to the image bank's img/upload endpoint,
 * with a spare URL from the spare base, plus game code, uid, role, timestamp and type fields.
 */
package com.pritalio.imagebank.api;

import com.pritalio.core.AppCore;
import com.pritalio.http.BasicNameValuePair;
import com.pritalio.http.NameValuePair;
import com.pritalio.imagebank.ImageBank;
import com.pritalio.imagebank.httpfile.HttpFilesUpload;

import java.util.ArrayList;
import java.util.List;

public class ImageUpload extends HttpFilesUpload {
	public ImageUpload(String uid, String roleId, String smallFilePath, String bigFilePath, long timestamp, int imageType) {
		String gameCode = AppCore.getInstance().getGameCode();
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("gameCode", gameCode));
		param.add(new BasicNameValuePair("uid", uid));
		param.add(new BasicNameValuePair("roleId", roleId));
		// Timestamp and type are sent as decimal strings, and the same timestamp names both file
		// parts, so timestamp 1700 gives parts small_1700 and big_1700.
		param.add(new BasicNameValuePair("timestamp", timestamp + ""));
		param.add(new BasicNameValuePair("type", imageType + ""));
		setParams(param);
		
		List<FileInfo> fileInfoList = new ArrayList<FileInfo>();
		FileInfo smallFileInfo = new FileInfo("imgFile", "small_" + timestamp, smallFilePath);
		fileInfoList.add(smallFileInfo);
		FileInfo bigFileInfo = new FileInfo("bigFile", "big_" + timestamp, bigFilePath);
		fileInfoList.add(bigFileInfo);
		setFileInfoList(fileInfoList);
		
		setUrl(ImageBank.getUrlBase() + "img/upload");
		setSparedUrl(ImageBank.getSpareUrlBase() + "img/upload");
	}
}
