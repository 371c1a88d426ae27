/*
 * Plain holder for the announcement-switch query reply: a result code, a message, whether an
 * announcement exists and its URL, all kept as strings exactly as set and null until then.
 */
package com.pritalio.bean;

/**
 * 公告開關的查詢結果
 */
public class EfunAnnouncementResult {
	private String code;
	private String message;
	private String isHaveAnnouncement;
	private String announcementUrl;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setIsHaveAnnouncement(String isHaveAnnouncement) {
		this.isHaveAnnouncement = isHaveAnnouncement;
	}

	public void setAnnouncementUrl(String announcementUrl) {
		this.announcementUrl = announcementUrl;
	}
}
