/*
 * Lets the user pick how often quotes appear and which language is shown, and saves both choices
 * as preferences through AppUtils. onResume sets the two spinners from the saved values. The OK
 * button writes the spinner positions back through updateFreq and updateLang, then returns to
 * MainActivity. updateFreq and getPosition map between FREQ values and spinner positions in
 * opposite directions, so the two must stay in step.
 */
package com.aldario.dailyjewishwisdom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

public class SettingsActivity  extends Activity {
	private Spinner spinner;
	private Spinner lang_spinner;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		spinner = findViewById(R.id.spinner1);
		lang_spinner = findViewById(R.id.spinner2);
		// A FREQ of zero or less leaves the frequency spinner at its layout default.
		if (AppUtils.getPrefInt(this, "FREQ") > 0) {
			int pos = getPosition(AppUtils.getPrefInt(this, "FREQ"));
			spinner.setSelection(pos);
		}
		// BOTH_MODE is checked before HEBREW_MODE, so it wins if both are set; with neither set,
		// English at position 0 is selected.
		if (AppUtils.getPrefBool(this, "BOTH_MODE")) {
			lang_spinner.setSelection(2);
		} else if (AppUtils.getPrefBool(this, "HEBREW_MODE")) {
			lang_spinner.setSelection(1);
		} else {
			lang_spinner.setSelection(0);
		}
	}
	
	private void updateFreq(int pos) {
		
		// Positions 0 to 4 store 1, 2, 3, 5 and 7. For example, position 3 saves FREQ 5, and
		// getPosition(5) gives 3 back on the next resume. Any other position saves nothing.
		switch(pos) {
			case 0:
				AppUtils.savePrefInt(getApplicationContext() , "FREQ", 1);
				break;
			case 1:
				AppUtils.savePrefInt(getApplicationContext() , "FREQ", 2);
				break;
			case 2:
				AppUtils.savePrefInt(getApplicationContext() , "FREQ", 3);
				break;
			case 3:
				AppUtils.savePrefInt(getApplicationContext() , "FREQ", 5);
				break;
			case 4:
				AppUtils.savePrefInt(getApplicationContext() , "FREQ", 7);
				break;
		}
		
	}
	
	private int getPosition(int frq) {
		int pos = -1;
		if (frq == 1)
			pos = 0;
		else if (frq == 2)
			pos = 1;
		else if (frq == 3)
			pos = 2;
		else if (frq == 5)
			pos = 3;
		else if (frq == 7)
			pos = 4;
		return pos;
	}
	
	/**
	 * All three flags are cleared first so that at most one stays true; a position outside 0 to 2
	 * leaves all of them false.
	 */
	private void updateLang(int pos) {
		AppUtils.savePrefBool(getApplicationContext() , "ENGLISH_MODE", false);
		AppUtils.savePrefBool(getApplicationContext() , "HEBREW_MODE", false);
		AppUtils.savePrefBool(getApplicationContext() , "BOTH_MODE", false);
		switch(pos) {
			case 0:
				AppUtils.savePrefBool(getApplicationContext() , "ENGLISH_MODE", true);
				break;
			case 1:
				AppUtils.savePrefBool(getApplicationContext() , "HEBREW_MODE", true);
				break;
			case 2:
				AppUtils.savePrefBool(getApplicationContext() , "BOTH_MODE", true);
				break;
		}
	}
	
	public void onClick(View v) {
		
		switch(v.getId()) {
			case R.id.ok_button:
				
				int pos = spinner.getSelectedItemPosition();
				int langPos = lang_spinner.getSelectedItemPosition();
				if (AppUtils.getPrefBool(getApplicationContext() , "DEBUG"))
					Toast.makeText(this, "pos=" + pos, Toast.LENGTH_SHORT).show();
				updateFreq(pos);
				updateLang(langPos);
				if (AppUtils.getPrefBool(getApplicationContext() , "DEBUG"))
					Toast.makeText(this, "FREQ=" + AppUtils.getPrefInt(getApplicationContext() , "FREQ"), Toast.LENGTH_SHORT).show();
	    		Intent intent = new Intent(this, MainActivity.class);
	    		// If MainActivity is already in the task, CLEAR_TOP finishes the activities above
	    		// it, this one included, instead of stacking a new copy on top.
	    		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
	    		startActivity(intent);
				break;
		}
		
	}


}
