/*
 * Passes the caller's ids and small and big file paths to ImageUpload with the type fixed at 1.
 */
package com.pritalio.imagebank.api;

/**
 * 
 * 上传头像要传入的是自己的roleId, 把request的type值改成1就行
 */
public class HeadImageUpload extends ImageUpload {
	public HeadImageUpload(String uid, String roleId, String smallFilePath, String bigFilePath, long timestamp){
		super(uid, roleId, smallFilePath, bigFilePath, timestamp, 1);
		
	}
}
