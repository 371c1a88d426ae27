/*
 * Register and login on the external platform. Each takes the request params plus a preferred URL
 * and a spare URL, returns the server reply and may throw EfunException.
 */
package com.pritalio.platform.efdlogin.common.dao;

import com.pritalio.core.exception.EfunException;
import com.pritalio.platform.efdlogin.common.bean.EfdLoginParams;

/**
 * 伊凡达平台的登入與註冊接口
 */
public interface EfdUserDao {
	String registerByEfd(EfdLoginParams loginParams, String preferredUrl, String spareUrl) throws EfunException;

	String loginByEFD(EfdLoginParams loginParams, String preferredUrl, String spareUrl) throws EfunException;
}
