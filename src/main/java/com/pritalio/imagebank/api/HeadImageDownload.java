/*
 * Makes an image URL lookup with the request type fixed at 1 for head images.
 */
package com.pritalio.imagebank.api;

/**
 * 
 * 获取头像要传入的是 请求文件的roleId , 把type值改成1就行
 */
public class HeadImageDownload extends ImageDownload {
	public HeadImageDownload(String uid, String roleId, long timestamp){
		super(uid, roleId, timestamp, 1);
		
	}
}
