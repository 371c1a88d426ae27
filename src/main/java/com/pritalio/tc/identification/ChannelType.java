/*
 * The two pay channel kinds.
 */
package com.pritalio.tc.identification;

/**
 * 儲值渠道
 */
public enum ChannelType {
	Efun_Google, Efun_Efun
}
