/*
 * Plain mutable holder for one comic book's details, with all fields public and no code that
 * checks or converts them.
 */
package com.dorlevel.generic;

public class ComicbookData {

	public String category_id,comicbook_id,genres,bookname,creators,language,publisher,released,status,image,bannerimage,screenimage,download_url,no_of_downloads;
	
	/**
	 * Only rating and pagecount are numbers; other counts, such as no_of_downloads, are strings.
	 */
	public int rating,pagecount;
	public String written_by,art_by,cover_by,strip,strip_name,price;
    public String comicbook_categor;
    public String description;
    public String purchase,fav;
    public String subscribe_days;
    public String vote;
}
