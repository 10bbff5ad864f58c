/*
 * Plain holder for one chapter's id, titles and owning book id, filled through its setters; only
 * the id and title can be read back.
 */
package com.belsavik.hadith.library.model;

/**
 * A row of the chapters table; book is the id of the book it belongs to.
 */
public class Chapter {
	private int id;
	private String title;
	private String arabicTitle;
	private int book;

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

	public void setBook(int book) {
		this.book = book;
	}

}
