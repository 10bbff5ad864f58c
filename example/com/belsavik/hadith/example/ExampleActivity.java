/*
 * Hosts the library's screens in one activity. onCreate names the bundled database and the folder
 * databases live in, then puts a TitlesFragment listing the books in the content area. Every later
 * screen replaces that content through show, which adds a back-stack entry so Back returns one
 * level at a time. TitlesFragment steps from the books to a book's chapters, then to an
 * ItemDetailFragment under its tag so onFontSizeChanged can find it. The menu opens bookmarks,
 * notes or the font dialog, and the notes list calls onHadithSelected to show one hadith.
 */
package com.belsavik.hadith.example;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.belsavik.hadith.library.R;
import com.belsavik.hadith.library.adapters.BooksAdapter;
import com.belsavik.hadith.library.adapters.ChaptersAdapter;
import com.belsavik.hadith.library.data.SharedData;
import com.belsavik.hadith.library.db.HadithDatabase;
import com.belsavik.hadith.library.fragments.BookmarksListFragment;
import com.belsavik.hadith.library.fragments.FontSeetingDialogFragment;
import com.belsavik.hadith.library.fragments.ItemDetailFragment;
import com.belsavik.hadith.library.fragments.NotesListFragment;
import com.belsavik.hadith.library.fragments.SingleHadithFragment;
import com.belsavik.hadith.library.model.Book;
import com.belsavik.hadith.library.model.Chapter;
import com.belsavik.hadith.library.utils.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * An example host, the part an app plays: it names the bundled database and opens the library's
 * screens, books, then a book's chapters, then a chapter's hadiths, with bookmarks, notes and the
 * font size in its menu.
 */
public class ExampleActivity extends SherlockFragmentActivity implements
		NotesListFragment.SingleHadithCallbacks, FontSeetingDialogFragment.FontSizeCallbacks {

	/**
	 * Item ids for the options menu; the tests click items by these values, so they must stay
	 * distinct.
	 */
	public static final int MENU_BOOKMARKS = 1;
	public static final int MENU_NOTES = 2;
	public static final int MENU_FONT_SIZE = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so the views created afterwards use it.
		setTheme(com.actionbarsherlock.R.style.Theme_Sherlock_Light);
		super.onCreate(savedInstanceState);
		// The names go on the shared singleton before any fragment opens the database. The path is
		// the parent folder of the default database file, with a separator appended.
		SharedData.getInstance().setDatabaseName("hadith");
		SharedData.getInstance().setDatabaseFileName("hadith.sqlite");
		Utils.databasePath = getDatabasePath("hadith").getParent() + File.separator;
		// On a restore the fragment manager brings its fragments back itself; adding one here as
		// well would put a second list on top.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new TitlesFragment()).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_BOOKMARKS, 0, "Bookmarks");
		menu.add(0, MENU_NOTES, 0, "Notes");
		menu.add(0, MENU_FONT_SIZE, 0, "Font size");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handled items return true; any other id goes to the superclass.
		if (item.getItemId() == MENU_BOOKMARKS) {
			show(BookmarksListFragment.newInstance(null, null), null);
		} else if (item.getItemId() == MENU_NOTES) {
			show(NotesListFragment.newInstance(null, null), null);
		} else if (item.getItemId() == MENU_FONT_SIZE) {
			new FontSeetingDialogFragment().show(getSupportFragmentManager(), "font");
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onHadithSelected(int id) {
		// Called by the notes list with a row's hadith id, which reaches SingleHadithFragment as
		// an int argument.
		show(withArgument(new SingleHadithFragment(), SingleHadithFragment.HADITH_ID, id), null);
	}

	@Override
	public void onFontSizeChanged() {
		// Found only while a chapter's hadiths are shown; on any other screen there is nothing to
		// redraw.
		ItemDetailFragment detail = (ItemDetailFragment) getSupportFragmentManager()
				.findFragmentByTag(ItemDetailFragment.TAG);
		if (detail != null) {
			detail.onFontSizeChanged();
		}
	}

	/**
	 * Replaces whatever fills the content area; the back-stack entry lets Back restore the
	 * previous screen. The tag is null except for the detail screen.
	 */
	private void show(Fragment fragment, String tag) {
		getSupportFragmentManager().beginTransaction()
				.replace(android.R.id.content, fragment, tag).addToBackStack(null).commit();
	}

	/**
	 * Attaches a bundle holding one int; it must run before the fragment is added.
	 */
	private static Fragment withArgument(Fragment fragment, String key, int value) {
		Bundle arguments = new Bundle();
		arguments.putInt(key, value);
		fragment.setArguments(arguments);
		return fragment;
	}

	/**
	 * The books, or with BOOK_ID the chapters of that book.
	 */
	public static class TitlesFragment extends SherlockListFragment {

		/**
		 * Argument key for the book id; whether it is present decides which list this fragment
		 * shows.
		 */
		private static final String BOOK_ID = "BookID";
		private ArrayList<Book> books;
		private ArrayList<Chapter> chapters;

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			HadithDatabase database = HadithDatabase.getInstance(getActivity());
			// No arguments means the top level, the list of books.
			if (getArguments() == null) {
				books = database.getAllBooks();
				setListAdapter(new BooksAdapter(getActivity(), R.layout.books_list_item, books));
			} else {
				chapters = database.getBookChapters(getArguments().getInt(BOOK_ID));
				setListAdapter(new ChaptersAdapter(getActivity(), R.layout.chapters_list_item, chapters));
			}
		}

		@Override
		public void onListItemClick(ListView list, View view, int position, long id) {
			ExampleActivity host = (ExampleActivity) getActivity();
			// Only one of books and chapters is ever filled, so a non-null books list tells which
			// level this is. A tapped book opens another TitlesFragment with its id, and a tapped
			// chapter opens the tagged detail screen.
			if (books != null) {
				host.show(withArgument(new TitlesFragment(), BOOK_ID, books.get(position).getId()), null);
			} else {
				host.show(withArgument(new ItemDetailFragment(), ItemDetailFragment.CHAPTER_ID,
						chapters.get(position).getId()), ItemDetailFragment.TAG);
			}
		}
	}
}
