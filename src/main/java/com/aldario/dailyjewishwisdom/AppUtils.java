/*
 * Gives the app static helpers for boolean and int settings in the default shared preferences,
 * plus a fixed store of proverbs and quotes kept as pairs of parallel arrays. A caller draws a
 * random index with one of the getRandom methods and passes that same index to both the title
 * getter and the message getter. Each title array and its message array must therefore keep the
 * same length and order. Missing preference keys read as false or 0.
 */
package com.aldario.dailyjewishwisdom;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Random;

/**
 * Shared preferences and the message data: Hebrew proverbs (title in Hebrew, message in English)
 * and quotes (title is the source, message the words).
 */
public class AppUtils {

	/**
	 * A release build sets this to false, which hides the debug controls.
	 */
	private static final boolean DEBUG_BUILD = true;

	/**
	 * Index i here pairs with index i of HEBREW_MESSAGES; there are six entries, so valid indexes
	 * are 0 to 5.
	 */
	private static final String[] HEBREW_TITLES = {
		"גם זו לטובה",
		"כל ההתחלות קשות",
		"אין חכם כבעל ניסיון",
		"סוף מעשה במחשבה תחילה",
		"דברים היוצאים מן הלב נכנסים אל הלב",
		"אל תדין את חברך עד שתגיע למקומו"
	};

	private static final String[] HEBREW_MESSAGES = {
		"This too is for the good.",
		"All beginnings are hard.",
		"There is no sage like one who has experience.",
		"The end of a deed lies in the thought that comes first.",
		"Words that come from the heart enter the heart.",
		"Do not judge your fellow until you have stood in his place."
	};

	/**
	 * The five sources pair by index with QUOTE_MESSAGES.
	 */
	private static final String[] QUOTE_TITLES = {
		"Pirkei Avot 1:14",
		"Pirkei Avot 2:16",
		"Pirkei Avot 4:1",
		"Proverbs 16:18",
		"Ecclesiastes 3:1"
	};

	private static final String[] QUOTE_MESSAGES = {
		"If I am not for myself, who will be for me? And if I am only for myself, what am I? And if not now, when?",
		"It is not your duty to finish the work, but neither are you free to desist from it.",
		"Who is wise? One who learns from every person.",
		"Pride goes before destruction, and a haughty spirit before a fall.",
		"To every thing there is a season, and a time to every purpose under the heaven."
	};

	/**
	 * One generator is shared by both random pickers.
	 */
	private static final Random rand = new Random();

	public static boolean isDebugBuild() {
		return DEBUG_BUILD;
	}

	public static boolean getPrefBool(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
	}

	public static void savePrefBool(Context context, String key, boolean value) {
		// apply() updates the in-memory values at once and writes to disk in the background, so a
		// following get already sees the new value.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
	}

	public static int getPrefInt(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
	}

	public static void savePrefInt(Context context, String key, int value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
	}

	public static int getRandomHebrewProverbInd() {
		// The bound comes from the title array only; the result lies in 0 to 5.
		return rand.nextInt(HEBREW_TITLES.length);
	}

	public static String getHebrewTitleByIndex(int ind) {
		// An index outside the array throws ArrayIndexOutOfBoundsException, which the tests use to
		// find where the data ends.
		return HEBREW_TITLES[ind];
	}

	public static String getHebrewMessageByIndex(int ind) {
		return HEBREW_MESSAGES[ind];
	}

	public static int getRandomQuoteInd() {
		return rand.nextInt(QUOTE_TITLES.length);
	}

	public static String getQuoteTitleByIndex(int ind) {
		return QUOTE_TITLES[ind];
	}

	public static String getQuoteMessageByIndex(int ind) {
		return QUOTE_MESSAGES[ind];
	}
}
