/*
 * Holds a purchased comic book's details plus purchase id, date and type, all in public fields
 * with no logic.
 */
package com.dorlevel.generic;

public class PurchaseData {
    public String category_id,comicbook_id,genres,bookname,creators,language,publisher,released,status,image,bannerimage,screenimage,download_url,no_of_downloads,subscription_days;
    /**
     * subscribe_days is an int here, while subscription_days above is a String.
     */
    public int rating,pagecount,subscribe_days;
    public String written_by,art_by,cover_by,strip,strip_name,price,purchase_id,purchase_date,purchase_type;
    public String comicbook_categor;
    public String description;
    public String purchase,fav;
    public String vote;

}
