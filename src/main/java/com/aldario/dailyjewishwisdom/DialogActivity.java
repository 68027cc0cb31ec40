/*
 * Builds its screen in code from the launching intent: the title extra becomes the window title,
 * and the msg extra becomes the text of a single TextView that fills the content.
 */
package com.aldario.dailyjewishwisdom;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Opened from the notification; shows its "title" and "msg" extras.
 */
public class DialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("title"));
		TextView msgView = new TextView(this);
		msgView.setText(getIntent().getStringExtra("msg"));
		setContentView(msgView);
	}
}
