/*
 * The singleton starts one AsyncTask per call on the shared thread pool, so several commands can
 * run at once. A progress dialog shows only while the activity is alive, and execute runs in the
 * background. The callback then gets the same command object, from which it reads the results.
 */
package com.pritalio.core.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.core.tools.PritalioLogUtil;

/**
 * 在後台執行 EfunCommand，執行期間顯示進度框，完成後在 UI 線程回調
 */
public class EfunCommandExecute {
	private static EfunCommandExecute instance;

	public static synchronized EfunCommandExecute getInstance() {
		if (instance == null) {
			instance = new EfunCommandExecute();
		}
		return instance;
	}

	public void asynExecute(final Activity activity, final EfunCommand command) {
		new AsyncTask<Void, Void, Void>() {
			private ProgressDialog dialog;

			@Override
			protected void onPreExecute() {
				// No dialog is shown for a missing or finishing activity, since a dialog needs a
				// live activity window.
				if (command.isShowProgress() && activity != null && !activity.isFinishing()) {
					dialog = new ProgressDialog(activity);
					dialog.setMessage(command.getCommandMsg());
					dialog.setCancelable(false);
					dialog.show();
				}
			}

			@Override
			protected Void doInBackground(Void... params) {
				try {
					command.execute();
				} catch (Exception e) {
					// Exceptions are only logged, so the callback still fires and must judge
					// success from the command's own state.
					PritalioLogUtil.logE(e);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Dismisses only a dialog that was actually shown.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				if (command.getCallback() != null) {
					command.getCallback().cmdCallBack(command);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
