/*
 * Plain holder for one hadith as read from the database: its ids, the bookmark flag, the user's
 * note and the texts. Default values stand for a missing row, and the tests expect id 0 and null
 * strings when a lookup finds nothing.
 */
package com.belsavik.hadith.library.model;

/**
 * A row of the hadith table; book and chapter are the ids of the rows it belongs to.
 */
public class Hadith {
	private int id;
	private int book;
	private int chapter;
	/**
	 * The flag that the bookmarks list is built from.
	 */
	private boolean bookmark;
	/**
	 * The user's note; the tests expect an empty note to count as none and to drop the hadith from
	 * the notes list.
	 */
	private String notes;
	private String arabicText;
	private String translation;
	private String reference;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getBook() {
		return book;
	}

	public void setBook(int book) {
		this.book = book;
	}

	public int getChapter() {
		return chapter;
	}

	public void setChapter(int chapter) {
		this.chapter = chapter;
	}

	public boolean isBookmark() {
		return bookmark;
	}

	public void setBookmark(boolean bookmark) {
		this.bookmark = bookmark;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getArabicText() {
		return arabicText;
	}

	public void setArabicText(String arabicText) {
		this.arabicText = arabicText;
	}

	public String getTranslation() {
		return translation;
	}

	public void setTranslation(String translation) {
		this.translation = translation;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

}
