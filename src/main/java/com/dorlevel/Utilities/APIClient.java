/*
 * Sends one HTTP POST to a base URL read from a string resource, with the parameter map appended
 * as a URL-encoded query string, and reports the outcome as an integer status. The caller
 * constructs an instance with a parameter map, calls processAndFetchResponse, and then reads the
 * response body, error text or exception through the getters. Each instance serves one call:
 * before returning, that method clears its parameter copy and shuts down the client's connection
 * manager. A nested image-loading listener, shared through a static list, fades an image in only
 * the first time its URI is displayed.
 */
package com.dorlevel.Utilities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.dorlevel.R;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class APIClient
{

	/**
	 * These are the codes returned by processAndFetchResponse and getStatus.
	 */
	public static final int STATUS_ERROR = 3;
	public static final int STATUS_FAILED = 2;
	public static final int STATUS_SUCCESS = 1;
	public static final int STATUS_NONE = 0;
	public static final int STATUS_SESSION_EXPIRED = 4;
	Activity context;
	private String apiParams, ret, response;
	private String errorMsg = "", errorStackMsg = "";
	private int status;

	HttpPost httpPost = null;

	HttpResponse httpresponse = null;

	DefaultHttpClient httpClient;

	HttpContext localContext;

	StringEntity tmp = null;

	private HashMap<String, String> apiParamsList;

	public static String API_SERVER_URL = "";
	private String apiAction;
	private Exception api_exception;

	private String apitype = "";

	private String device_tokenid = "&device_id="+Constants.DEVICE_ID;
	
	/* Initialize wrapper */
	public APIClient(Activity context, HashMap<String, String> params,
			String type)
	{
		this.context = context;

		// A copy, so the caller's map is left as it was
		this.apiParamsList = params == null ? null : new HashMap<String, String>(params);

		this.status = STATUS_NONE;

		this.apitype = type;

		// The query string is appended to this value with no separator, so any '?' must already be
		// part of the resource value.
		apiAction = this.context.getResources().getString(R.string.Api_Category);

		errorMsg = "";
		errorStackMsg = "";
		api_exception = null;

		// Built before the client so that the client is created with these timeouts.
		HttpParams myParams = new BasicHttpParams();
		// Both connect and read timeouts are 10000 ms.
		HttpConnectionParams.setConnectionTimeout(myParams, 10000);
		HttpConnectionParams.setSoTimeout(myParams, 10000);
		httpClient = new DefaultHttpClient(myParams);
		localContext = new BasicHttpContext();
	}

	private void log(String msg)
	{
		Log.i("Soap Client", msg);
	}

	@SuppressWarnings("deprecation")
	public int processAndFetchResponse()
	{
		// Reset on each call so a value from an earlier call cannot leak into this result.
		status = STATUS_NONE;
		if (apiParamsList != null)
		{
			// Both arrays are read from the same unchanged HashMap, whose key and value views
			// iterate in matching order, so index i pairs a key with its own value.
			String param_keys[] = apiParamsList.keySet().toArray(new String[0]);
			String param_values[] = apiParamsList.values().toArray(
					new String[0]);

			apiParams = "";
			for (int param_i = 0; param_i < apiParamsList.size(); param_i++)
			{
				// Joined as key=value&key=value; the trailing ampersand is cut below. Example:
				// {a=1, b=2} gives "a=1&b=2", in map order. Values are URL-encoded.
				apiParams += param_keys[param_i] + "=" + URLEncoder.encode("" + param_values[param_i]) + "&" ;
				Log.v("Params Tag", ""+apiParams);
			}
			// With an empty map apiParams stays "" and is not cut; this check avoids substring(0,
			// -1) when there is no '&'.
			if (apiParams != null && apiParams.trim().length() > 0)
				apiParams = apiParams
						.substring(0, apiParams.lastIndexOf('&'));
			// Clears only the private copy made in the constructor; the caller's map is
			// unaffected.
			apiParamsList.clear();
		}
		
		ret = null;
		try
		{
			log("Calling API URL = " + apiAction + apiParams);
			httpClient.getParams().setParameter(ClientPNames.COOKIE_POLICY,
					CookiePolicy.RFC_2109);
			// For example, a resource value ending in '?' and parameters "a=1&b=2" give that value
			// followed by "a=1&b=2".
			String called_url = apiAction + apiParams;
			httpPost = new HttpPost(called_url);
			response = null;

			// Set headers

			httpPost.setHeader("User-Agent", "SET YOUR USER AGENT STRING HERE");
			httpPost.setHeader("Accept",
					"text/html,application/xml,application/xhtml+xml,"
							+ "text/html;q=0.9,text/plain;q=0.8,image/png,*/*;q=0.5");
			httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
			
			

			try
			{
				if (apiParams != null && !apiParams.trim().equals(""))
				{
					tmp = new StringEntity(apiParams, "UTF-8");
				}
			} catch (UnsupportedEncodingException e)
			{
				log("HttpUtils : UnsupportedEncodingException : " + e);
			}

			// to Read response
			 // Runs on httpClient, with the 10 second timeouts and cookie policy above.
			 httpresponse = httpClient.execute(httpPost, localContext);
			

			// Any non-empty body counts as success and an empty body counts as an error; the HTTP
			// status code is not checked.
			if (httpresponse != null)
			{
				ret = EntityUtils.toString(httpresponse.getEntity());
				response = ret;
				
				 log("Server Response => " + response);
				 
				 if(!response.equals("")){
									status = STATUS_SUCCESS;
				 }else
				 status = STATUS_ERROR;
				
			} else
			{
				status = STATUS_ERROR;
			}
		} catch (Exception e)
		{
			// Any failure in building, sending or reading the request lands here, and its text
			// becomes the value returned by getErrorMessage.
			e.printStackTrace();
			log(""+e);
			api_exception = e;
			errorMsg = "" + e;
			status = STATUS_ERROR;
			
		}
		// Runs after both the success and the failure paths, so the client is shut down whatever
		// the outcome.
		httpClient.getConnectionManager().shutdown();

		return status;
	}

	public int getStatus()
	{
		return status;
	}

	public String getErrorStack()
	{
		return errorStackMsg;
	}

	public Exception getException()
	{
		return api_exception;
	}

	public String getResponse()
	{
		return response;
	}

	/**
	 * Returns the same body as getResponse, so a server-side failure message is read from the
	 * response text.
	 */
	public String getFailedMessage()
	{
		return response;

	}
	
	  public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		    /**
		     * Static and synchronized, so the record of shown URIs is shared by every listener
		     * instance and every thread for the life of the process.
		     */
		    static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		    @Override
		    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		        // A failed load gives a null bitmap, so nothing is animated or recorded in that
		        // case.
		        if (loadedImage != null) {
		            ImageView imageView = (ImageView) view;
		            boolean firstDisplay = !displayedImages.contains(imageUri);
		            if (firstDisplay) {
		                // The fade takes 500 ms, and the URI is recorded afterwards, so later
		                // displays of the same image appear without a fade.
		                FadeInBitmapDisplayer.animate(imageView, 500);
		                displayedImages.add(imageUri);
		            }
		        }
		    }
		}

	public String getErrorMessage(){
		return errorMsg;
	}

}
