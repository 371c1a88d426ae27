/*
 * Posts form fields to a URL off the main thread and reports the outcome to a PostFormProxy.
 * PostFormToUrl is a non-static inner AsyncTask, so a caller needs an HttpService instance to
 * create one. doInBackground builds a UTF-8 url-encoded body from two parallel lists and sends it.
 * On status 200 it reads the body, and it records the outcome in isUploadSuccess, response and
 * error. onPostExecute reads those fields on the main thread and calls PostSuccess or PostFailed.
 */
package com.pritalio.gwallet.googleWalletPayment;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HttpService {

    private static final String TAG = HttpService.class.getSimpleName();

    public class PostFormToUrl extends AsyncTask<ArrayList<? extends Object>, Void, Void> {
        byte[] data;
        PostFormProxy postFormProxy;
        String Url;
        String token;
        String filename;
        boolean isUploadSuccess = false;
        String response;
        Exception error;

        public PostFormToUrl(String Url, String token, PostFormProxy postFormProxy) {
            this.Url = Url;
            this.token = token;
            this.postFormProxy = postFormProxy;
        }

        @Override
        protected Void doInBackground(ArrayList<? extends Object>... params) {
            Log.v("pritalio", "HttpService doInBackground");
            try {
                // post方式消息傳送
                StringBuilder stringBuilder = new StringBuilder();
                HttpPost httpRequest = new HttpPost(Url);
                Log.v("pritalio", "url = " + Url);
                List<NameValuePair> namevaluepairs = new ArrayList<NameValuePair>(
                        1);
                // params[0] holds the field names and params[1] the values, matched by index. If
                // the values list is shorter than the names list, get throws, and the catch below
                // turns that into a failure.
                ArrayList<? extends Object> paramList = params[0];
                ArrayList<? extends Object> paramValue = params[1];

                for (int i = 0; i < paramList.size(); i++) {
                    // A pair whose value is not a String is dropped. For example, names [a, b]
                    // with values ["1", 2] send only a=1.
                    if (paramValue.get(i) instanceof String) {
                        namevaluepairs.add(new BasicNameValuePair(
                                (String) paramList.get(i),
                                (String) paramValue.get(i)));
                    }
                }
                Log.v("pritalio", "namevaluepairs = " + namevaluepairs);
                httpRequest.setEntity(new UrlEncodedFormEntity(namevaluepairs,
                        "UTF-8"));
                // 取得HttpResponse
                HttpResponse httpResponse = new DefaultHttpClient()
                        .execute(httpRequest);
                // 返回200 表示請求成功
                int status = httpResponse.getStatusLine().getStatusCode();
                // A 200 with no entity sets neither isUploadSuccess nor error, so onPostExecute
                // reports it with its generic failure.
                if (status == 200) {
                    HttpEntity httpEntity = httpResponse.getEntity();
                    if (httpEntity != null) {
                        InputStream inputStream = httpEntity.getContent();
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(inputStream));
                        String line = null;

                        // readLine strips line breaks, so a two-line body is joined into one
                        // string. The reader decodes with the platform default charset.
                        while ((line = reader.readLine()) != null) {
                            stringBuilder.append(line);
                        }
                        isUploadSuccess = true;
                        response = stringBuilder.toString();

                    }

                } else {
                    isUploadSuccess = false;
                    error = new Exception("status isn't 200 : " + status);
                }
            } catch (Exception e) {
                // Any failure, from network errors to bad params, is stored here instead of
                // thrown, so onPostExecute can report it.
                error = e;
                Log.e("pritalio", e.getMessage(), e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // This runs on the main thread, so both PostFormProxy callbacks run there too.
            if (isUploadSuccess) {
                postFormProxy.PostSuccess(response);
                Log.v("pritalio", response);
            } else if (error != null) {
                postFormProxy.PostFailed(error);
            } else {
                error = new Exception("PostFormToUrl  Upload failed");
                postFormProxy.PostFailed(error);
            }
        }

    }

}
