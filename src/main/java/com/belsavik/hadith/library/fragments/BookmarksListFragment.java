/*
 * Shows the bookmarked hadiths as a list of rows, each giving the book title and the chapter
 * title, and reports a tapped row to the host activity by hadith id. When the view is built, it
 * loads the bookmarks and all books from HadithDatabase. The adapter looks up each row's book in
 * that cached book list and its chapter from the database. The host activity must implement
 * NotesListFragment.SingleHadithCallbacks: onAttach enforces this, and onDetach swaps in a no-op
 * callback.
 */
package com.belsavik.hadith.library.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.belsavik.hadith.library.R;
import com.belsavik.hadith.library.db.HadithDatabase;
import com.belsavik.hadith.library.model.Book;
import com.belsavik.hadith.library.model.Hadith;
import com.belsavik.hadith.library.urdu.UrduUtilities;

import java.util.ArrayList;
import java.util.List;

public class BookmarksListFragment extends SherlockFragment implements
		AdapterView.OnItemClickListener {

	/**
	 * Holds the host activity while attached and the shared no-op instance after onDetach, so
	 * onItemClick never calls into a detached activity.
	 */
	private NotesListFragment.SingleHadithCallbacks mCallbacks;
	private ArrayList<Hadith> bookmarksList;
	private ArrayList<Book> bookList;
	private Typeface urduFont;

	/**
	 * Returns a new instance of this fragment.
	 */
	public static BookmarksListFragment newInstance(String param1, String param2) {
		BookmarksListFragment fragment = new BookmarksListFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	public BookmarksListFragment() {
	}

	private ListView listView;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The font is loaded from assets on each view creation and is applied only to
        // Arabic-script titles on devices below Jelly Bean.
        urduFont = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Aleem Urdu Unicode.ttf");
        View rootView = inflater.inflate(
                R.layout.fragment_bookmarks_list, container, false);
        // Both lists are fetched once per view creation, so bookmark changes made elsewhere show
        // up only after the view is built again.
        bookmarksList = HadithDatabase.getInstance(getActivity().getApplicationContext()).getBookmarksList();
        bookList = HadithDatabase.getInstance(getActivity().getApplicationContext()).getAllBooks();

        listView = ((ListView) rootView.findViewById(android.R.id.list));
        // The adapter is backed by bookmarksList itself, so a list position and an adapter
        // position refer to the same hadith.
        BookmarksListAdapter bookmarksListAdapter = new BookmarksListAdapter(
                getActivity().getApplicationContext(),
                R.layout.toc_bookmarks_row_layout, bookmarksList);
        listView.setAdapter(bookmarksListAdapter);

        listView.setOnItemClickListener(this);

        return rootView;
    }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Attaching to an activity without the callback interface fails at once rather than at the
		// first click.
		if (!(activity instanceof NotesListFragment.SingleHadithCallbacks)) {
			throw new IllegalStateException(
					"Activity must implement fragment's callbacks.");
		}

		mCallbacks = (NotesListFragment.SingleHadithCallbacks) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCallbacks = sDummyCallbacks;
	}

	@Override
	public void onItemClick(AdapterView<?> listview, View view, int position,
			long id) {
		if (listview.getId() == android.R.id.list) {
			// The position indexes bookmarksList directly: tapping the third row sends
			// bookmarksList.get(2).getId().
			mCallbacks.onHadithSelected(bookmarksList.get(position).getId());
		}
	}

	private class BookmarksListAdapter extends ArrayAdapter<Hadith> {
		public BookmarksListAdapter(Context context,
				int textViewResourceId, List<Hadith> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			// A new row is inflated only when the ListView has none to recycle.
			if (row == null) {
				LayoutInflater inflator = (LayoutInflater) getActivity()
						.getApplicationContext().getSystemService(
								Context.LAYOUT_INFLATER_SERVICE);
				row = inflator.inflate(R.layout.toc_bookmarks_row_layout, null);
			}

			TextView bookText = ((TextView) row
					.findViewById(R.id.bookmarkBookNameText));
			// Book numbers are treated as 1-based positions in the list from getAllBooks, so a
			// hadith with book 3 takes its title from bookList.get(2).
			String bookTitle = bookList.get(bookmarksList.get(position).getBook() - 1).getTitle();
			// Arabic-script titles are reshaped and drawn in the bundled Urdu font only below API
			// 16; otherwise the title is set unchanged.
			if (UrduUtilities.hasArabicLetters(bookTitle)
					&& Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				bookText.setTypeface(urduFont);
				bookText.setText(UrduUtilities.reshape(bookTitle));
			} else {
				bookText.setText(bookTitle);
			}
			TextView chapterText = ((TextView) row
					.findViewById(R.id.bookmarkChapterNumberText));
			// The chapter title is read from the database each time a row is bound; it is not
			// cached like the book list.
			String chapter = HadithDatabase.getInstance(getActivity()).getChapter(bookmarksList.get(position).getChapter()).getTitle();
			if (UrduUtilities.hasArabicLetters(chapter) && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				chapterText.setTypeface(urduFont);
				chapterText.setText(UrduUtilities.reshape(chapter));
			} else {
				chapterText.setText(chapter);
			}
			
			return row;
		}
	}

	/**
	 * A dummy implementation of the
	 * {@link NotesListFragment.SingleHadithCallbacks} interface that does
	 * nothing. Used only when this fragment is not attached to an activity.
	 */
	private static NotesListFragment.SingleHadithCallbacks sDummyCallbacks = new NotesListFragment.SingleHadithCallbacks() {
		@Override
		public void onHadithSelected(int id) {
		}
	};

}
