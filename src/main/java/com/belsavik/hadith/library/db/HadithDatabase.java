/*
 * Gives the app one shared access point to its SQLite hadith database, and fills that database
 * from a zipped copy bundled as a raw resource when the hadith table has no rows. Callers get the
 * object through getInstance, which runs the emptiness check and the copy before returning it.
 * Nearly every read or write method calls openDB, runs one query on the shared cursor or
 * ContentValues fields, maps the rows into Hadith, Chapter or Book objects, and then closeDB
 * releases the connection and the cursor. The two search methods differ: they return an open
 * Cursor and leave the connection open, and getCursorToHadith turns such a cursor into a list.
 */
package com.belsavik.hadith.library.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belsavik.hadith.library.R;
import com.belsavik.hadith.library.data.SharedData;
import com.belsavik.hadith.library.model.Book;
import com.belsavik.hadith.library.model.Chapter;
import com.belsavik.hadith.library.model.Hadith;
import com.belsavik.hadith.library.utils.Utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class HadithDatabase {

    /**
     * Shared singleton; getInstance creates it on first use and setInstance can replace it.
     */
    private static HadithDatabase instance;
    private DatabaseHelper databaseHelper;
    private SQLiteDatabase sqLiteDatabase;
    /**
     * Result cursor shared by the query methods; closeDB closes it and clears it, so a cursor kept
     * in this field never outlives the call that filled it.
     */
    private Cursor cursor;
    /**
     * Holds the values of the latest update; closeDB clears it after each write.
     */
    private ContentValues contentValues;
    /**
     * Set by createDataBase: true when opening and the emptiness check finished without an
     * exception, false when one escaped.
     */
    public boolean isDataExists;
    /**
     * Application context, taken in the constructor, so the singleton never holds a reference to a
     * short-lived Activity.
     */
    private Context context;

    /**
     * Builds the singleton on the first call, but runs createDataBase on every call, so each
     * caller pays for an open, a one-row query and a close, and an empty database is refilled at
     * whatever point it is detected.
     */
    public static HadithDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new HadithDatabase(context.getApplicationContext());
        }
        instance.createDataBase();
        return instance;
    }

    public static void setInstance(HadithDatabase db) {
        instance = db;
    }

    private HadithDatabase(Context context) {
        this.context = context;
    }

    /**
     * Opens the database, which creates the three tables through DatabaseHelper.onCreate when the
     * file is new, then copies the bundled data in when the hadith table has no rows.
     */
    private void createDataBase() {

        try {
            openDB();
            // isEmptyDB closes the connection in its finally block, so the database file is no
            // longer held open when copyZippedDatabase overwrites it.
            if (isEmptyDB()) {
                copyZippedDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
            isDataExists = false;
            return;
        }
        // Also reached when the copy fails, because copyZippedDatabase catches and prints its own
        // exceptions, so none of them reach the catch above.
        isDataExists = true;
    }

    /**
     * Treats the database as empty when the probe query returns zero rows and also when it throws,
     * for example when the hadith table cannot be read.
     */
    private boolean isEmptyDB() {
        try {
            openDB();
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM hadith LIMIT 1", null);
            return !(cursor != null && cursor.getCount() > 0);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        } finally {
            // Closing here also closes the shared cursor that the probe query just assigned.
            closeDB();
        }
    }

    // Extracts the bundled database file from the zipped raw resource into the database path.
    public void copyZippedDatabase() {

        // The stream is opened outside the try, so a missing raw resource throws to the caller
        // rather than being caught below.
        ZipInputStream zipIn = new ZipInputStream(context.getResources().openRawResource(R.raw.data));
        ZipEntry ze;
        byte[] buffer;
        int count;
        FileOutputStream fout;
        try {
            ze = zipIn.getNextEntry();
            while (ze != null) {
                // The entry name is compared without regard to case against SharedData's
                // databaseFileName, while the output file is named with databaseName, so the name
                // inside the zip and the name on disk can differ.
                if (ze.getName().equalsIgnoreCase(SharedData.getInstance().databaseFileName)) {
                    // Each matching entry opens a new FileOutputStream on the same path, which
                    // truncates the file, so if several entries match, the last one written is
                    // what remains.
                    fout = new FileOutputStream(Utils.databasePath + SharedData.getInstance().databaseName);
                    buffer = new byte[10240];
                    // read returns -1 at the end of the current entry, so the loop copies at most
                    // 10240 bytes per pass and stops exactly at the entry boundary without reading
                    // into the next entry.
                    while ((count = zipIn.read(buffer)) > 0) {
                        fout.write(buffer, 0, count);
                    }
                    fout.flush();
                    fout.close();
                    zipIn.closeEntry();
                }
                // Scanning continues after a match until getNextEntry returns null at the end of
                // the archive.
                ze = zipIn.getNextEntry();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                zipIn.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Open helper bound to the file named by SharedData.databaseName at Utils.DATABASE_VERSION;
     * openDB creates a new one each time it reopens the connection.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context, String name,
                              SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // SQLiteOpenHelper calls this only when it creates the file, which happens before any
            // bundled data is copied over it.
            createDatabaseTables(db);
        }

        /**
         * Left empty, so raising Utils.DATABASE_VERSION changes no tables or rows in an existing
         * file.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

        /**
         * The column names come from the Utils arrays by index, and the mapping methods below read
         * the same indices, so reordering an array changes both the schema and what each setter
         * receives.
         */
        private void createDatabaseTables(SQLiteDatabase db) {
            try {
                // Nine columns: an autoincrement id at index 0, two integer keys at 1 and 2 (the
                // book and chapter that the mappers set), a bookmark flag at 3 stored as 0 or 1,
                // and text columns at 4 to 8; the Hadith mappers read indices 0 through 7.
                db.execSQL("CREATE TABLE IF NOT EXISTS hadith (" +
                        Utils.HADITH_COLUMN_NAMES[0] + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT , " +
                        Utils.HADITH_COLUMN_NAMES[1] + " INTEGER NOT NULL DEFAULT 0 , " +
                        Utils.HADITH_COLUMN_NAMES[2] + " INTEGER NOT NULL DEFAULT 0 , " +
                        Utils.HADITH_COLUMN_NAMES[3] + " BOOL DEFAULT 0 , " +
                        Utils.HADITH_COLUMN_NAMES[4] + " TEXT DEFAULT NULL, " +
                        Utils.HADITH_COLUMN_NAMES[5] + " TEXT DEFAULT NULL, " +
                        Utils.HADITH_COLUMN_NAMES[6] + " TEXT DEFAULT NULL, " +
                        Utils.HADITH_COLUMN_NAMES[7] + " TEXT DEFAULT NULL, " +
                        Utils.HADITH_COLUMN_NAMES[8] + " TEXT DEFAULT NULL )"
                );
                // Chapter index 3 holds the value that getBookChapters filters on and that the
                // mapper passes to setBook.
                db.execSQL("CREATE TABLE IF NOT EXISTS chapters (" +
                        Utils.CHAPTERS_COLUMN_NAMES[0] + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT , " +
                        Utils.CHAPTERS_COLUMN_NAMES[1] + " TEXT DEFAULT NULL , " +
                        Utils.CHAPTERS_COLUMN_NAMES[2] + " TEXT DEFAULT NULL , " +
                        Utils.CHAPTERS_COLUMN_NAMES[3] + " TEXT DEFAULT NULL , " +
                        Utils.CHAPTERS_COLUMN_NAMES[4] + " INTEGER DEFAULT 0, " +
                        Utils.CHAPTERS_COLUMN_NAMES[5] + " TEXT DEFAULT NULL, " +
                        Utils.CHAPTERS_COLUMN_NAMES[6] + " INTEGER DEFAULT 0 )");
                // Exceptions are caught inside this method, so a failed CREATE leaves the new file
                // without that table and without an error reaching openDB.
                db.execSQL("CREATE TABLE IF NOT EXISTS books (" +
                        Utils.BOOKS_COLUMN_NAMES[0] + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT , " +
                        Utils.BOOKS_COLUMN_NAMES[1] + " TEXT DEFAULT NULL , " +
                        Utils.BOOKS_COLUMN_NAMES[2] + " BOOL DEFAULT 0 )");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reuses the current connection while it is open, and otherwise builds a fresh helper and
     * connection; all three conditions are checked so that the state closeDB leaves behind, with
     * both fields set to null, also leads to a reopen.
     */
    public void openDB() {
        if (databaseHelper == null || sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
            databaseHelper = new DatabaseHelper(context, SharedData.getInstance().databaseName, null, Utils.DATABASE_VERSION);
            // getWritableDatabase is the point where the file is created and onCreate runs, and
            // where an unopenable file throws to the caller.
            sqLiteDatabase = databaseHelper.getWritableDatabase();
        }
    }

    /**
     * Closes the database and the helper, then the shared cursor and ContentValues; a cursor that
     * a search method returned is a local and is not closed here.
     */
    public void closeDB() {
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
            sqLiteDatabase.close();
            databaseHelper.close();
            sqLiteDatabase = null;
            databaseHelper = null;
        }
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        if (contentValues != null) {
            contentValues = null;
        }
    }

    /**
     * The pattern has a % on both sides, so a hit is any row whose column 5 contains the text
     * anywhere, and results come back in id order; for example, searching for it's builds LIKE
     * '%it''s%'.
     */
    public Cursor searchArabic(String arabicText) {

        // Quotes are doubled so the search text stays inside the SQL string literal.
        String selectQuery = "SELECT * FROM hadith WHERE "
                + Utils.HADITH_COLUMN_NAMES[5] + " Like '%" + String.valueOf(arabicText).replace("'", "''") + "%'"
                + " ORDER BY " + Utils.HADITH_COLUMN_NAMES[0] + " ASC;";

        String[] selectionArgs = new String[]{
                arabicText + ""
        };

        // Hands the caller an open cursor, and the connection stays open until another method
        // calls closeDB.
        return searchArabic(selectQuery, selectionArgs, null);
    }

    /**
     * Unlike searchArabic, the pattern puts a space on each side of the word, so "mercy" matches
     * "of mercy and" but not a text that starts with "mercy" or has it just before punctuation; a
     * null word becomes the text "null" through String.valueOf.
     */
    public Cursor searchTranslation(String word) {

        // Quotes are doubled so the search text stays inside the SQL string literal.
        String selectQuery = "SELECT * FROM hadith WHERE "
                + Utils.HADITH_COLUMN_NAMES[6] + " Like '% " + String.valueOf(word).replace("'", "''") + " %'"
                + " ORDER BY " + Utils.HADITH_COLUMN_NAMES[0] + " ASC;";

        String[] selectionArgs = new String[]{
                word + ""
        };

        return searchArabic(selectQuery, selectionArgs, null);
    }

    // Runs the raw query as given; selectionArgs and groupBY are not used.
    public Cursor searchArabic(String selectQuery, String[] selectionArgs, String[] groupBY) {

        // A local, not the shared field, so closeDB does not close it; closing it is up to the
        // caller, for example after getCursorToHadith.
        Cursor cursor = null;

        try {
            openDB();
            // Exceptions are printed and swallowed, so the caller gets null when the query fails.
            cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cursor;
    }

    /**
     * Selects rows whose column 2 equals chapterID and maps each one into a Hadith; an empty or
     * failed query yields an empty list, not null.
     */
    public ArrayList<Hadith> getHadithsOfChapter(int chapterID) {

        ArrayList<Hadith> hadithList = new ArrayList<>();

        try {
            openDB();

            cursor = sqLiteDatabase.query("hadith",
                    null,
                    Utils.HADITH_COLUMN_NAMES[2] + " = ?",
                    new String[]{chapterID + ""},
                    null,
                    null,
                    Utils.HADITH_COLUMN_NAMES[2],
                    null);
            // getCount is checked first because moveToFirst on an empty cursor would leave the
            // do-while reading from an invalid row.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Hadith hadith = new Hadith();

                    hadith.setId(cursor.getInt(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[0])));

                    hadith.setBook(cursor.getInt(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[1])));

                    hadith.setChapter(cursor.getInt(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[2])));

                    // Any positive stored value counts as bookmarked; 0 and NULL both read back as
                    // 0 from getInt, so both give false.
                    if (cursor.getInt(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[3])) > 0) {
                        hadith.setBookmark(true);
                    } else {
                        hadith.setBookmark(false);
                    }

                    hadith.setNotes(cursor.getString(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[4])));

                    hadith.setArabicText(cursor.getString(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[5])));

                    hadith.setTranslation(cursor.getString(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[6])));

                    hadith.setReference(cursor.getString(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[7])));

                    hadithList.add(hadith);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after the list is built, closing both the cursor and the connection, so the
            // returned objects hold plain copied values.
            closeDB();
        }

        return hadithList;
    }

    /**
     * Looks up by id in column 0 and returns a default Hadith when nothing matches or the query
     * fails.
     */
    public Hadith getHadith(int itemId) {
        Hadith hadith = new Hadith();
        try {
            openDB();

            cursor = sqLiteDatabase.query("hadith",
                    null,
                    Utils.HADITH_COLUMN_NAMES[0] + " = ? ",
                    new String[]{itemId + ""},
                    null,
                    null,
                    Utils.HADITH_COLUMN_NAMES[0],
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Each pass replaces hadith, so if more than one row came back, the last row is
                // what gets returned.
                do {
                    hadith = new Hadith();

                    hadith.setId(cursor.getInt(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[0])));

                    hadith.setBook(cursor.getInt(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[1])));

                    hadith.setChapter(cursor.getInt(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[2])));

                    if (cursor.getInt(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[3])) > 0) {
                        hadith.setBookmark(true);
                    } else {
                        hadith.setBookmark(false);
                    }

                    hadith.setNotes(cursor.getString(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[4])));

                    hadith.setArabicText(cursor.getString(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[5])));

                    hadith.setTranslation(cursor.getString(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[6])));

                    hadith.setReference(cursor.getString(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[7])));


                } while (cursor.moveToNext());

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDB();
        }
        return hadith;
    }

    /**
     * Same lookup by id as getHadith, but maps only the first row and orders by column 1 instead
     * of column 0.
     */
    public Hadith getHadithById(int id) {

        Hadith hadith = new Hadith();

        try {
            openDB();

            cursor = sqLiteDatabase.query("hadith",
                    null,
                    Utils.HADITH_COLUMN_NAMES[0] + " = ?",
                    new String[]{id + ""},
                    null,
                    null,
                    Utils.HADITH_COLUMN_NAMES[1],
                    null);
            // When no row matches, the Hadith created above is returned with default fields, so
            // callers cannot tell "not found" from an empty record without checking its fields.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                hadith.setId(cursor.getInt(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[0])));

                hadith.setBook(cursor.getInt(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[1])));

                hadith.setChapter(cursor.getInt(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[2])));

                if (cursor.getInt(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[3])) > 0) {
                    hadith.setBookmark(true);
                } else {
                    hadith.setBookmark(false);
                }

                hadith.setNotes(cursor.getString(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[4])));

                hadith.setArabicText(cursor.getString(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[5])));

                hadith.setTranslation(cursor.getString(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[6])));

                hadith.setReference(cursor.getString(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[7])));

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDB();
        }
        return hadith;
    }

    /**
     * Returns every row whose column 3 equals "1", ordered by column 1; this matches the 1 that
     * updateBookmark stores for true.
     */
    public ArrayList<Hadith> getBookmarksList() {

        ArrayList<Hadith> hadithList = new ArrayList<>();

        try {
            openDB();

            // The read runs inside a transaction that the finally block always ends; it is marked
            // successful only if the mapping loop finishes.
            sqLiteDatabase.beginTransaction();

            cursor = sqLiteDatabase.query("hadith",
                    null,
                    Utils.HADITH_COLUMN_NAMES[3] + " = ?",
                    new String[]{"1"},
                    null,
                    null,
                    Utils.HADITH_COLUMN_NAMES[1],
                    null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Hadith hadith = new Hadith();

                    hadith.setId(cursor.getInt(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[0])));

                    hadith.setBook(cursor.getInt(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[1])));

                    hadith.setChapter(cursor.getInt(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[2])));

                    // Set to true without reading the column, since the selection already allows
                    // only flagged rows.
                    hadith.setBookmark(true);

                    hadith.setNotes(cursor.getString(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[4])));

                    hadith.setArabicText(cursor.getString(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[5])));

                    hadith.setTranslation(cursor.getString(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[6])));

                    hadith.setReference(cursor.getString(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[7])));

                    hadithList.add(hadith);

                } while (cursor.moveToNext());

            }

            sqLiteDatabase.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sqLiteDatabase.endTransaction();
            closeDB();
        }
        return hadithList;
    }

    /**
     * Writes the bookmark flag for one id and reports true whenever update does not throw,
     * including when no row has that id, because the affected-row count is ignored.
     */
    public boolean updateBookmark(int id, boolean isBookmark) {
        try {
            openDB();

            contentValues = new ContentValues();
            // ContentValues stores a Boolean as the integer 1 or 0, which getBookmarksList matches
            // with "1" and the mappers read back with getInt.
            contentValues.put(Utils.HADITH_COLUMN_NAMES[3], isBookmark);

            this.sqLiteDatabase.update("hadith", contentValues, Utils.HADITH_COLUMN_NAMES[0] + "=?", new String[]{id + ""});

            return true;
        } catch (Exception e) {
            return false;
        } finally {
            closeDB();
        }
    }

    /**
     * Collects the rows with notes, ordered by column 1, inside the same transaction pattern as
     * getBookmarksList.
     */
    public ArrayList<Hadith> getNotesList() {

        ArrayList<Hadith> hadithList = new ArrayList<>();

        try {
            openDB();

            sqLiteDatabase.beginTransaction();

            // In SQLite, a comparison with NULL is never true, so this keeps rows whose notes are
            // a non-empty string and leaves out both the empty string and NULL.
            cursor = sqLiteDatabase.query("hadith",
                    null,
                    Utils.HADITH_COLUMN_NAMES[4] + " != ? ",
                    new String[]{""},
                    null,
                    null,
                    Utils.HADITH_COLUMN_NAMES[1],
                    null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                do {
                    Hadith hadith = new Hadith();

                    hadith.setId(cursor.getInt(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[0])));

                    hadith.setBook(cursor.getInt(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[1])));

                    hadith.setChapter(cursor.getInt(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[2])));

                    hadith.setBookmark(cursor.getInt(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[3])) > 0);

                    hadith.setNotes(cursor.getString(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[4])));

                    hadith.setArabicText(cursor.getString(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[5])));

                    hadith.setTranslation(cursor.getString(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[6])));

                    hadith.setReference(cursor.getString(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[7])));

                    hadithList.add(hadith);

                } while (cursor.moveToNext());

            }

            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sqLiteDatabase.endTransaction();
            closeDB();
        }

        return hadithList;
    }

    /**
     * Overwrites the notes text for one id and returns true unless update throws; as in
     * updateBookmark, a missing id still returns true.
     */
    public boolean updateNote(int id, String notes) {
        try {
            openDB();

            contentValues = new ContentValues();

            // Passing null or "" stores a value that the != '' filter in getNotesList leaves out,
            // which removes the hadith from the notes list.
            contentValues.put(Utils.HADITH_COLUMN_NAMES[4], notes);

            this.sqLiteDatabase.update("hadith", contentValues, Utils.HADITH_COLUMN_NAMES[0] + "=?", new String[]{id + ""});

            return true;
        } catch (Exception e) {
            return false;
        } finally {
            closeDB();
        }
    }

    /**
     * Reads every row of books in id order inside a transaction; an empty table or a failed query
     * returns an empty list.
     */
    public ArrayList<Book> getAllBooks() {
        ArrayList<Book> books = new ArrayList<>();
        try {

            openDB();

            sqLiteDatabase.beginTransaction();

            cursor = sqLiteDatabase.query("books",
                    null,
                    null,
                    null,
                    null,
                    null,
                    Utils.BOOKS_COLUMN_NAMES[0],
                    null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Book book = new Book();

                    book.setId(cursor.getInt(cursor.getColumnIndex(Utils.BOOKS_COLUMN_NAMES[0])));

                    book.setTitle(cursor.getString(cursor.getColumnIndex(Utils.BOOKS_COLUMN_NAMES[1])));

                    book.setArabicTitle(cursor.getString(cursor.getColumnIndex(Utils.BOOKS_COLUMN_NAMES[2])));

                    books.add(book);
                } while (cursor.moveToNext());
            }

            sqLiteDatabase.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sqLiteDatabase.endTransaction();
            closeDB();
        }
        return books;
    }

    /**
     * Returns the chapters whose column 3 equals book_id, in id order, without the transaction
     * that the book and note readers use.
     */
    public ArrayList<Chapter> getBookChapters(int book_id) {
        ArrayList<Chapter> bookChapters = new ArrayList<>();
        try {

            openDB();

            Chapter bookChapter;

            cursor = sqLiteDatabase.query("chapters",
                    null,
                    Utils.CHAPTERS_COLUMN_NAMES[3] + " = ?",
                    new String[]{book_id + ""},
                    null,
                    null,
                    Utils.CHAPTERS_COLUMN_NAMES[0],
                    null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                do {
                    bookChapter = new Chapter();

                    bookChapter.setId(cursor.getInt(cursor.getColumnIndex(Utils.CHAPTERS_COLUMN_NAMES[0])));

                    bookChapter.setTitle(cursor.getString(cursor.getColumnIndex(Utils.CHAPTERS_COLUMN_NAMES[1])));

                    bookChapter.setArabicTitle(cursor.getString(cursor.getColumnIndex(Utils.CHAPTERS_COLUMN_NAMES[2])));

                    bookChapter.setBook(cursor.getInt(cursor.getColumnIndex(Utils.CHAPTERS_COLUMN_NAMES[3])));

                    bookChapters.add(bookChapter);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDB();
        }
        return bookChapters;
    }

    /**
     * Looks up one chapter by id, keeping the last row mapped, and returns a default Chapter when
     * none matches.
     */
    public Chapter getChapter(int chapter_id) {
        Chapter bookChapter = new Chapter();
        try {

            openDB();

            cursor = sqLiteDatabase.query("chapters",
                    null,
                    Utils.CHAPTERS_COLUMN_NAMES[0] + " = ?",
                    new String[]{chapter_id + ""},
                    null,
                    null,
                    Utils.CHAPTERS_COLUMN_NAMES[0],
                    null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                do {
                    bookChapter = new Chapter();

                    bookChapter.setId(cursor.getInt(cursor.getColumnIndex(Utils.CHAPTERS_COLUMN_NAMES[0])));

                    bookChapter.setTitle(cursor.getString(cursor.getColumnIndex(Utils.CHAPTERS_COLUMN_NAMES[1])));

                    bookChapter.setArabicTitle(cursor.getString(cursor.getColumnIndex(Utils.CHAPTERS_COLUMN_NAMES[2])));

                    bookChapter.setBook(cursor.getInt(cursor.getColumnIndex(Utils.CHAPTERS_COLUMN_NAMES[3])));

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDB();
        }
        return bookChapter;
    }

    /**
     * Looks up one book by id inside a transaction and returns a default Book when none matches;
     * as in getChapter, the loop keeps the last row.
     */
    public Book getBook(int book_id) {
        Book book = new Book();

        try {

            openDB();

            sqLiteDatabase.beginTransaction();


            cursor = sqLiteDatabase.query("books",
                    null,
                    Utils.BOOKS_COLUMN_NAMES[0] + " = ?",
                    new String[]{book_id + ""},
                    null,
                    null,
                    Utils.BOOKS_COLUMN_NAMES[0],
                    null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    book = new Book();

                    book.setId(cursor.getInt(cursor.getColumnIndex(Utils.BOOKS_COLUMN_NAMES[0])));

                    book.setTitle(cursor.getString(cursor.getColumnIndex(Utils.BOOKS_COLUMN_NAMES[1])));

                    book.setArabicTitle(cursor.getString(cursor.getColumnIndex(Utils.BOOKS_COLUMN_NAMES[2])));

                } while (cursor.moveToNext());
            }

            sqLiteDatabase.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sqLiteDatabase.endTransaction();
            closeDB();
        }
        return book;
    }

    /**
     * Maps a cursor from searchArabic or searchTranslation into Hadith objects; it moves the
     * cursor but neither closes it nor touches the database connection, so the caller still owns
     * both.
     */
    public ArrayList<Hadith> getCursorToHadith(Cursor cursor) {
        ArrayList<Hadith> hadithList = new ArrayList<>();
        try {
            // A null cursor, which a failed search returns, and an empty one both give an empty
            // list.
            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();

                do {
                    Hadith hadith = new Hadith();

                    hadith.setId(cursor.getInt(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[0])));

                    hadith.setBook(cursor.getInt(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[1])));

                    hadith.setChapter(cursor.getInt(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[2])));

                    if (cursor.getInt(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[3])) > 0) {
                        hadith.setBookmark(true);
                    } else {
                        hadith.setBookmark(false);
                    }

                    hadith.setNotes(cursor.getString(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[4])));

                    hadith.setArabicText(cursor.getString(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[5])));

                    hadith.setTranslation(cursor.getString(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[6])));

                    hadith.setReference(cursor.getString(cursor.getColumnIndex(Utils.HADITH_COLUMN_NAMES[7])));

                    hadithList.add(hadith);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return hadithList;
    }


}
