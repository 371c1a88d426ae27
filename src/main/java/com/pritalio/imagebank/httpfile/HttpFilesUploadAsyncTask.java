/*
 * Runs HttpFilesUpload.execute on AsyncTask's background thread. onPostExecute then calls
 * notifyListener on the same upload on the main thread, so its listener receives the parsed
 * result.
 */
package com.pritalio.imagebank.httpfile;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

public class HttpFilesUploadAsyncTask extends AsyncTask<HttpFilesUpload, HttpFilesUpload, HttpFilesUpload> {

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected HttpFilesUpload doInBackground(HttpFilesUpload... params) {
		// Only the first upload passed in is run.
		HttpFilesUpload rtn = params[0];
		rtn.execute();
		return rtn;
	}
	@Override
	protected void onPostExecute(HttpFilesUpload result) {
		super.onPostExecute(result);
		result.notifyListener();
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCancelled(HttpFilesUpload result) {
		super.onCancelled(result);
	}

}
