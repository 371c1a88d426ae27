package com.pritalio.socialnetwork;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.net.URLEncoder;

/**
 * 以 LINE 分享文字
 */
public class LineUtil {
	public static final int INTENT_REQ_CODE = 20123;

	public void sendTextHandler(Activity activity, String text) throws Exception {
		// URLEncoder turns spaces into "+", so "hi there" becomes "hi+there".
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("line://msg/text/" + URLEncoder.encode(text, "UTF-8")));
		activity.startActivityForResult(intent, INTENT_REQ_CODE);
	}
}
