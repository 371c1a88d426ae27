/*
 * execute runs synchronously. asyncExecute runs it on the AsyncTask thread pool and passes result
 * to the listener in onPostExecute. The spare URL is tried only when the preferred one gives an
 * empty body.
 */
package com.pritalio.http;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取得 JSON 答覆：首選地址沒有答覆時用備用地址；失敗時結果是空的 JSONObject
 */
public class RestGetJson extends Rest {
	private JSONObject result = new JSONObject();
	private Listener listener;

	public void execute() {
		String body = request(url);
		if (body.length() == 0) {
			body = request(sparedUrl);
		}
		try {
			// An empty body and unparsable text both leave result as an empty object, so result is
			// never null.
			result = body.length() == 0 ? new JSONObject() : new JSONObject(body);
		} catch (JSONException e) {
			Log.e("pritalio", e.getMessage(), e);
			result = new JSONObject();
		}
	}

	public void asyncExecute(Listener listener) {
		this.listener = listener;
		asyncExecute();
	}

	public void asyncExecute() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				RestGetJson.this.execute();
				return null;
			}

			@Override
			protected void onPostExecute(Void unused) {
				if (listener != null) {
					listener.done(result);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public interface Listener {
		void done(JSONObject result);
	}
}
