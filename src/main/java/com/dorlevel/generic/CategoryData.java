/*
 * Plain holder for a category's id, name and selection flag.
 */
package com.dorlevel.generic;

public class CategoryData {
	public String category_id, category_name;
	/**
	 * Every new instance starts selected.
	 */
	public boolean selected = true;
}
