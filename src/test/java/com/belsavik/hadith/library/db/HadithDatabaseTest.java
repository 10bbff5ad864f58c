/*
 * Tests the database layer against the bundled data. setUp repeats what the example host does: it
 * clears the singletons, names the database and points Utils.databasePath at the app's database
 * folder, all before the first getInstance, which installs and opens the file. Results are
 * compared as id strings so that order and contents are checked in one assertion.
 */
package com.belsavik.hadith.library.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belsavik.hadith.library.data.SharedData;
import com.belsavik.hadith.library.model.Book;
import com.belsavik.hadith.library.model.Chapter;
import com.belsavik.hadith.library.model.Hadith;
import com.belsavik.hadith.library.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HadithDatabaseTest {

    private Context app;
    private HadithDatabase db;

    @Before
    public void setUp() {
        HadithDatabase.setInstance(null);
        SharedData.setmSharedData(null);
        app = RuntimeEnvironment.getApplication();
        SharedData.getInstance().setDatabaseName("hadith");
        SharedData.getInstance().setDatabaseFileName("hadith.sqlite");
        // Must be set before getInstance; it ends with a separator so a file name can be appended.
        Utils.databasePath = app.getDatabasePath("hadith").getParent() + File.separator;
        db = HadithDatabase.getInstance(app);
    }

    /**
     * Joins the ids with single spaces; an empty list gives an empty string.
     */
    private static String ids(ArrayList<Hadith> hadiths) {
        StringBuilder ids = new StringBuilder();
        for (Hadith hadith : hadiths) {
            ids.append(hadith.getId()).append(' ');
        }
        return ids.toString().trim();
    }

    @Test
    public void installsTheBundledDatabaseOnceAndKeepsWhatIsStored() {
        assertTrue(db.isDataExists);
        assertTrue(app.getDatabasePath("hadith").isFile());
        ArrayList<Book> books = db.getAllBooks();
        assertEquals(2, books.size());
        assertEquals("Belief", books.get(0).getTitle());
        ArrayList<Chapter> chapters = db.getBookChapters(2);
        assertEquals(2, chapters.size());
        assertEquals("The superiority of knowledge", chapters.get(0).getTitle());
        // Chapter ids run across books, so the second book's first chapter has id 3 and holds
        // hadiths 5 and 6.
        assertEquals("5 6", ids(db.getHadithsOfChapter(3)));

        db.updateNote(5, "kept");
        // A second getInstance call reads back the note written through the first.
        assertEquals("kept", HadithDatabase.getInstance(app).getHadith(5).getNotes());
    }

    @Test
    public void searchesMatchInIdOrderAndTakeQuotes() {
        // Matches come back in ascending id order.
        assertEquals("2 6 8", ids(db.getCursorToHadith(db.searchArabic("مِنَ"))));
        assertEquals("1", ids(db.getCursorToHadith(db.searchTranslation("Allah's"))));
        // A quote in the search term must not break the query; no Arabic text holds this term, so
        // nothing is found.
        assertEquals("", ids(db.getCursorToHadith(db.searchArabic("it's"))));
        // Hadith 2 holds "faith" only at the start and before a full stop.
        assertEquals("4", ids(db.getCursorToHadith(db.searchTranslation("faith"))));
    }

    @Test
    public void looksUpByIdOrGivesABlankObject() {
        Hadith hadith = db.getHadith(7);
        assertEquals(2, hadith.getBook());
        assertEquals(4, hadith.getChapter());
        assertEquals("Sahih al-Bukhari 69", hadith.getReference());
        assertTrue(hadith.getTranslation().startsWith("Facilitate things"));
        assertTrue(hadith.getArabicText().startsWith("يَسِّرُوا"));
        assertEquals("Sahih al-Bukhari 110", db.getHadithById(8).getReference());
        assertEquals("The manners of teaching", db.getChapter(4).getTitle());
        assertEquals("Knowledge", db.getBook(2).getTitle());

        // A missing id gives a blank object, not null: id 0 and null strings.
        assertEquals(0, db.getHadith(99).getId());
        assertNull(db.getHadithById(99).getReference());
        assertNull(db.getChapter(99).getTitle());
        assertNull(db.getBook(99).getTitle());
    }

    @Test
    public void storedFlagsFillTheBookmarksAndNotesLists() {
        assertEquals("", ids(db.getBookmarksList()));
        db.updateBookmark(6, true);
        db.updateBookmark(3, true);
        // The bookmarks list is in ascending id order, whatever order the flags were set in.
        assertEquals("3 6", ids(db.getBookmarksList()));
        assertTrue(db.getHadith(6).isBookmark());
        db.updateBookmark(6, false);
        assertEquals("3", ids(db.getBookmarksList()));
        assertFalse(db.getHadith(6).isBookmark());

        assertEquals("", ids(db.getNotesList()));
        db.updateNote(2, "first");
        db.updateNote(4, "second");
        assertEquals("2 4", ids(db.getNotesList()));
        // Setting an empty note counts as removing it.
        db.updateNote(2, "");
        assertEquals("4", ids(db.getNotesList()));
        assertEquals("second", db.getNotesList().get(0).getNotes());
        // Rows in the notes list carry their bookmark flag as well.
        assertFalse(db.getNotesList().get(0).isBookmark());
    }
}
