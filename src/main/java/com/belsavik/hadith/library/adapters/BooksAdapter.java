/*
 * Supplies list rows for a list of Book objects. getCount reports the size of the list passed to
 * the constructor. getView inflates or reuses a row and fills in a one-based number and the book
 * title. On API 15 and earlier, titles containing Arabic letters are reshaped and shown in the
 * bundled Urdu font.
 */
package com.belsavik.hadith.library.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belsavik.hadith.library.R;
import com.belsavik.hadith.library.model.Book;
import com.belsavik.hadith.library.urdu.UrduUtilities;

import java.util.ArrayList;

public class BooksAdapter extends ArrayAdapter<Book> {

	private ArrayList<Book> books;
	private Context mContext;
	private Typeface arabicFont;
	private Typeface urduFont;

	/**
	 * Both typefaces are loaded from app assets once per adapter, so row binding reuses them
	 * instead of reading the font files on every call.
	 */
	public BooksAdapter(Context context,int resource,
						ArrayList<Book> data) {
		// The list is stored in the books field rather than handed to the superclass, so the count
		// and every row come from books, not from ArrayAdapter's own storage.
		super(context, resource);
		mContext = context;
		books = data;
		arabicFont = Typeface.createFromAsset(context.getAssets(),
				"fonts/me_quran22.ttf");
		urduFont = Typeface.createFromAsset(context.getAssets(),
				"fonts/Aleem Urdu Unicode.ttf");
	}

	@Override
	public int getCount() {
		return books.size();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;

		// A recycled row passed in as convertView is refilled in place; only when none is given is
		// a fresh row inflated.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.books_list_item, null);
		}

		TextView numberText = (TextView) row
				.findViewById(R.id.book_listitem_number);
		// Position 0 shows as " .1" and position 4 as " .5".
		numberText.setText(" ." + (position + 1));

		TextView bookTitleView = (TextView) row
				.findViewById(R.id.book_listitem_title);

		String bookTitle = books.get(position).getTitle();

		// Reshaping and the Urdu font apply only when the title has Arabic letters and the device
		// runs API 15 or lower; in every other case the title is set unchanged.
		if (UrduUtilities.hasArabicLetters(bookTitle) && Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			bookTitleView.setTypeface(urduFont);
			bookTitleView.setText(UrduUtilities.reshape(books
					.get(position).getTitle()));

		} else {
			bookTitleView.setText(books.get(position).getTitle());

		}

		return row;
	}

}
