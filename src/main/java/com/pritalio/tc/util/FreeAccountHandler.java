/*
 * Gives the device a persistent random account id. On the first call it generates a UUID, reverses
 * the order of its dash-separated groups, Base64-encodes the result into the "Efun.db" store and
 * returns the plain UUID. Later calls decode the stored value and reverse it again, giving back
 * the same UUID.
 */
package com.pritalio.tc.util;

import android.content.Context;
import android.util.Base64;

import com.pritalio.core.db.EfunDatabase;
import com.pritalio.core.tools.PritalioLogUtil;

import java.util.UUID;

public class FreeAccountHandler {
	
	public static String getFreeAccount(Context mContext) {
		// 先查詢是否有保存過帳號，
		String result = EfunDatabase.getSimpleString(mContext, "Efun.db", "PRITALIO_FREE_ACCOUNT");
		
		// 如果之前沒儲存過，則重新產生 uuid，並將它保存起來
		if (result.equals("")) {
			// 產生 UUID 並儲存之
			String uuidValue = UUID.randomUUID().toString();
			PritalioLogUtil.logI("FreeAccount", "產生了 UUID：" + uuidValue);
			
			// The stored form is the reversed, encoded UUID; the else branch undoes both steps in
			// the opposite order.
			String uuidReversed = reverse(uuidValue);
			PritalioLogUtil.logD("FreeAccount", "反轉 UUID 為：" + uuidReversed);
			
			String uuidValueBase64 = encoder(uuidReversed);
			PritalioLogUtil.logD("FreeAccount", "經 Base64 編碼為：" + uuidValueBase64);
			
			EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "PRITALIO_FREE_ACCOUNT", uuidValueBase64);
			
			// Returns the plain UUID, not the stored form, so both branches give callers the same
			// value.
			result = uuidValue;
			
		} else {
			PritalioLogUtil.logD("FreeAccount", "取得之前的暫存資料為：" + result);
			String resultDecoder = decoder(result);
			PritalioLogUtil.logD("FreeAccount", "經 Base64 解碼為：" + resultDecoder);
			String uuidOrigin = reverse(resultDecoder);
			
			PritalioLogUtil.logI("FreeAccount", "回復為原資料 UUID：" + uuidOrigin);
			result = uuidOrigin;
		}
		
		return result;
	}
	
	
	/**
	 * Reverses the order of the groups, not the characters, so "ab-cd-ef" becomes "ef-cd-ab";
	 * applying it twice restores the input, which is how getFreeAccount recovers the UUID.
	 */
	private static String reverse(String oldString) {
		String[] parts = oldString.split("-");
		StringBuilder sb = new StringBuilder();
		for (int i=parts.length - 1; i>=0; i--) {
			sb.append(parts[i]);
			if (i > 0) {
				sb.append("-");
			}
		}
		
		return sb.toString();
	}
	
	
	private static String encoder(String origin) {
		// Base64.DEFAULT adds a trailing newline, which decode accepts; getBytes and new String
		// both use the platform default charset, and UUID text is ASCII, so the round trip gives
		// back the same string.
		return Base64.encodeToString(origin.getBytes(), Base64.DEFAULT);
	}
	
	private static String decoder(String encoded) {
		return new String(Base64.decode(encoded, Base64.DEFAULT));
	}

}
