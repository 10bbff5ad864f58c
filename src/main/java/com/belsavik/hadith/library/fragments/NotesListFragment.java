/*
 * Shows the hadiths that have notes, each row giving the book title, the chapter title and the
 * note text, and reports a tapped row to the host activity by hadith id. It declares
 * SingleHadithCallbacks, which BookmarksListFragment also requires of its host. The lists of noted
 * hadiths and of all books come from HadithDatabase when the view is built. The adapter resolves
 * each row's book from the cached list and its chapter from the database.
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

public class NotesListFragment extends SherlockFragment implements
		AdapterView.OnItemClickListener {

	/**
	 * Holds the host activity while attached; after onDetach it holds the shared no-op
	 * sDummyCallbacks, so a late click does nothing instead of failing.
	 */
	private SingleHadithCallbacks mCallbacks;
	private ArrayList<Hadith> notesList;
	private ArrayList<Book> bookList;
	private Typeface urduFont;

	/**
	 * Returns a new instance of this fragment.
	 */
	public static NotesListFragment newInstance(String param1, String param2) {
		NotesListFragment fragment = new NotesListFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	public NotesListFragment() {
	}

	private ListView listView;

	/**
	 * A callback interface that all activities containing this fragment must
	 * implement. This mechanism allows activities to be notified of item
	 * selections.
	 */
	public interface SingleHadithCallbacks {
		/**
		 * Callback for when an item has been selected.
		 */
		void onHadithSelected(int id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Loaded from assets on each view creation and used only for Arabic-script titles below
		// Jelly Bean.
		urduFont = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Aleem Urdu Unicode.ttf");
		View rootView = inflater.inflate(R.layout.fragment_notes_list,
				container, false);
		// Fetched once here, so notes saved elsewhere appear only after the view is created again.
		notesList = HadithDatabase.getInstance(
				getActivity().getApplicationContext()).getNotesList();
		bookList = HadithDatabase.getInstance(
				getActivity().getApplicationContext()).getAllBooks();

		listView = ((ListView) rootView.findViewById(android.R.id.list));
		// getView inflates toc_notes_row_layout itself, so the layout id given here is not what
		// the rows are built from.
		NotesListAdapter notesListAdapter = new NotesListAdapter(
				getActivity().getApplicationContext(),
				R.layout.toc_bookmarks_row_layout, notesList);
		listView.setAdapter(notesListAdapter);

		listView.setOnItemClickListener(this);

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Hosts must implement SingleHadithCallbacks; any other activity makes attach fail with
		// IllegalStateException.
		if (!(activity instanceof SingleHadithCallbacks)) {
			throw new IllegalStateException(
					"Activity must implement fragment's callbacks.");
		}

		mCallbacks = (SingleHadithCallbacks) activity;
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
			// The position indexes notesList, the list backing the adapter: the first row sends
			// notesList.get(0).getId().
			mCallbacks.onHadithSelected(notesList.get(position).getId());
		}
	}

	private class NotesListAdapter extends ArrayAdapter<Hadith> {
		public NotesListAdapter(Context context, int textViewResourceId,
				List<Hadith> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			if (row == null) {
				LayoutInflater inflator = (LayoutInflater) getActivity()
						.getApplicationContext().getSystemService(
								Context.LAYOUT_INFLATER_SERVICE);
				row = inflator.inflate(R.layout.toc_notes_row_layout, null);
			}

			TextView bookText = ((TextView) row
					.findViewById(R.id.notesBookNameText));
			// Book numbers are 1-based positions in bookList, so book 1 reads bookList.get(0); a
			// number of 0 or one above the book count throws IndexOutOfBoundsException.
			String bookTitle = bookList.get(notesList.get(position).getBook() - 1).getTitle();
			// Arabic-script titles are reshaped and set in the Urdu font only below API 16;
			// elsewhere the raw title is shown.
			if (UrduUtilities.hasArabicLetters(bookTitle)
					&& Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				bookText.setTypeface(urduFont);
				bookText.setText(UrduUtilities.reshape(bookTitle));
			} else {
				bookText.setText(bookTitle);
			}
			TextView chapterText = ((TextView) row
					.findViewById(R.id.noteChapterNumberText));
			// Chapter titles come from a database query on every bind, unlike book titles.
			String chapter = HadithDatabase.getInstance(getActivity())
					.getChapter(notesList.get(position).getChapter()).getTitle();
			if (UrduUtilities.hasArabicLetters(chapter)
					&& Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				chapterText.setTypeface(urduFont);
				chapterText.setText(UrduUtilities.reshape(chapter));
			} else {
				chapterText.setText(chapter);
			}
			TextView noteText = ((TextView) row.findViewById(R.id.noteText));
			// The prefix is fixed English text, and string concatenation turns a null note into
			// the word null after it.
			noteText.setText("Note : " + notesList.get(position).getNotes());

			return row;
		}
	}

	/**
	 * A dummy implementation of the {@link SingleHadithCallbacks} interface
	 * that does nothing. Used only when this fragment is not attached to an
	 * activity.
	 */
	private static SingleHadithCallbacks sDummyCallbacks = new SingleHadithCallbacks() {
		@Override
		public void onHadithSelected(int id) {
		}
	};

}
