/*
 * Holds process-wide mutable state shared between screens as public static fields. It covers a
 * developer-mode flag, the store link, the selected book and vote ids, sort and language labels,
 * the device id, arrays of server-supplied lists, the fields of the current comic book and the
 * current news item. Nothing here synchronizes access. The static values last for the life of the
 * process and return to these defaults when it restarts.
 */
package com.dorlevel.Utilities;

public class Constants {
	public static class Config
	{
		public static final boolean DEVELOPER_MODE = false;
	}

	public static String playstore_linkurl = "https://play.google.com/store/apps/details?id=com.dorlevel&hl=it";
	
	
    /**
     * 0 is the default before a book is chosen.
     */
    public static int favBookID = 0;
    public static int voteBookID = 0;
    public static int vote_value = 0;
    public static String select_icon = "";

    /**
     * These defaults are display labels.
     */
    public static String Sort_Seleting = "Sort";
    public static String Language_Seleting = "English";
    
    /**
     * Read when each APIClient instance is constructed, to build that instance's device id string,
     * so it must be set before such instances are created.
     */
    public static String DEVICE_ID = "";
    
    
    /**
     * These arrays are null until assigned, so any code that indexes them must check for null
     * first.
     */
    public static String[] newsIdlist;
    public static String[] Imagelist;
    public static String[] old_bookname;
    public static String[] new_bookname;
    public static String[] screenshotlist;
    public static String[] bannerImagelist;
    public static String[] bannerId;
    public static String[] banner_bookId;

    public static String[] DownStripId;
    public static String[] DownBookId;
    public static String[] DownStripName;
    public static String[] DownStripUrl;
    public static String[] oldImagelist;
    public static String[] newImagelist;
    public static String[] oldImagecomicbookid;
    public static String[] newImagecomicbookid;
    public static String[] newDownStripUrl;

    public static String[] added_date;
    
    public static String strip_load_url = "";
    public static String down_strip_url = "";
	public static String strip_download_url = "";
	
	public static String DownLoadStripUrl ="";
	public static String DownLoadChapterUrl ="";

    public static String category_id = "";

    /**
     * Details of the current comic book; everything is a String except rating and pagecount, and
     * price defaults to the text "0".
     */
    public static String comicbook_id = "";
    public static String comicbook_categor = "";
    public static String bookname = "";
    public static int rating = 0;
    public static int pagecount = 0;
    public static String price = "0";
    public static String description = "";
    public static String purchase = "";

    public static String released = "";
    public static String creators = "";
    public static String cover_by = "";
    public static String art_by = "";
    public static String written_by = "";
    public static String publisher = "";
    public static String genres = "";

    public static String download_url = "";

    public static String status = "";

    public static String image = "";
    public static String bannerimage = "";
    public static String screenimage = "";

    public static String sub_days = "";

    public static String fav = "";
    public static String strip = "";
    public static String vote = "";

    public static String strip_name = "";
    public static String no_of_downloads = "";

    public static String language = "";

    public static String newsid = "";
    public static String newsHeading = "";
    public static String newsDescription = "";
    public static String newsDate = "";


    public static String TAG_SEARCH_BY_NAME = "searchbyname";


    /**
     * Key names for extras passed between screens.
     */
    public static class Extra {
        public static final String IMAGES = "com.nostra13.example.universalimageloader.IMAGES";
        public static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
    }
	

    /**
     * Declared with no entries, so its length is 0.
     */
    public static final String[] IMAGES = new String[] {
    };
}
