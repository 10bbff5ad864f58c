/*
 * Checks both shapers on fixed words against expected presentation-form code points, and which
 * strings count as holding Arabic-script letters. It needs no Android runtime, so it runs as a
 * plain JUnit test.
 */
package com.belsavik.hadith.library.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belsavik.hadith.library.arabic.ArabicUtilities;

import org.junit.Test;

public class ShapingTest {

	@Test
	public void reshapeGivesJoinedPresentationForms() {
		// seen, lam-alef ligature, meem
		assertEquals("\uFEB3\uFEFC\uFEE1", ArabicUtilities.reshape("سلام"));
		// Text with no Urdu-only letters must come out of the Urdu shaper exactly as it comes out
		// of the Arabic one.
		assertEquals("\uFEB3\uFEFC\uFEE1", UrduUtilities.reshape("سلام"));
		// Urdu letters take all four forms, and right-joining ones break the word after them.
		assertEquals("\uFB58\uFE8E\uFB90\uFEB4\uFE98\uFE8E\uFEE5 \uFB94\uFBAD\uFEAE \uFBA8\uFBAF \uFB90\uFBFD \uFB8C",
				UrduUtilities.reshape("پاکستان گھر ہے کی ڑ"));
	}

	@Test
	public void hasArabicLettersOnlyForArabicScriptLetters() {
		assertTrue(UrduUtilities.hasArabicLetters("Book کتاب"));
		assertTrue(UrduUtilities.hasArabicLetters("سلام"));
		assertFalse(UrduUtilities.hasArabicLetters("Book 1 \u0661\u0662"));
		// null gives false rather than throwing.
		assertFalse(UrduUtilities.hasArabicLetters(null));
	}
}
