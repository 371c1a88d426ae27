/*
 * Region selector passed to PritalioLoginHelper.verifyAccount; HK_TW is its only value.
 */
package com.pritalio.platform.login.comm.utils;

/**
 * 帳號規則所屬的地區
 */
public enum Area {
	HK_TW
}
