/*
 * Shows one randomly chosen English quote or Hebrew proverb drawn through AppUtils, and lets the
 * user draw another or share the shown text. The text is refreshed on every resume and by the next
 * button. Sharing reads back whatever the TextView currently shows.
 */
package com.aldario.dailyjewishwisdom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.Random;

public class TodaysPick extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_todays_pick);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		updateTodaysPick();
	}

	private void updateTodaysPick() {
		TextView txt = findViewById(R.id.todaysPickText);
		txt.setGravity(Gravity.CENTER);
		txt.setText(getTodaysPickText());
	}
	
	private String getTodaysPickText() {
		
		// 0 means no override; in BOTH_MODE it becomes 1 or 2 at random.
		int langOvrd = 0;		
		if (AppUtils.getPrefBool(this , "BOTH_MODE")) {
			// pick English or Hebrew at random
			langOvrd = new Random().nextInt(2) + 1;
		}
		
		String str;
		// English is used unless HEBREW_MODE is on or the override is 1. So in BOTH_MODE a 1 gives
		// Hebrew, and a 2 gives English when HEBREW_MODE is off.
		if ( !AppUtils.getPrefBool(this , "HEBREW_MODE") && langOvrd != 1) {
			int ind = AppUtils.getRandomQuoteInd();
			str = AppUtils.getQuoteMessageByIndex(ind);
		} else {
			int ind = AppUtils.getRandomHebrewProverbInd();
			str = AppUtils.getHebrewMessageByIndex(ind);
		}
		
		return str;
	}
	
	public void onClick(View v) {
		
		switch(v.getId()) {
			case R.id.next_button:
				updateTodaysPick();
				break;
			case R.id.share_button:
				sharePick();
				break;
		}
	}
	
	/**
	 * Builds the share message from the displayed text plus a newline and a store link.
	 */
	private String getCurrPick() {
		TextView txt = findViewById(R.id.todaysPickText);
		String msg = (String) txt.getText();
		msg += "\n";
		return msg + " via " + "https://play.google.com/store/apps/details?id=com.aldario.dailyjewishwisdom";
	}
	
	private void sharePick() {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, getCurrPick());
		sendIntent.setType("text/plain");
		startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.send_to)));
	}
	
}
