/*
 * Dao contract for the button-status and announcement-URL queries, either of which may fail with
 * EfunException.
 */
package com.pritalio.fw.dao;

import com.pritalio.core.exception.EfunException;

public interface IFWBaseDao {
	String getBtnStatus() throws EfunException;

	String getGSAnnounceURL() throws EfunException;
}
