/*
 * Runs an HttpFileDownload on AsyncTask's background thread by calling its blocking execute.
 * onPostExecute then calls notifyListener on the same object on the main thread.
 */
package com.pritalio.imagebank.httpfile;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

public class HttpFileDownloadAsyncTask extends AsyncTask<HttpFileDownload, HttpFileDownload, HttpFileDownload> {

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected HttpFileDownload doInBackground(HttpFileDownload... params) {
		// Only the first argument is run; any further downloads passed to execute are ignored.
		HttpFileDownload rtn = params[0];
		rtn.execute();
		return rtn;
	}
	@Override
	protected void onPostExecute(HttpFileDownload result) {
		super.onPostExecute(result);
		result.notifyListener();
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCancelled(HttpFileDownload result) {
		super.onCancelled(result);
	}

}
