/*
 * Shapes Urdu in two passes. ICU's Arabic shaping first joins the letters it knows. Then each Urdu
 * letter that pass left alone is replaced by one of its forms from URDU_FORMS, chosen by whether
 * it joins the letters on either side. Joining is judged on the original text using ICU's
 * joining-type property, skipping transparent marks. hasArabicLetters stands apart and only tells
 * whether a string holds any Arabic-script letter.
 */
package com.belsavik.hadith.library.urdu;

import com.belsavik.hadith.library.arabic.ArabicUtilities;
import com.ibm.icu.lang.UCharacter;
import com.ibm.icu.lang.UProperty;
import com.ibm.icu.lang.UScript;

/**
 * Shapes Urdu text for releases that do not join Arabic-script letters themselves (API 15 and
 * below).
 */
public class UrduUtilities {

	/**
	 * Each Urdu letter that the Arabic shaping leaves as it is, then its isolated, final, initial
	 * and medial forms (Presentation Forms-A). Right-joining letters, and noon ghunna, have only
	 * the first two.
	 */
	private static final char[][] URDU_FORMS = {
			{ '\u0679', '\uFB66', '\uFB67', '\uFB68', '\uFB69' },
			{ '\u067E', '\uFB56', '\uFB57', '\uFB58', '\uFB59' },
			{ '\u0686', '\uFB7A', '\uFB7B', '\uFB7C', '\uFB7D' },
			{ '\u0688', '\uFB88', '\uFB89' },
			{ '\u0691', '\uFB8C', '\uFB8D' },
			{ '\u0698', '\uFB8A', '\uFB8B' },
			{ '\u06A9', '\uFB8E', '\uFB8F', '\uFB90', '\uFB91' },
			{ '\u06AF', '\uFB92', '\uFB93', '\uFB94', '\uFB95' },
			{ '\u06BA', '\uFB9E', '\uFB9F' },
			{ '\u06BE', '\uFBAA', '\uFBAB', '\uFBAC', '\uFBAD' },
			{ '\u06C1', '\uFBA6', '\uFBA7', '\uFBA8', '\uFBA9' },
			{ '\u06CC', '\uFBFC', '\uFBFD', '\uFBFE', '\uFBFF' },
			{ '\u06D2', '\uFBAE', '\uFBAF' } };

	/**
	 * Gives the text with its Arabic and Urdu letters in their joined presentation forms.
	 */
	public static String reshape(String text) {
		StringBuilder shaped = new StringBuilder(ArabicUtilities.reshape(text));
		// The Arabic shaping keeps the Urdu letters as they are and in their order, so the n-th
		// Urdu letter of the text is the n-th one of its result; each form is found in the text.
		int at = 0;
		for (int i = 0; i < text.length(); i++) {
			char[] forms = formsOf(text.charAt(i));
			if (forms == null) {
				continue;
			}
			// Skips ahead to this letter's next occurrence. Indexes in the text and in the result
			// can differ because a ligature makes the result shorter.
			while (shaped.charAt(at) != forms[0]) {
				at++;
			}
			boolean joinsBefore = joinsNeighbour(text, i, -1);
			// A letter with only two forms never joins the letter after it, so that neighbour is
			// not checked.
			boolean joinsAfter = forms.length > 3 && joinsNeighbour(text, i, 1);
			// The index is 1 for isolated, 2 final, 3 initial and 4 medial. A dual-joining letter
			// between two joining letters gives 1 + 1 + 2 = 4, the medial form; at a word's start
			// with a joining letter after it, 1 + 0 + 2 = 3. The post-increment makes the next
			// search start past this letter.
			shaped.setCharAt(at++, forms[1 + (joinsBefore ? 1 : 0) + (joinsAfter ? 2 : 0)]);
		}
		return shaped.toString();
	}

	/**
	 * True when the text holds a letter of the Arabic script; null gives false.
	 */
	public static boolean hasArabicLetters(String text) {
		if (text != null) {
			for (int i = 0; i < text.length(); i++) {
				char ch = text.charAt(i);
				// Both tests are needed, since script alone also takes in characters of the Arabic
				// script that are not letters.
				if (UScript.getScript(ch) == UScript.ARABIC && UCharacter.isLetter(ch)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Linear search over the table's rows; null means this pass leaves the letter alone.
	 */
	private static char[] formsOf(char ch) {
		for (char[] forms : URDU_FORMS) {
			if (forms[0] == ch) {
				return forms;
			}
		}
		return null;
	}

	/**
	 * Whether the letter at index joins the nearest non-transparent letter in the given direction
	 * (-1 before, 1 after): the one before must join on its left, the one after on its right.
	 */
	private static boolean joinsNeighbour(String text, int index, int direction) {
		// The walk stops at either end of the text; running off it means there is no neighbour and
		// so no join.
		for (int i = index + direction; i >= 0 && i < text.length(); i += direction) {
			int type = UCharacter.getIntPropertyValue(text.charAt(i), UProperty.JOINING_TYPE);
			if (type != UCharacter.JoiningType.TRANSPARENT) {
				// Dual-joining and join-causing characters join on both sides. A right-joining one
				// joins only the letter before it, which is the current letter when looking
				// forward.
				return type == UCharacter.JoiningType.DUAL_JOINING || type == UCharacter.JoiningType.JOIN_CAUSING
						|| (direction > 0 && type == UCharacter.JoiningType.RIGHT_JOINING);
			}
		}
		return false;
	}

}
