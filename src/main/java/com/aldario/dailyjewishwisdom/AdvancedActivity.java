/*
 * Lets the user add, step through and delete their own affirmations, stored as USER-group entries
 * through QuestionDataSource. onStart opens the data source, reloads the list and shows the entry
 * at index i, which it resets to 0. onStop closes the data source, so the list and the data source
 * are only usable between those two calls. onClick handles the add, next and delete buttons, and
 * each change reloads the list before redrawing so the shown text matches the stored rows.
 */
package com.aldario.dailyjewishwisdom;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

public class AdvancedActivity extends Activity {

	/**
	 * Snapshot of the user entries, replaced by updateAffList after every add or delete.
	 */
	List<Question> customAffirmations;
	private EditText txtView;
	private TextView affView;
	private QuestionDataSource datasource;
	/**
	 * Index into customAffirmations of the entry currently on screen.
	 */
	int i;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advanced);

		txtView = findViewById(R.id.editText1);
		affView = findViewById(R.id.advText3);
	}
	
	@Override
    protected void onStart()
    {
    	super.onStart();
    	datasource = new QuestionDataSource(this);
    	datasource.open();
    	i=0;
    	updateAffList();
    	showAffirmation();
    }

	@Override
    protected void onStop()
    {
    	super.onStop();
    	datasource.close();
    }
	
    private void updateAffList()
    {
    	customAffirmations = datasource.getAllUserQuestions();
	}
    
    private void showAffirmation()
    {
    	String msg;
		// An empty list shows a placeholder; otherwise i must be a valid index into the list.
		if(customAffirmations.isEmpty())
		{
			msg = "<no affirmations added yet>";
		}
		else
		{			
			msg = customAffirmations.get(i).getMessage() ;
		}
			
		affView.setText(msg);
    }
    
	/**
	 * Dispatches on the id of the clicked view; any id not listed reaches default and does
	 * nothing.
	 */
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.advAddButton:
			String inTxt = txtView.getText().toString();
			// Text over 140 characters, or empty text, is rejected with an error on the field and
			// nothing is stored.
			if(inTxt.length() > 140)
			{
				txtView.setError("Too long!");
				break;
			}
			if(inTxt.length() == 0)
			{
				txtView.setError("No text entered!");
				break;
			}
			txtView.setText("");
			txtView.setHint("Enter another one?");
			datasource.addEntry(Question.Group.USER, null, "YES", inTxt);
			updateAffList();
			showAffirmation();
			break;

		case R.id.advNext:

			if(!customAffirmations.isEmpty())
			{
				// Wraps around to the start, so with 3 entries i goes 0, 1, 2, 0.
				i = (i + 1) % customAffirmations.size();
				showAffirmation();
			}
			
			
			break;
			
		case R.id.advDel:
			if(!customAffirmations.isEmpty())
			{
				datasource.deleteQuestion(customAffirmations.get(i));
				// Stepping back keeps i inside the shorter list: deleting index 2 of 3 leaves i at
				// 1 in a list of 2. At index 0, i stays 0 and the entry after the deleted one is
				// shown.
				if(i > 0)
					i--;
				updateAffList();
				showAffirmation();
			}
			break;
			
		default:
			break;
		}
	}
}
