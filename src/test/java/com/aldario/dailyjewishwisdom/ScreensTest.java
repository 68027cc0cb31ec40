/*
 * Exercises the secondary screens under Robolectric: settings persistence, today's pick with
 * sharing, the affirmations list and the questions screen. Most screens are reached through
 * open(), which clicks a MainActivity button and checks which activity the resulting intent names.
 * It then builds that activity from the same intent, so any extras the main screen adds reach it.
 * Expected quote and proverb texts come from DailyMessagesTest.data(), so the checks hold for any
 * random pick.
 */
package com.aldario.dailyjewishwisdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/** Settings, today's pick, my affirmations and the questions screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/** Clicks the main screen's button and starts the activity it asks for. */
	private static <T extends Activity> ActivityController<T> open(int button, Class<T> screen) {
		// Each call builds a fresh main screen; on an empty preference store, that build is a
		// first run.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(button).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void settingsSaveFrequencyAndOneLanguageAndShowThemAgain() {
		SettingsActivity settings = open(R.id.step2, SettingsActivity.class).get();
		((Spinner) settings.findViewById(R.id.spinner1)).setSelection(4);
		((Spinner) settings.findViewById(R.id.spinner2)).setSelection(2);
		settings.findViewById(R.id.ok_button).performClick();
		assertEquals(7, AppUtils.getPrefInt(app, "FREQ"));
		assertTrue(AppUtils.getPrefBool(app, "BOTH_MODE"));
		assertFalse(AppUtils.getPrefBool(app, "HEBREW_MODE"));
		assertFalse(AppUtils.getPrefBool(app, "ENGLISH_MODE"));
		Intent back = shadowOf(settings).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		// The flags must be exactly CLEAR_TOP, so going back reuses the existing main screen
		// instead of stacking a new one.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());

		// A new instance started without an intent must read the positions back from preferences.
		SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals(4, ((Spinner) again.findViewById(R.id.spinner1)).getSelectedItemPosition());
		assertEquals(2, ((Spinner) again.findViewById(R.id.spinner2)).getSelectedItemPosition());
	}

	@Test
	public void todaysPickFollowsTheLanguageDrawsAgainAndShares() {
		TodaysPick pick = open(R.id.TodaysPick, TodaysPick.class).get();
		Map<String, String> proverbs = DailyMessagesTest.data(AppUtils::getHebrewTitleByIndex, AppUtils::getHebrewMessageByIndex);
		Map<String, String> quotes = DailyMessagesTest.data(AppUtils::getQuoteTitleByIndex, AppUtils::getQuoteMessageByIndex);
		// The first run left HEBREW_MODE on, so the text shown is a proverb's English message.
		assertTrue(proverbs.containsValue(text(pick, R.id.todaysPickText)));

		AppUtils.savePrefBool(app, "HEBREW_MODE", false);
		AppUtils.savePrefBool(app, "ENGLISH_MODE", true);
		// Next draws again using the language prefs as they are now, so a quote appears.
		pick.findViewById(R.id.next_button).performClick();
		String shown = text(pick, R.id.todaysPickText);
		assertTrue(quotes.containsValue(shown));

		pick.findViewById(R.id.share_button).performClick();
		Intent chooser = shadowOf(pick).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(app.getString(R.string.send_to), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(shown + "\n via https://"));
	}

	@Test
	public void affirmationsAddRefuseStepWrapAndDelete() {
		ActivityController<AdvancedActivity> controller = open(R.id.MyAffirmations, AdvancedActivity.class);
		AdvancedActivity adv = controller.get();
		EditText field = adv.findViewById(R.id.editText1);
		assertEquals("<no affirmations added yet>", text(adv, R.id.advText3));

		adv.findViewById(R.id.advAddButton).performClick();
		assertEquals("No text entered!", field.getError().toString());
		// A 141-character entry must be refused with the length error and leave the list empty.
		field.setText(new String(new char[141]).replace('\0', 'a'));
		adv.findViewById(R.id.advAddButton).performClick();
		assertEquals("Too long!", field.getError().toString());
		assertEquals("<no affirmations added yet>", text(adv, R.id.advText3));

		for (String entry : new String[] { "first", "second" }) {
			field.setText(entry);
			adv.findViewById(R.id.advAddButton).performClick();
		}
		assertEquals("first", text(adv, R.id.advText3));
		adv.findViewById(R.id.advNext).performClick();
		assertEquals("second", text(adv, R.id.advText3));
		// Next wraps from the last entry back to the first.
		adv.findViewById(R.id.advNext).performClick();
		assertEquals("first", text(adv, R.id.advText3));

		// Back on the screen, the shown entry is the one that Delete removes.
		adv.findViewById(R.id.advNext).performClick();
		// After stop and restart the screen shows the first entry again, although Next had moved
		// to the second, and Delete removes whichever entry is shown.
		controller.pause().stop().restart().resume();
		assertEquals("first", text(adv, R.id.advText3));
		adv.findViewById(R.id.advDel).performClick();
		assertEquals("second", text(adv, R.id.advText3));
		adv.findViewById(R.id.advDel).performClick();
		assertEquals("<no affirmations added yet>", text(adv, R.id.advText3));
	}

	@Test
	public void questionsScreenOpensWithItsLayoutAndStops() {
		ActivityController<DisplayQuestionsActivity> controller = Robolectric.buildActivity(DisplayQuestionsActivity.class).setup();
		assertEquals(1, ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildCount());
		controller.pause().stop().destroy();
	}
}
