/*
 * Passes the caller's ids and small and big file paths to ImageUpload with the type fixed at 2.
 */
package com.pritalio.imagebank.api;

/**
 * 
 * 上传留言墙图片要传入的是自己的roleId, 把request的type值改成2就行
 */
public class WallImageUpload extends ImageUpload {
	public WallImageUpload(String uid, String roleId, String smallFilePath, String bigFilePath, long timestamp){
		super(uid, roleId, smallFilePath, bigFilePath, timestamp, 2);
	}
}
