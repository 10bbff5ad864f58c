/*
 * Supplies list rows for a list of Chapter objects in the same way as the book list. getCount and
 * getView both read the list given to the constructor. Each row gets a one-based number and the
 * chapter title. On API 15 and earlier, titles containing Arabic letters are reshaped and drawn
 * with the bundled Urdu font.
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
import com.belsavik.hadith.library.model.Chapter;
import com.belsavik.hadith.library.urdu.UrduUtilities;

import java.util.ArrayList;

public class ChaptersAdapter extends ArrayAdapter<Chapter> {

	private ArrayList<Chapter> chapters;
	private Context mContext;
	private Typeface arabicFont;
	private Typeface urduFont;

	/**
	 * The two typefaces are read from assets here, once per adapter instance, rather than on each
	 * getView call.
	 */
	public ChaptersAdapter(Context context,int resource,
			ArrayList<Chapter> data) {
		// The chapters are kept in the field instead of being passed to super, which is why
		// getCount is overridden to report chapters.size().
		super(context, resource);
		mContext = context;
		chapters = data;
		arabicFont = Typeface.createFromAsset(context.getAssets(),
				"fonts/me_quran22.ttf");
		urduFont = Typeface.createFromAsset(context.getAssets(),
				"fonts/Aleem Urdu Unicode.ttf");
	}

	@Override
	public int getCount() {
		return chapters.size();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;

		// A null convertView means no row is available for reuse, so a new one is inflated from
		// chapters_list_item.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.chapters_list_item, null);
		}

		TextView numberText = (TextView) row
				.findViewById(R.id.chapters_listitem_number);
		// The label is a leading space, a dot and the position plus one, e.g. " .3" for position
		// 2.
		numberText.setText(" ." + (position + 1));

		TextView chapterTitleView = (TextView) row
				.findViewById(R.id.chapters_listitem_title);

		String chapterTitle = chapters.get(position).getTitle();
		// Both conditions must hold: Arabic letters in the title and API level 15 or below.
		// Otherwise the raw title is shown with whatever typeface the row already has.
		if (UrduUtilities.hasArabicLetters(chapterTitle) && Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			chapterTitleView.setTypeface(urduFont);
			chapterTitleView.setText(UrduUtilities.reshape(chapters
					.get(position).getTitle()));

		} else {
			chapterTitleView.setText(chapters.get(position).getTitle());

		}

		return row;
	}

}
