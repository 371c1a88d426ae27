/*
 * Takes request params plus a preferred URL and a spare URL, and returns the server's reply as a
 * string.
 */
package com.pritalio.network;

import java.util.Map;

/**
 * 查詢活動公告是否開啟
 */
public interface EfunAnnouncement {
	String checkAnnouncementIsOpen(Map<String, String> params, String preferredUrl, String sparedUrl);
}
