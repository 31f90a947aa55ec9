/*
 * Static helpers used across screens. They show a one-button alert, report whether a network
 * connection is up, read the text of the first matching XML child element (as plain text or
 * Base64-decoded to UTF-8), and convert a date string from one pattern to another. The XML helpers
 * return "" and the date helper returns null on failure rather than throwing.
 */
package com.dorlevel.Utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.Log;

import com.dorlevel.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Utilities {
	public static int ORIENTATION_MODE = 0;
	
	//Alert function
	public static void alertShow(Context c ,String title, String msg){
		AlertDialog.Builder alert = new AlertDialog.Builder(c);
		alert.setTitle(title);
		alert.setMessage(msg);
		// The listener does nothing; clicking the button just closes the dialog.
		alert.setNegativeButton(c.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

		  public void onClick(DialogInterface dialog, int whichButton) {
		  }
		});
		alert.show(); 
	}
	
	public static boolean haveInternet(Activity thisActivity)
	{
		NetworkInfo info = ((ConnectivityManager) thisActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// No active network or one not yet connected gives false; any connected network gives
		// true, whether or not it is roaming.
		if (info == null || !info.isConnected()) {
			return false;
		}
		if (info.isRoaming()) {
			return true;
		}
		return true;
	}
	
	public static String getTagValue(String sTag, Element eElement) {
		
		Node nValue = null;
		// Only the first element with this tag is used, and only the value of its first child
		// node, which for a text-only element is its text; a missing tag or an empty element gives
		// "".
		if(eElement.getElementsByTagName(sTag).item(0)!=null){
		 nValue = eElement.getElementsByTagName(sTag).item(0).getChildNodes().item(0);
		}
		
		if (nValue == null){
			return "";
		}else if (nValue.getNodeValue() == null){
			return "";
		}else{
			return nValue.getNodeValue();
		}
		
		
	}
	public static String getTagValueDecoded(String sTag, Element eElement) {
		String encodedName = "";
		try{
			
		
		Node nValue = null;
		if(eElement.getElementsByTagName(sTag).item(0)!=null){
		 nValue = eElement.getElementsByTagName(sTag).item(0).getChildNodes().item(0);
		}
		
		String name = "";
		if(nValue == null) {
			name = "";
		}
		else if(nValue.getNodeValue() == null) { 
			name = ""; 
		} 
		else {
			name = nValue.getNodeValue();
		}

		
		
		// Empty text decodes to no bytes and so to ""; invalid Base64 throws into the catch below,
		// leaving the result as "".
		byte[] data = Base64.decode(name , Base64.DEFAULT);
		
        encodedName = new String(data, "UTF-8");
        Log.v("aftter encode", "" + encodedName);
		}catch (Exception e) {
			
		}
		return encodedName;
	}
	
	/**
	 * Returns null when time does not match inputPattern; for example, inputPattern "yyyy-MM-dd"
	 * with outputPattern "dd/MM/yyyy" reverses the order of the fields.
	 */
	public static String parseDate(String time,String inputPattern,String outputPattern) {
	    // Both formats use the default locale, which affects month and day names in either
	    // pattern.
	    SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
	    SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

	    Date date = null;
	    String str = null;

	    try {
	        date = inputFormat.parse(time);
	        str = outputFormat.format(date);
	    } catch (ParseException e) {
	        e.printStackTrace();
	    }
	    catch (android.net.ParseException e) {
	        e.printStackTrace();
	    }

	    return str;
	}
}
