/*
 * Sends HTTP POST or GET requests carrying form-encoded name/value pairs and returns the response
 * body as one string. Both request methods build the same "name=value&name=value" text with
 * URLEncoder in UTF-8; POST writes it as the request body, while GET appends it after "?". Any
 * status other than 200, and any other failure, is logged under the "pritalio" tag, and the method
 * then returns an empty string. A context can be stored statically through setContext.
 */
package com.pritalio.http;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class HttpUtilNew
{
	private static Context context;
	public HttpUtilNew()
	{
		
	
	}
	/**
	 * 經過post方式向指定的url發出請求，主要用來解決傳輸資料大小受限制的情況
	 * */
	public static String executePostRequest(String urlStr,List<NameValuePair> params) 
	{
	  // Stays empty unless the whole response is read, because each failure path only logs and
	  // then falls through to the return, so callers see the same result for an error and for an
	  // empty body.
	  String retVal="";
	    try {
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);

			conn.setRequestMethod("POST");
			
			// With an empty list nothing is written, so the POST has no body. A null list throws
			// NullPointerException, which the RuntimeException handler logs.
			if(params.size()>0)
			{
				StringBuilder paramsStrBuild = new StringBuilder();
				for(int ii=0;ii<params.size();ii++)
				{
					NameValuePair pair = params.get(ii);
					paramsStrBuild.append(URLEncoder.encode(pair.getName(),"UTF-8"));
					paramsStrBuild.append("=");
					paramsStrBuild.append(URLEncoder.encode(pair.getValue(),"UTF-8"));
					
					// Separators go only between pairs, so (a,1),(b,2) becomes "a=1&b=2".
					if(ii!=params.size()-1)
					{
						paramsStrBuild.append("&");
					}
				}
				
				String paramsStr = paramsStrBuild.toString();
				
				OutputStream os = conn.getOutputStream();
				os.write(paramsStr.getBytes());
				os.flush();
				System.out.println("Output to Server .... \n");
			}
			

			// Only 200 counts as success; a 201 or 204 is also thrown here and ends with an empty
			// result.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new RuntimeException("Failed : HTTP error code : "
						+ conn.getResponseCode());
			}

			BufferedReader br = new BufferedReader(new InputStreamReader(
					(conn.getInputStream())));

			String output;
			StringBuilder outputBuild = new StringBuilder();
			System.out.println("Output from Server .... \n");
			// readLine drops line terminators and lines are joined with no separator, so a body of
			// "a\nb" comes back as "ab".
			while ((output = br.readLine()) != null) {
				outputBuild.append(output);
			}
			

			conn.disconnect();
	        retVal = outputBuild.toString();
	        
		  } catch (MalformedURLException e) {

			  Log.e("pritalio",e.getMessage(),e);

		  } catch (IOException e) {
			  Log.e("pritalio",e.getMessage(),e);
		  } catch (RuntimeException e) {
			  Log.e("pritalio",e.getMessage(),e);
		  } catch (Throwable t) {
			  Log.e("pritalio",t.getMessage(),t);
		  }

	     return retVal;
	  }
	
	/**
	 * Encodes the pairs the same way as the POST method, but places them in the query string
	 * instead of a body.
	 */
	public static String executeGetRequest(String urlStr,List<NameValuePair> params) 
	{
		String retVal="";
	    try {
			URL url;
			if(params.size()>0)
			{
				StringBuilder paramsStrBuild = new StringBuilder();
				for(int ii=0;ii<params.size();ii++)
				{
					NameValuePair pair = params.get(ii);
					paramsStrBuild.append(URLEncoder.encode(pair.getName(),"UTF-8"));
					paramsStrBuild.append("=");
					paramsStrBuild.append(URLEncoder.encode(pair.getValue(),"UTF-8"));

					if(ii!=params.size()-1)
					{
						paramsStrBuild.append("&");
					}
				}

				String paramsStr = paramsStrBuild.toString();
				url = new URL(urlStr+"?"+paramsStr);

				Log.d("pritalio","GET "+urlStr+"?"+paramsStr);
			}
			else
			{
				url = new URL(urlStr);
				Log.d("pritalio","GET "+urlStr);
			}
		    
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			conn.setRequestMethod("GET");
			// If a read stalls for more than 15000 ms, it throws SocketTimeoutException, which is
			// an IOException, so it is logged and the method returns "".
			conn.setReadTimeout(15000);



			conn.connect();

			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new RuntimeException("Failed : HTTP error code : "
						+ conn.getResponseCode());
			}

			BufferedReader br = new BufferedReader(new InputStreamReader(
					(conn.getInputStream())));

			String output;
			StringBuilder outputBuild = new StringBuilder();
			System.out.println("Output from Server .... \n");
			while ((output = br.readLine()) != null) {
				outputBuild.append(output);
			}


			conn.disconnect();
	        retVal = outputBuild.toString();

		  } catch (MalformedURLException e) {
			  Log.e("pritalio",e.getMessage(),e);

		  } catch (IOException e) {
			  Log.e("pritalio",e.getMessage(),e);
		  } catch (RuntimeException e) {
			  Log.e("pritalio",e.getMessage(),e);
		  } catch (Throwable t) {
			  Log.e("pritalio",t.getMessage(),t);
		  }

	     return retVal;
	  }
	/**
	 * The field is static and shared, so each call replaces the context for every user of the
	 * class.
	 */
	public static void setContext(Context context) {
		HttpUtilNew.context = context;
	}


}
