package com.selreno.asynctask;

import android.content.Context;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class ServiceHandler {

	public static final int GET = 1;
	public static final int POST = 2;
	ConnectionDetector cd;
	String checkData = "Check Data Connection";
	Context context;

	public ServiceHandler() {
	}

	public ServiceHandler(Context context) {
		this.context = context;
	}

	/**
	 * Making service call
	 * 
	 * @url - url to make request
	 * @method - http request method
	 * */
	public String makeServiceCall(String url, int method) {
		cd = new ConnectionDetector(context);
		Boolean isInternetPresent = cd.isConnectingToInternet();
		if (isInternetPresent) {
			return this.makeServiceCall(url, method, null);
		} else {

			return checkData;
		}

	}

	/**
	 * Sends a call to the server named by the "fenmedor.server" setting (scheme, host and
	 * port, e.g. http://127.0.0.1:8099) when it is set; without it the url stays as given.
	 * */
	public static String resolve(String url) {
		String server = System.getProperty("fenmedor.server");
		return server == null ? url : url.replaceFirst("^https?://[^/]+", server);
	}

	/**
	 * Making service call
	 * 
	 * @url - url to make request
	 * @method - http request method
	 * @params - http request params
	 * */
	public String makeServiceCall(String url, int method, String jsonParams) {
		cd = new ConnectionDetector(context);
		Boolean isInternetPresent = cd.isConnectingToInternet();
		if (isInternetPresent) {
			String response = null;
			try {
			url = resolve(url);
			// http client
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpEntity httpEntity = null;
			HttpResponse httpResponse = null;
			// Checking http request method type
			if (method == POST) {
				HttpPost httpPost = new HttpPost(url);
				// adding post params
				if (jsonParams != null) {
					StringEntity se = new StringEntity(jsonParams);
					se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
							"application/json"));
					httpPost.setEntity(se);
				}

				httpResponse = httpClient.execute(httpPost);

			} else if (method == GET) {
				HttpGet httpGet = new HttpGet(url);
				httpResponse = httpClient.execute(httpGet);
			}
			httpEntity = httpResponse.getEntity();
			response = EntityUtils.toString(httpEntity);

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return response;
		} else {
			return checkData;
		}

	}
}
