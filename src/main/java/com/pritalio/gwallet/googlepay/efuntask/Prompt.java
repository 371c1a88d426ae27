/*
 * Shows the purchase flow's progress spinner and OK-only alerts on the Context held by the given
 * InitGooglePayment. Every dialog is skipped when that Context is not an Activity or is already
 * finishing, so calls made while the screen closes do nothing. Only one progress dialog is kept at
 * a time. complainCloseAct also calls igp.finish() when OK is tapped.
 */
package com.pritalio.gwallet.googlepay.efuntask;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.gwallet.googleWalletPayment.InitGooglePayment;

/**
 * 購買流程中的進度框與提示框
 */
public class Prompt {
	private final InitGooglePayment igp;
	private ProgressDialog progressDialog;

	public Prompt(InitGooglePayment igp) {
		this.igp = igp;
	}

	private Activity activity() {
		Context ctx = igp.ctx;
		return ctx instanceof Activity && !((Activity) ctx).isFinishing() ? (Activity) ctx : null;
	}

	public void showProgressDialog() {
		Activity act = activity();
		// A second call while the spinner is still showing returns early, so repeated calls never
		// stack dialogs.
		if (act == null || (progressDialog != null && progressDialog.isShowing())) {
			return;
		}
		progressDialog = new ProgressDialog(act);
		progressDialog.setMessage(EfunResourceUtil.findStringByName(act, "efun_pay_progress"));
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Cleared even when it was not showing, so the next showProgressDialog builds a fresh
		// dialog.
		progressDialog = null;
	}

	/** 只有確定按鈕的提示 */
	public void complain(String message) {
		show(message, null);
	}

	/** 確定後結束這次儲值 */
	public void complainCloseAct(String message) {
		show(message, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				igp.finish();
			}
		});
	}

	private void show(String message, DialogInterface.OnClickListener onOk) {
		Activity act = activity();
		if (act == null) {
			return;
		}
		new AlertDialog.Builder(act).setMessage(message).setCancelable(false)
				.setPositiveButton(android.R.string.ok, onOk).show();
	}
}
