/*
 * Stores and reads question rows in one SQLite table reached through MySQLiteHelper, converting
 * between rows and Question objects. A caller builds the source with a Context, calls open to get
 * the writable database, then inserts, updates, deletes or queries, and finally calls close. Every
 * data method uses the database field, which only open assigns. All queries share one column list
 * and one row-to-object mapper, so list reads and single-row reads fill Question objects the same
 * way.
 */
package com.aldario.dailyjewishwisdom;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class QuestionDataSource {
  
  // Database fields
  private SQLiteDatabase database;
  /**
   * Created in the constructor; it owns the database connection that close releases.
   */
  private MySQLiteHelper dbHelper;
  
  /**
   * Column list used by every query; cursorToQuestion looks columns up by name, so reordering this
   * array does not change the mapping.
   */
  private String[] allColumns = { 
      MySQLiteHelper.COLUMN_ID,
      MySQLiteHelper.COLUMN_GROUP,
      MySQLiteHelper.COLUMN_QUESTION,
      MySQLiteHelper.COLUMN_ANSWER,
      MySQLiteHelper.COLUMN_MESSAGE
  };
  
  public QuestionDataSource(Context context) {
	    dbHelper = new MySQLiteHelper(context);
	    
  }
  
  public void open() throws SQLException {
	    database = dbHelper.getWritableDatabase();
  }
	 
  public void close() {
	    dbHelper.close();
  }
  
  /**
   * A null where clause makes the delete remove every row in the table.
   */
  public void reset() {
	  database.delete(MySQLiteHelper.TABLE_NAME, null, null);

  }
  
  /**
   * Only the answer column changes; the return value is the number of rows updated, so 0 means no
   * row has that id.
   */
  public int addAnswerById(long id, String ans){
	    ContentValues values = new ContentValues();
	    String strFilter = MySQLiteHelper.COLUMN_ID + "=" + id;
	    values.put(MySQLiteHelper.COLUMN_ANSWER, ans);
	    return database.update( MySQLiteHelper.TABLE_NAME, values, strFilter, null);
  }
  
  public void addEntry(Question.Group gr, String qn, String ans, String msg) {
	    ContentValues values = new ContentValues();
	    values.put(MySQLiteHelper.COLUMN_GROUP, gr.toString());
	    values.put(MySQLiteHelper.COLUMN_QUESTION, qn);
	    values.put(MySQLiteHelper.COLUMN_ANSWER, ans);
	    values.put(MySQLiteHelper.COLUMN_MESSAGE, msg);
	    // SQLite assigns the id, and Android returns -1 when the insert fails; the value is only
	    // printed, not returned to the caller.
	    long insertId = database.insert(MySQLiteHelper.TABLE_NAME, null,values);
	    System.out.println("insert id: " + insertId);
	    System.out.println("group: " + gr.toString());
  }

  public void deleteQuestion(Question question) {
    long id = question.getId();
    database.delete(MySQLiteHelper.TABLE_NAME, MySQLiteHelper.COLUMN_ID + " = " + id, null);
  }

  public Question getQuestionByID(long id) {
    Question question=null;
		
    Cursor cursor = database.query(
    		MySQLiteHelper.TABLE_NAME, 
    	      allColumns, 
    	      MySQLiteHelper.COLUMN_ID + " = " + id, 
    	      null, 
    	      null, 
    	      null, 
    	      null);
    
    
	// With no matching row the method returns null, so callers must check the result before using
	// it.
	if (cursor.getCount() > 0) {
      cursor.moveToFirst();
      question = cursorToQuestion(cursor);
	} 
	cursor.close();
	
    return question;
  }
  
  
  public List<Question> getAllQuestions() {
	  return getRowsFromDB(null);
  }
  
  public List<Question> getAllUserQuestions() {
	  return getRowsFromDB(MySQLiteHelper.COLUMN_GROUP + " = 'USER'");
  }
  
  public List<Question> getAllPresetQuestions() {
	  return getRowsFromDB(MySQLiteHelper.COLUMN_GROUP + " = 'PRESET'");
  }
  
  private List<Question> getRowsFromDB(String filter) {

	    List<Question> questions = new ArrayList<Question>();
	    
	    Cursor cursor = database.query(
	    		MySQLiteHelper.TABLE_NAME, 
	    	      allColumns, 
	    	      filter, 
	    	      null, 
	    	      null, 
	    	      null, 
	    	      null);

	    // On an empty result moveToFirst fails and isAfterLast is already true, so the loop is
	    // skipped and an empty list is returned.
	    cursor.moveToFirst();
	    
	    while (!cursor.isAfterLast()) {
	    	Question question = cursorToQuestion(cursor);
	    	questions.add(question);
	    	cursor.moveToNext();
	    }
	    // make sure to close the cursor
	    cursor.close();
	    return questions;

  }
  
  private Question cursorToQuestion(Cursor cursor) {
	  
    Question question = new Question();
    question.setId(cursor.getLong(cursor.getColumnIndex(MySQLiteHelper.COLUMN_ID)));
    // The group text is turned back into an enum with valueOf, so stored text that matches no
    // Group constant name makes this throw IllegalArgumentException.
    question.setGroup(Question.Group.valueOf(cursor.getString(cursor.getColumnIndex(MySQLiteHelper.COLUMN_GROUP))));
    question.setQuestion(cursor.getString(cursor.getColumnIndex(MySQLiteHelper.COLUMN_QUESTION)));
    question.setAnswer(cursor.getString(cursor.getColumnIndex(MySQLiteHelper.COLUMN_ANSWER)));
    question.setMessage(cursor.getString(cursor.getColumnIndex(MySQLiteHelper.COLUMN_MESSAGE)));
    return question;
  }
  
}
