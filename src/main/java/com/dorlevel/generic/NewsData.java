/*
 * Plain holder for one news item's id, title, description and added date.
 */
package com.dorlevel.generic;

public class NewsData {

	public String news_id,news_title,news_description,news_addeddate;
	
}
