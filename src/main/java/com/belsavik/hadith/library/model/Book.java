/*
 * Plain holder for one book's id and titles, filled field by field through its setters.
 */
package com.belsavik.hadith.library.model;

/**
 * A row of the books table.
 */
public class Book {
	private int id;
	private String title;
	private String arabicTitle;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setArabicTitle(String arabicTitle) {
		this.arabicTitle = arabicTitle;
	}

}
