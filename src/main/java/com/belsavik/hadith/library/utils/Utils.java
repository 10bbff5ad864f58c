package com.belsavik.hadith.library.utils;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;

/**
 * Various constants and utility methods for the Quran app
 */
public class Utils {

	// The tag we use when logging, so that our messages can be distinguished
	// from other messages in the log.
	public static final String TAG = "QuranLib";

	// Set this to true to enable very verbose logging.
	public static final boolean LOGVV = false;

	/**
	 * The version of the expansion file
	 */
	public static int XAPK_VERSION = 2;

	/**
	 * The expected size of the main expansion file in bytes
	 */
	public static long XAPK_MAIN_SIZE = 57785283;

	/**
	 * The ad unit ID
	 */
	public static String AD_UNIT_ID;

	public static String AD_URL;

	/**
	 * The book title
	 */
	public static String BOOK_TITLE;

	/**
	 * The name of the database authority
	 */
	public static String AUTHORITY = "com.belsavik.hadith.library.db.HadithDataProvider";

	/**
	 * A constant to identify the search URI
	 */
	public static Uri SEARCH_URI = Uri.parse("content://" + AUTHORITY + "/quran/search");

	/**
	 * Whether the surah service is running
	 */
	public static boolean SURAH_SERVICE_RUNNING = false;

	/**
	 * Intent actions
	 */
	public static final String ACTION_WIDGET_UPDATE_FROM_ACTIVITY = "ACTION_WIDGET_UPDATE_FROM_ACTIVITY";
	public static final String ACTION_WIDGET_UPDATE_FROM_ALARM = "ACTION_WIDGET_UPDATE_FROM_ALARM";
	public static final String ACTION_WIDGET_UPDATE_FROM_WIDGET = "ACTION_WIDGET_UPDATE_FROM_WIDGET";
	public static final String ACTION_VIEW_SURAH = "ACTION_VIEW_SURAH";
	public static final String TAFSEER = "tafseer";

	public static final String HADITH_TABLE_NAME = "hadith";
	public static final String CHAPTERS_TABLE_NAME = "chapters";
	public static final String BOOKS_TABLE_NAME = "books";
	
	public static final String[] HADITH_COLUMN_NAMES = { "id", "book_id", "chapter_id", "isbookmark", "notes", "hadith_arabic", "hadith", "hadith_ravi" };
	public static final String[] CHAPTERS_COLUMN_NAMES = { "id", "title", "title_arabic", "book" };
	public static final String[] BOOKS_COLUMN_NAMES = { "id", "title", "title_arabic" };

	public static boolean IS_SPANNABLE = false;

	/**
	 * Facebook sharing settings
	 */

	public static final String FB_SHARE_LINK = "http://www.facebook.com/sample.page";
	public static String FB_SHARE_MESSAGE = "";
	public static String FB_SHARE_DESCRIPTION = "Description........";
	public static String FB_SHARE_FROM = "";

	public static final String FILENAME = "appData";

	public static final String SHARE_MAIL_FROM = "\n\nSent you from Example Studio's Quran App. You can download this app from ";

	public static int MAX_HADITH_TEXT_LENGTH = 300;

	public static int DATABASE_VERSION = 1;

	public static String SURAH_NUMBER = "surahNumber";
	public static String AYAH_NUMBER = "ayahNumber";

	/*
	 * The maximum and minimum font size
	 */
	public static final int MAXIMUM_FONT_SIZE = 70;
	public static final int MINIMUM_FONT_SIZE = 12;

	/**
	 * The request types to launch the activity
	 */
	public static final String REQUEST_TYPE = "requestType";
	public static final int REQUEST_CHAPTER_DETAILS = 1;
	public static final int REQUEST_SEARCH_DETAILS = 2;
	public static final int REQUEST_FAVORITES_DETAILS = 3;
	public static final int SEARCH_RESULTS_PER_PAGE = 11;

	/**
	 * The total number of surah's in the Quran
	 */
	public static final int TOTAL_SURAHS = 114;

	/**
	 * Download types and selection request codes
	 */
	public static final int DOWNLOAD_ARABIC = 1;
	public static final int DOWNLOAD_TRANSLATION = 2;
	public static final int DOWNLOAD_SURAH = 3;
	public static final int DOWNLOAD_COMPLETE_SURAH_ARABIC = 4;
	public static final int DOWNLOAD_COMPLETE_SURAH_TRANSLATION = 5;
	public static final int DOWNLOAD_INTRO = 6;
	public static final int SELECT_OPTIONS_REQUEST = 1;
	public static final int SELECT_TOC_REQUEST = 2;
	public static final int SELECTED_TOC_NAMES = 1;
	public static final int SELECTED_TOC_BOOKMARK = 2;
	public static final int SELECTED_TOC_NOTES = 3;
	
	/**
	 * Audio types
	 */
	public static final int AUDIO_ARABIC = 1;
	public static final int AUDIO_TRANSLATION = 2;
	public static final int AUDIO_SURAH = 3;
	public static final String AUDIO_EXTENSION = ".mp3";
	public static final int URDU_ID = 118;

	/**
	 * Constant used to identify file
	 */
	public static String databasePath;
	public static int databaseZipFileId;
	public static int readersFileName;
	public static int translaterFileName;
	public static final String SQLITE_EXTENSION = ".sqlite";

	public static int currentRepetition;

	/**
	 * Folder name under the external storage root that holds the app's files.
	 */
	private static String QuranDirectory = "com.tafheem";

	/**
	 * Returns null when external storage is not in the mounted state.
	 */
	public static String getQuranBaseDirectory() {
		String storageDirectory = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			storageDirectory = Environment.getExternalStorageDirectory() + File.separator + QuranDirectory;
		}

		return storageDirectory;
	}

	public static boolean isSDCardMounted() {

		return (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED));
	}

	/**
	 * True only if the folder exists or is created and the .nomedia file is then present.
	 */
	public static boolean makeQuranDirectory() {
		String path = QuranDirectory;
		boolean success;
		if (path != null) {
			File f = new File(Environment.getExternalStorageDirectory(), path);
			if (f.exists() && f.isDirectory()) {
				return writeNoMediaFile();
			}
			success = f.mkdirs();
			return success ? writeNoMediaFile() : false;
		} else {
			return false;
		}
	}

	/**
	 * The .nomedia file goes in the base directory, not inside Audio.
	 */
	public static boolean makeAudioDirectory() {
		String path = getAudioDirectory();
		boolean success;
		if (path != null) {
			File f = new File(Utils.getQuranBaseDirectory(), "Audio");
			if (f.exists() && f.isDirectory()) {
				return writeNoMediaFile();
			}
			success = f.mkdirs();
			return success ? writeNoMediaFile() : false;
		} else {
			return false;
		}
	}

	/**
	 * Write a ".nomedia" file to the quran directory, which indicates the
	 * Android Media Scanner to not scan this directory.
	 **/
	public static boolean writeNoMediaFile() {
		// An existing file counts as success, since createNewFile alone returns false when the
		// file is already there.
		File nomedia = new File(Utils.getQuranBaseDirectory() + "/.nomedia");
		boolean success = nomedia.exists();
		if (!success) {
			try {
				success = nomedia.createNewFile();
			} catch (IOException ioe) {
				success = false;
			}
		}
		return success;
	}

	public static boolean makeAudioDirectory(int readerId) {

		String path;

		// "#000.###" pads integers to at least three digits, e.g. 7 gives "007", 118 gives "118"
		// and 1234 gives "1234". With the separator not forced, whole numbers never end in a
		// separator.
		DecimalFormat nft = new DecimalFormat("#000.###");
		nft.setDecimalSeparatorAlwaysShown(false);

		path = getAudioDirectory() + File.separator + nft.format(readerId);

		// The branch below builds the chain with mkdir, one level at a time, so each parent is
		// created first; mkdir fails when its parent is missing.
		if ((new File(getAudioDirectory())).exists()) {

			File audioDir = new File(getAudioDirectory(), nft.format(readerId));
			audioDir.mkdir();

			// Only the Urdu reader gets a tafseer subfolder.
			if (readerId == URDU_ID) {
				//URDU

				File tafseerDir = new File(getAudioDirectory() + File.separator + nft.format(readerId), TAFSEER);
				tafseerDir.mkdir();
			}
		} else {

			File newFile = new File(Environment.getExternalStorageDirectory(), QuranDirectory);
			newFile.mkdir();

			File audioFile = new File(getQuranBaseDirectory(), "Audio");
			audioFile.mkdir();

			File audioReader = new File(getAudioDirectory(), nft.format(readerId));
			audioReader.mkdir();

			if (readerId == URDU_ID) {

				File tafseerDir = new File(getAudioDirectory() + File.separator + nft.format(readerId), TAFSEER);
				tafseerDir.mkdir();
			}
		}
		File f = new File(path);

		if (readerId == URDU_ID) {

			f = new File(path + File.separator + TAFSEER);
		}

		// True if the reader folder, or for the Urdu reader its tafseer subfolder, is a directory
		// or can be created.
		return (f.exists() && f.isDirectory()) || f.mkdirs();
	}

	/**
	 * Checks if the bismillah audio is downloaded or not
	 * 
	 * @param quranReaderId
	 *            which reader's audio is selected
	 * @return true if the audio file exist
	 */
	public static boolean isBismallahDownloaded(int quranReaderId) {
		// The bismillah is the sura 1, ayah 1 file, "001001.mp3" in the reader's folder.
		String bismillahPath = getAyahAudioPath(1, 1, quranReaderId);

		File bismillah = new File(bismillahPath);
		return bismillah.exists();
	}

	/**
	 * 
	 * Try to get the complete path of a bismillah audio
	 * 
	 * @param quranReaderId
	 *            which reader's audio is selected
	 * @return the File bismillah file
	 */
	public static File getBismallah(int quranReaderId) {
		String path = getAyahAudioPath(1, 1, quranReaderId);

		if (isBismallahDownloaded(quranReaderId))
			return new File(path);

		// Null when the file is not on disk.
		return null;
	}

	/**
	 * Try to get the complete path of an ayah audio file
	 * 
	 * @param sura
	 *            The sura number of the ayah
	 * @param ayah
	 *            The ayah number in sura
	 * @param quranReaderId
	 *            which reader's audio is selected
	 * @return the path of the ayah audio file
	 */
	public static String getAyahAudioPath(int sura, int ayah, int quranReaderId) {
		// Sura 0 is read as sura 1. For example, sura 2, ayah 255 and reader 7 give <audio
		// dir>/007/002255.mp3.
		if (sura == 0)
			sura = 1;

		DecimalFormat nft = new DecimalFormat("#000.###");
		nft.setDecimalSeparatorAlwaysShown(false);
		return getAudioDirectory() + File.separator + nft.format(quranReaderId) + File.separator + nft.format(sura) + nft.format(ayah) + AUDIO_EXTENSION;
	}

	/**
	 * Check if the ayah audio file is available on disk or not
	 * 
	 * @param sura
	 *            The sura number of the ayah
	 * @param ayah
	 *            The ayah number in sura
	 * @param quranReaderId
	 *            which reader's audio is selected
	 * @return true if the audio file exist
	 */
	public static boolean hasAyahAudio(int sura, int ayah, int quranReaderId) {
		String path = getAyahAudioPath(sura, ayah, quranReaderId);
		return path != null ? (new File(path)).exists() : false;
	}

	/**
	 * get the audio directory path
	 * 
	 * @return the path of Audio directory
	 */
	public static String getAudioDirectory() {
		// If the base directory is null, string concatenation gives the text "null/Audio", so this
		// never returns null.
		return getQuranBaseDirectory() + File.separator + "Audio";
	}

	/**
	 * 
	 * get the audio directory path for a specific reader
	 * 
	 * @param quranReaderId
	 *            which reader's audio is selected
	 * @return The path of the reader's audio
	 */
	public static String getAudioDirectoryForReader(int quranReaderId) {
		DecimalFormat nft = new DecimalFormat("#000.###");
		nft.setDecimalSeparatorAlwaysShown(false);
		return getAudioDirectory() + File.separator + nft.format(quranReaderId);
	}

	/**
	 * 
	 * get the audio directory path for a specific reader
	 * 
	 * @param quranReaderId
	 *            which reader's audio is selected
	 * @param tafseer
	 *            is selected or not
	 * @return The path of the reader's audio
	 */
	public static String getAudioDirectoryForReader(int quranReaderId, boolean tafseer) {

		DecimalFormat nft = new DecimalFormat("#000.###");
		nft.setDecimalSeparatorAlwaysShown(false);
		// With tafseer set, the reader folder is followed by the tafseer subfolder.
		return tafseer ? (getAudioDirectory() + File.separator + nft.format(quranReaderId) + File.separator + TAFSEER) : (getAudioDirectory() + File.separator + nft.format(quranReaderId));
	}

	/**
	 * Checks if a surat is downloaded or not
	 * 
	 * @param quranReaderId
	 *            which reader's audio is selected
	 * @return true if the audio file exist
	 */
	public static boolean hasSurahAudio(int surah, int quranReaderId, boolean tafseer) {
		String path = getSurahAudioPath(surah, quranReaderId, tafseer);
		return path != null ? (new File(path)).exists() : false;
	}

	/**
	 * Try to get the complete path of a surah audio file
	 * 
	 * @param surah
	 *            The surah number
	 * @param quranReaderId
	 *            which reader's audio is selected
	 * @param tafseer
	 *            whether the tafseer audio is wanted
	 * @return the path of the surah audio file
	 */
	public static String getSurahAudioPath(int surah, int quranReaderId, boolean tafseer) {
		// Surah 0 is read as surah 1. For example, surah 36, reader 118 with tafseer gives <audio
		// dir>/118/tafseer/036.mp3.
		if (surah == 0)
			surah = 1;

		DecimalFormat nft = new DecimalFormat("#000.###");
		nft.setDecimalSeparatorAlwaysShown(false);
		return !tafseer ? (getAudioDirectory() + File.separator + nft.format(quranReaderId) + File.separator + nft.format(surah) + AUDIO_EXTENSION) : (getAudioDirectory() + File.separator + nft.format(quranReaderId) + File.separator + TAFSEER + File.separator + nft.format(surah) + AUDIO_EXTENSION);
	}

	/**
	 * Get the file size of a remote file
	 * 
	 * @param urlPath
	 *            the full path of the remote file
	 * @return the file size in byte
	 */
	public static int getRemoteFileSize(String urlPath) {
		// Returns the Content-Length, -1 when the server sends none and 0 on an I/O error. Being
		// an int, it cannot hold sizes above about 2 GB. The input stream is opened and closed
		// only when a length is known; without one, an HTTP connection is disconnected.
		URL url;
		URLConnection conn;
		int size = 0;
		try {
			url = new URL(urlPath);
			conn = url.openConnection();
			// getContentLength alone reports a failed connection as -1, so connect first.
			conn.connect();
			size = conn.getContentLength();
			if (size < 0) {
				if (conn instanceof HttpURLConnection) {
					((HttpURLConnection) conn).disconnect();
				}
				return -1;
			} else {
				conn.getInputStream().close();
			}

		} catch (IOException e) {

			e.printStackTrace();
			return 0;
		}
		return size;
	}

	/**
	 * Whether a string contains Arabic characters or not, judged by its first
	 * character that is neither a space nor '*'
	 * 
	 * @param inputString
	 *            the string to check
	 * @return true if that character is an Arabic letter
	 */
	public static boolean doesStringContainArabic(String inputString) {
		// Null, empty, or only spaces and '*' gives false. The first other character decides, so
		// "* " followed by Arabic is true, while "1 " followed by Arabic is false.
		if (inputString != null) {
			for (int i = 0, count = inputString.length(); i < count; i++) {
				char ch = inputString.charAt(i);
				if (ch == ' ')
					continue;
				// arabic letters range from 0x622 to 0x64a
				if ((ch >= 0x622) && (ch <= 0x64a)) {
					return true;
					// arabic presentation forms-B range from 0xfe6d to 0xfefc
				} else if ((ch >= 0xfe6d) && (ch <= 0xfefc)) {
					return true;
				} else if (ch == '*')
					continue;
				else {
					return false;
				}
			}
		}
		return false;
	}

}
