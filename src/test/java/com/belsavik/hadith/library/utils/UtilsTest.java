/*
 * Tests Utils' file and network helpers, with Robolectric's external storage set to mounted before
 * each test. Audio paths are built under an app folder on that storage with zero-padded numbers,
 * and the presence checks look at real files the test creates. A local HTTP server supplies known
 * responses, so getRemoteFileSize can be checked with a set length, a chunked reply and a refused
 * connection.
 */
package com.belsavik.hadith.library.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	/**
	 * The folder that all paths from Utils are expected to start under.
	 */
	private final File base = new File(Environment.getExternalStorageDirectory(), "com.tafheem");

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void audioPathsArePaddedAndPresenceComesFromTheDisk() throws Exception {
		String audio = base + "/Audio";
		// The first two numbers become a six-digit file name, three digits each, and the third
		// becomes the three-digit folder: 2, 255 and 7 give 007/002255.mp3.
		assertEquals(audio + "/007/002255.mp3", Utils.getAyahAudioPath(2, 255, 7));
		assertEquals(audio + "/118/tafseer/036.mp3", Utils.getSurahAudioPath(36, 118, true));
		// Padding only sets a minimum width, so 1234 stays four digits, while a surah of 0 gives
		// 001, the same file as 1.
		assertEquals(audio + "/1234/001.mp3", Utils.getSurahAudioPath(0, 1234, false));
		assertEquals(audio + "/007", Utils.getAudioDirectoryForReader(7));
		assertEquals(audio + "/007/tafseer", Utils.getAudioDirectoryForReader(7, true));

		assertFalse(Utils.isBismallahDownloaded(7));
		// No files exist yet, so the presence checks are false and getBismallah gives null.
		assertNull(Utils.getBismallah(7));
		assertFalse(Utils.hasSurahAudio(1, 7, false));
		new File(audio, "007").mkdirs();
		// The ayah path for 0 and 1 names the same file as 1 and 1, which the checks below then
		// find.
		assertTrue(new File(Utils.getAyahAudioPath(0, 1, 7)).createNewFile());
		new File(Utils.getSurahAudioPath(1, 7, false)).createNewFile();
		assertTrue(Utils.hasAyahAudio(1, 1, 7));
		assertTrue(Utils.isBismallahDownloaded(7));
		assertEquals(audio + "/007/001001.mp3", Utils.getBismallah(7).getPath());
		// Surah 0 finds the file written for surah 1.
		assertTrue(Utils.hasSurahAudio(0, 7, false));
		assertFalse(Utils.hasAyahAudio(1, 2, 7));
	}

	@Test
	public void makesTheAppFoldersOnlyOnMountedStorage() throws Exception {
		assertTrue(Utils.isSDCardMounted());
		assertEquals(base.getPath(), Utils.getQuranBaseDirectory());
		// Making a reader's folder also makes its tafseer subfolder and any missing parents.
		assertTrue(Utils.makeAudioDirectory(118));
		assertTrue(new File(base, "Audio/118/tafseer").isDirectory());
		assertTrue(Utils.makeQuranDirectory());
		// makeQuranDirectory leaves a .nomedia file in the base folder.
		assertTrue(new File(base, ".nomedia").isFile());
		assertTrue(Utils.makeAudioDirectory());
		assertTrue(Utils.makeAudioDirectory(7));
		assertTrue(new File(base, "Audio/007").isDirectory());
		// A file where the reader's folder belongs: the folder cannot be made.
		assertTrue(new File(base, "Audio/009").createNewFile());
		assertFalse(Utils.makeAudioDirectory(9));

		// On unmounted storage there is no base folder at all, and null is given.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertFalse(Utils.isSDCardMounted());
		assertNull(Utils.getQuranBaseDirectory());
	}

	@Test
	public void remoteFileSizeIsTheContentLength() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/sized", exchange -> {
			// A non-zero length sends a Content-Length of 1234.
			exchange.sendResponseHeaders(200, 1234);
			exchange.getResponseBody().write(new byte[1234]);
			exchange.close();
		});
		// A length of 0 makes the server send the body in chunks, with no Content-Length.
		server.createContext("/chunked", exchange -> {
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(new byte[10]);
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			assertEquals(1234, Utils.getRemoteFileSize(url + "/sized"));
			// With no Content-Length, the expected size is -1.
			assertEquals(-1, Utils.getRemoteFileSize(url + "/chunked"));
		} finally {
			server.stop(0);
		}
		int closedPort;
		// The socket is bound and closed at once, leaving a port with nothing listening; a failed
		// connection is expected to give 0.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			closedPort = socket.getLocalPort();
		}
		assertEquals(0, Utils.getRemoteFileSize("http://127.0.0.1:" + closedPort + "/sized"));
	}

	@Test
	public void arabicIsJudgedByTheFirstCharacterPastSpacesAndStars() {
		assertTrue(Utils.doesStringContainArabic("سلام"));
		// Leading spaces and asterisks are skipped, and a presentation-form character counts as
		// Arabic.
		assertTrue(Utils.doesStringContainArabic("  * \uFEB3"));
		// Only the first significant character decides, so Latin or a digit first gives false even
		// with Arabic later.
		assertFalse(Utils.doesStringContainArabic("Hadith سلام"));
		assertFalse(Utils.doesStringContainArabic("1 سلام"));
		// Nothing but spaces and stars, or null, gives false.
		assertFalse(Utils.doesStringContainArabic(" * "));
		assertFalse(Utils.doesStringContainArabic(null));
	}
}
