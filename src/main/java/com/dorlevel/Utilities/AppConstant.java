package com.dorlevel.Utilities;

import com.dorlevel.generic.ComicbookData;

import java.io.File;

public class AppConstant {
    
    public static ComicbookData comixDetailData = new ComicbookData();
    
    /**
     * True when any plain file directly under path has a name containing bookname; subfolders are
     * not searched.
     */
    public static boolean getMemoryCardFiles(String bookname, String path) {
    	boolean ischeck = false;
    	
    	File sdCardRoot = new File(path);       
    	File[] yourDir = sdCardRoot.listFiles(); 
    	// listFiles returns null when path is not a readable directory: then nothing is found.
    	for (int i=0; yourDir != null && i < yourDir.length; i++)
    	{
    		if (yourDir[i].isFile())
    		{
    			String mydir = yourDir[i].getName();
    			if (mydir.contains(bookname)){
    				ischeck = true;
    			}
    		}
    	}
		return ischeck;
    }
}
