/*
 * Wraps ICU's ArabicShaping with letter shaping only, so callers get a single string back.
 */
package com.belsavik.hadith.library.arabic;

import com.ibm.icu.text.ArabicShaping;
import com.ibm.icu.text.ArabicShapingException;

/**
 * Shapes Arabic text for releases that do not join Arabic letters themselves (API 15 and below).
 */
public class ArabicUtilities {

	/**
	 * Gives the text with its Arabic letters in their joined presentation forms (Forms-B); a lam
	 * followed by an alef becomes one ligature.
	 */
	public static String reshape(String text) {
		try {
			return new ArabicShaping(ArabicShaping.LETTERS_SHAPE).shape(text);
		} catch (ArabicShapingException e) {
			// If shaping fails, the text comes back unchanged and the exception never reaches
			// callers.
			return text;
		}
	}

}
