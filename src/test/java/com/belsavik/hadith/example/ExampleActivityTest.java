/*
 * Drives the example activity under Robolectric through the library's screens against the bundled
 * database. Before each test the database and shared-data singletons are cleared, so no instance
 * carries state from another test. The helpers tap rows, click views and long-press into the
 * action mode, and each then runs the main looper so posted work and fragment transactions finish
 * before the assertions. Tests change stored data through the database first, then check what the
 * screens show and what gets stored back.
 */
package com.belsavik.hadith.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.belsavik.hadith.library.R;
import com.belsavik.hadith.library.adapters.HadithAdapter;
import com.belsavik.hadith.library.data.SharedData;
import com.belsavik.hadith.library.db.HadithDatabase;
import com.belsavik.hadith.library.model.Hadith;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ExampleActivityTest {

	private ExampleActivity activity;
	private HadithDatabase db;

	@Before
	public void start() {
		// Both singletons are cleared so the activity and database here are new instances, not
		// ones left holding another test's settings or data.
		HadithDatabase.setInstance(null);
		SharedData.setmSharedData(null);
		activity = Robolectric.setupActivity(ExampleActivity.class);
		// Taken after the activity has set the database names and path.
		db = HadithDatabase.getInstance(activity);
	}

	private ListView list(int id) {
		// Runs pending main-thread work first, so the views of a just-committed fragment exist.
		ShadowLooper.idleMainLooper();
		return (ListView) activity.findViewById(id);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static boolean shown(View view, int id) {
		return view.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private void tap(ListView list, int position) {
		// The position is passed as both position and id; only rows that are laid out as children
		// can be tapped this way.
		list.performItemClick(list.getChildAt(position), position, position);
		ShadowLooper.idleMainLooper();
	}

	private void click(View view) {
		view.performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Positions count from 0: a book, then one of that book's chapters, then the chapter's hadith
	 * list is returned.
	 */
	private ListView openChapter(int bookPosition, int chapterPosition) {
		tap(list(android.R.id.list), bookPosition);
		tap(list(android.R.id.list), chapterPosition);
		return list(R.id.hadith_list);
	}

	/** Long-presses the row, then clicks the action mode's item with that title. */
	private void actionItem(ListView list, int position, String title) {
		list.getChildAt(position).performLongClick();
		ShadowLooper.idleMainLooper();
		click(find(activity.getWindow().getDecorView(), title));
	}

	/**
	 * Depth-first search for the first shown TextView whose text matches exactly; it gives null
	 * when there is none.
	 */
	private static View find(View view, String text) {
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * The child index a ViewAnimator shows; in these tests 0 is the hadith view and 1 is the note
	 * editor.
	 */
	private int flipper(int id) {
		return ((ViewAnimator) activity.findViewById(id)).getDisplayedChild();
	}

	/**
	 * Replaces the editor's text, then presses done, which the tests expect to store the note and
	 * flip back.
	 */
	private void writeNote(String note) {
		((EditText) activity.findViewById(R.id.notes_editText)).setText(note);
		click(activity.findViewById(R.id.btn_notes_done));
	}

	@Test
	public void firstScreenListsTheBooks() {
		ListView books = list(android.R.id.list);
		assertEquals(2, books.getCount());
		// The expected strings are exact, with the leading space and dot before the number.
		assertEquals(" .1", text(books.getChildAt(0), R.id.book_listitem_number));
		assertEquals("Belief", text(books.getChildAt(0), R.id.book_listitem_title));
		assertEquals(" .2", text(books.getChildAt(1), R.id.book_listitem_number));
		assertEquals("Knowledge", text(books.getChildAt(1), R.id.book_listitem_title));
	}

	@Test
	public void tappingABookListsItsChaptersAndBackReturns() {
		tap(list(android.R.id.list), 1);
		ListView chapters = list(android.R.id.list);
		assertEquals(2, chapters.getCount());
		assertEquals(" .1", text(chapters.getChildAt(0), R.id.chapters_listitem_number));
		assertEquals("The superiority of knowledge", text(chapters.getChildAt(0), R.id.chapters_listitem_title));
		assertEquals("The manners of teaching", text(chapters.getChildAt(1), R.id.chapters_listitem_title));

		// Back pops the entry that show added, bringing back the books list.
		activity.onBackPressed();
		assertEquals("Belief", text(list(android.R.id.list).getChildAt(0), R.id.book_listitem_title));
	}

	@Test
	public void tappingAChapterShowsItsHadithsWithTheirIcons() {
		// Stored before the chapter opens, so its rows are built from the changed data: hadith 1
		// has a note and hadith 2 a bookmark.
		db.updateNote(1, "mine");
		db.updateBookmark(2, true);
		SharedData.getInstance().setFontSize(30);
		ListView hadiths = openChapter(0, 0);
		assertEquals(2, hadiths.getCount());
		View first = hadiths.getChildAt(0);
		Hadith hadith = db.getHadith(1);
		assertEquals(hadith.getArabicText(), text(first, R.id.rowHadithArabicText));
		assertEquals(hadith.getTranslation(), text(first, R.id.rowHadithTranslationText));
		assertEquals("Sahih al-Bukhari 8", text(first, R.id.rowHadithReferenceText));
		assertEquals("Notes:mine", text(first, R.id.rowHadithNote));
		assertTrue(shown(first, R.id.rowNotesImage) && shown(first, R.id.rowHadithNote));
		assertFalse(shown(first, R.id.rowBookmarkImage));
		View second = hadiths.getChildAt(1);
		assertTrue(shown(second, R.id.rowBookmarkImage));
		assertFalse(shown(second, R.id.rowNotesImage) || shown(second, R.id.rowHadithNote));
		// The font size is stored in sp, but a TextView reports pixels, so the expected value is
		// converted with the display metrics.
		float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, activity.getResources().getDisplayMetrics());
		assertEquals(size, ((TextView) first.findViewById(R.id.rowHadithArabicText)).getTextSize(), 0.01);
	}

	@Test
	public void bookmarkItemFlipsTheStoredFlagAndTheIcon() {
		ListView hadiths = openChapter(1, 0);
		// The first chapter of the second book holds hadiths 5 and 6, so row 1 is hadith 6; the
		// second Bookmark below turns the flag off again.
		actionItem(hadiths, 1, "Bookmark");
		assertTrue(db.getHadith(6).isBookmark());
		assertTrue(shown(hadiths.getChildAt(1), R.id.rowBookmarkImage));
		// With only hadith 6 bookmarked, it is the first and only entry.
		assertEquals(6, db.getBookmarksList().get(0).getId());

		actionItem(hadiths, 1, "Bookmark");
		assertFalse(db.getHadith(6).isBookmark());
		assertFalse(shown(hadiths.getChildAt(1), R.id.rowBookmarkImage));
	}

	@Test
	public void notesItemOpensTheEditorAndDoneStoresTheNote() {
		db.updateNote(4, "old");
		// In the second chapter of the first book, row 1 is hadith 4.
		ListView hadiths = openChapter(0, 1);
		actionItem(hadiths, 1, "Notes");
		// Flipper child 1 is the note editor, filled with the note already stored.
		assertEquals(1, flipper(R.id.main_flipper));
		assertEquals("old", ((EditText) activity.findViewById(R.id.notes_editText)).getText().toString());

		writeNote("new");
		assertEquals(0, flipper(R.id.main_flipper));
		assertEquals("new", db.getHadith(4).getNotes());
		// The row and the notes list show the new note at once, without reopening the chapter.
		assertEquals("Notes:new", text(hadiths.getChildAt(1), R.id.rowHadithNote));
		assertEquals("new", db.getNotesList().get(0).getNotes());
	}

	@Test
	public void shareItemSendsTheHadithAndCopiesIt() {
		actionItem(openChapter(0, 0), 0, "Share");
		Hadith hadith = db.getHadith(1);
		// The shared and copied text: the Arabic, a newline, then the reference and the
		// translation joined with no separator.
		String text = hadith.getArabicText() + "\n" + hadith.getReference() + hadith.getTranslation();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()),
				send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The sent text adds a line pointing to the app's store page, built from the package name;
		// the clipboard gets the text without that line.
		assertEquals(text + "\nShared via https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
				send.getStringExtra(Intent.EXTRA_TEXT));
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(activity.getString(R.string.hadith_copied_to_clip), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bookmarksListShowsTitlesAndOpensTheHadith() {
		db.updateBookmark(6, true);
		// Menu items are clicked by the ids ExampleActivity gives them.
		shadowOf(activity).clickMenuItem(ExampleActivity.MENU_BOOKMARKS);
		ListView bookmarks = list(android.R.id.list);
		assertEquals(1, bookmarks.getCount());
		// The bookmark row shows the book title and, in the view named for the chapter number, the
		// chapter title.
		assertEquals("Knowledge", text(bookmarks.getChildAt(0), R.id.bookmarkBookNameText));
		assertEquals("The superiority of knowledge", text(bookmarks.getChildAt(0), R.id.bookmarkChapterNumberText));

		// Tapping opens the single-hadith screen, whose views live inside hadith_flipper.
		tap(bookmarks, 0);
		assertEquals(db.getHadith(6).getArabicText(), text(activity.findViewById(R.id.hadith_flipper), R.id.rowHadithArabicText));
	}

	@Test
	public void notesListShowsTitlesAndNoteAndOpensTheHadith() {
		db.updateNote(3, "remember");
		shadowOf(activity).clickMenuItem(ExampleActivity.MENU_NOTES);
		ListView notes = list(android.R.id.list);
		assertEquals(1, notes.getCount());
		View row = notes.getChildAt(0);
		assertEquals("Belief", text(row, R.id.notesBookNameText));
		assertEquals("What is part of faith", text(row, R.id.noteChapterNumberText));
		assertEquals("Note : remember", text(row, R.id.noteText));

		tap(notes, 0);
		assertEquals("Sahih al-Bukhari 10", text(activity.findViewById(R.id.hadith_flipper), R.id.rowHadithReferenceText));
	}

	@Test
	public void singleHadithShowsItAndItsNoteIconEditsTheNote() {
		db.updateNote(5, "old");
		// Called directly, as the notes list would call it, and then the looper runs the replace.
		activity.onHadithSelected(5);
		ShadowLooper.idleMainLooper();
		View shown = activity.findViewById(R.id.hadith_flipper);
		Hadith hadith = db.getHadith(5);
		assertEquals(hadith.getTranslation(), text(shown, R.id.rowHadithTranslationText));
		assertEquals("Sahih al-Bukhari 71", text(shown, R.id.rowHadithReferenceText));
		// The single view hides the bookmark icon and the row number that list rows show.
		assertFalse(shown(shown, R.id.rowBookmarkImage) || shown(shown, R.id.hadith_listitem_number));

		click(activity.findViewById(R.id.rowNotesImage));
		assertEquals(1, flipper(R.id.hadith_flipper));
		assertEquals("old", ((EditText) activity.findViewById(R.id.notes_editText)).getText().toString());
		writeNote("new");
		assertEquals(0, flipper(R.id.hadith_flipper));
		assertEquals("new", db.getHadith(5).getNotes());
		// Reopening the editor shows the stored note.
		click(activity.findViewById(R.id.rowNotesImage));
		assertEquals("new", ((EditText) activity.findViewById(R.id.notes_editText)).getText().toString());
	}

	@Test
	public void singleHadithOnApi15ShowsATranslationWithoutArabicLetters() {
		int sdk = Build.VERSION.SDK_INT;
		// SDK_INT is faked as 15 to take the path for old releases; the finally block restores it
		// so later tests see the real value.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 15);
		try {
			activity.onHadithSelected(5);
			ShadowLooper.idleMainLooper();
			View shown = activity.findViewById(R.id.hadith_flipper);
			assertEquals(db.getHadith(5).getTranslation(), text(shown, R.id.rowHadithTranslationText));
			assertEquals("Sahih al-Bukhari 71", text(shown, R.id.rowHadithReferenceText));
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}

	@Test
	public void fontDialogStoresAUsersSizeAndRedrawsTheChapter() {
		ListView hadiths = openChapter(0, 0);
		shadowOf(activity).clickMenuItem(ExampleActivity.MENU_FONT_SIZE);
		ShadowLooper.idleMainLooper();
		View dialog = activity.getSupportFragmentManager().findFragmentByTag("font").getView();
		SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.resizeTextSeekBar);
		assertEquals(8, seekBar.getProgress());
		seekBar.setProgress(40);
		// Setting the progress stores a size at once, with no OK press needed.
		assertEquals(20, SharedData.getInstance().getFontSize());

		// A key press moves the bar the way a user would; after it the stored size is expected to
		// be the progress plus 12.
		seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		int size = SharedData.getInstance().getFontSize();
		assertEquals(seekBar.getProgress() + 12, size);
		// Lets the dialog's callback reach onFontSizeChanged, which redraws the tagged chapter
		// screen.
		ShadowLooper.idleMainLooper();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, activity.getResources().getDisplayMetrics());
		assertEquals(px, ((TextView) hadiths.getChildAt(0).findViewById(R.id.rowHadithTranslationText)).getTextSize(), 0.01);

		// OK dismisses the dialog, so its tag no longer finds a fragment.
		click(dialog.findViewById(R.id.dialog_ok_container));
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("font"));
	}

	/**
	 * The adapter is built directly with layout id 0, and one row is reused as a ListView would
	 * reuse it, to check each icon is both shown and hidden again.
	 */
	@Test
	public void hadithRowSetsEachIconBothWaysOnAReusedRow() {
		Hadith marked = new Hadith();
		marked.setBookmark(true);
		marked.setNotes("a note");
		ArrayList<Hadith> hadiths = new ArrayList<>();
		hadiths.add(new Hadith());
		hadiths.add(marked);
		hadiths.add(new Hadith());
		HadithAdapter adapter = new HadithAdapter(activity, 0, hadiths);
		View row = adapter.getView(0, null, null);
		// assertSame confirms the adapter filled the row passed in rather than making a new one.
		assertSame(row, adapter.getView(1, row, null));
		assertTrue(shown(row, R.id.rowBookmarkImage) && shown(row, R.id.rowNotesImage) && shown(row, R.id.rowHadithNote));
		adapter.getView(2, row, null);
		assertFalse(shown(row, R.id.rowBookmarkImage) || shown(row, R.id.rowNotesImage) || shown(row, R.id.rowHadithNote));
	}
}
