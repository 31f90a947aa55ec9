/*
 * Wraps a single private SharedPreferences file in string get and put helpers. Language, sort
 * choice and the category filter are all stored as strings, and the filter's ID list is joined
 * with commas on save and split back on load. Every write goes through commit, so it finishes
 * before the method returns.
 */
package com.dorlevel.Utilities;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;

public class Prefs {//shared preferance
	@SuppressWarnings("unused")
	private static final String TAG = "Prefs";
	/**
	 * Key names; of these, only LANGUAGE, SORTBY and CATEGORYFILTER are used by the methods below.
	 */
	public static String ENDPOINT = "endpoint";
    public static String ENABLED = "enabled";
    public static String UPDATE_FREQ = "update_freq";
    public static String LAST_POST_TIME = "last_post_time";
    public static String RESTAURANT_LOGIN = "res_login";
    public static String DRIVER_LOGIN = "driver_login";
    public static String DRIVER_ID = "driver_id";
    public static String DRIVER_AVAILABLE = "isavailable";
    public static String LANGUAGE = "whichlanguage";
    public static String SORTBY = "whichsortby";
    public static String CATEGORYFILTER = "categoryfilter";
    
    /**
     * Every helper goes through this method, so all keys live in one private preferences file.
     */
    public static SharedPreferences get(Context context) {
		return context.getSharedPreferences("com.restaurant",Context.MODE_PRIVATE);
    }
    public static String getPref(Context context, String pref,String def) {
		SharedPreferences prefs = get(context);
		String val = prefs.getString(pref, def);
		// A missing key, "" and the literal text "null" all come back as def, so storing "" cannot
		// be told apart from never storing anything.
		if(val==null || val.equals("") || val.equals("null"))
			val=def;
		return val;
    }
    public static void putPref(Context context, String pref,String val) {
		SharedPreferences prefs = get(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(pref,val);
		// commit writes synchronously; its boolean result is ignored.
		editor.commit();
    }
    
    public static void putLanguage(Context context, String code) {
		putPref(context, LANGUAGE, code);
    }
    public static String getLanguage(Context context) {
		return getPref(context,LANGUAGE, "");
    }
    
    public static void putSortby(Context context, String sortby) {
		putPref(context, SORTBY, sortby);
    }
    public static String getSortby(Context context) {
		return getPref(context,SORTBY, "");
    }

    public static void putCategoryIDList(Context context,ArrayList<String> idarray){
    	SharedPreferences prefs = get(context);
		SharedPreferences.Editor editor = prefs.edit();
		
		String savestring = "";
		// Every element except the last gets a trailing comma; for example, ["3","7","9"] gives
		// "3,7," here and "3,7,9" after the last element is added. IDs must not contain commas, or
		// they will split wrongly on load.
		for(int i = 0; i< idarray.size()-1; i++){
			savestring += idarray.get(i)+",";
		}
		// an empty list is stored as an empty string
		if (idarray.size() > 0) {
			savestring+=idarray.get(idarray.size()-1);
		}
		editor.putString(CATEGORYFILTER,savestring);
		editor.commit();
    }
    
    //get category filter array from shared prefs
    public static ArrayList<String> getCateogryFilterArray(Context context) {
    	ArrayList<String> array = new ArrayList<String>();
    	String arraystring = getPref(context,CATEGORYFILTER, "");
    	// An empty stored string, including a cleared filter, returns an empty list rather than a
    	// list holding "".
    	if (arraystring.equals("")){
    		return array;
    	}else{
    		// "3,7,9" splits to [3, 7, 9]; the result is copied into an ArrayList because
    		// Arrays.asList is fixed-size and callers may need to change the list.
    		array = new ArrayList<String>(Arrays.asList(arraystring.split(",")));
    	}
    	return array;
    }
}
