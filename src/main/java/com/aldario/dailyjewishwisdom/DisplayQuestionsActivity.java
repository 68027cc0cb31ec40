/*
 * A screen over the question table that opens a QuestionDataSource in onStart, closes it in onStop
 * and tracks a current row id in currId. getNextPresetQuestion looks up rows by id and steps past
 * USER-group entries. wrapUp returns to MainActivity.
 */
package com.aldario.dailyjewishwisdom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.List;

public class DisplayQuestionsActivity extends Activity {

	private QuestionDataSource datasource;
	private long currId;
	private TextView tv;
	private TextView pv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display_questions);
		
		currId = 0;
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		datasource = new QuestionDataSource(this);
		datasource.open();
		
	}
	@Override
    protected void onStop() 
	{
        super.onStop();
        datasource.close();
        
        if(currId > 1)
        	currId--;
    }
	
	private void debugMe()
	{
		System.out.println("curr id: " + currId);
		List<Question> q = datasource.getAllQuestions();
		for(int i=0; i<q.size(); i++)
		{
			System.out.println("id: "+q.get(i).getId() 
							+ " Question: " + q.get(i).getQuestion()
							+" Answer: " + q.get(i).getAnswer());
		}
	}
	
	
	private Question getNextPresetQuestion(long id)
	{
		Question q = datasource.getQuestionByID(id);
		//if we did not hit null, keep looking for a preset question
		if (q != null)
		{
			// Walks the ids upward, so a start at 4 with USER rows at 4 and 5 returns the row at
			// id 6.
			while (q.getGroup() == Question.Group.USER) 
			{
				id++;
				q = datasource.getQuestionByID(id);
			}
		}
		
	return q;
	}
	
	
	private void wrapUp()
	{
		Intent intent = new Intent(this, MainActivity.class);
		// With CLEAR_TOP, an existing MainActivity in the task is brought forward and the
		// activities above it are finished.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);	
	}

	

}
