/*
 * Makes an image URL lookup with the request type fixed at 2 for message wall images.
 */
package com.pritalio.imagebank.api;

/**
 * 
 * 获取留言墙图片要传入的是 发留言的roleId, 把type值改成2就行
 */
public class WallImageDownload extends ImageDownload {
	public WallImageDownload(String uid, String roleId, long timestamp){
		super(uid, roleId, timestamp, 2);
		
	}
}
