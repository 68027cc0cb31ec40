/*
 * Creates and versions the SQLite file questions.db, which holds one questions table with an
 * integer id key and text columns for group, question, answer and message. SQLiteOpenHelper calls
 * onCreate when the file is first made, and calls onUpgrade when DATABASE_VERSION is higher than
 * the version stored in the file.
 */
package com.aldario.dailyjewishwisdom;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper extends SQLiteOpenHelper {
	public static final String TABLE_NAME = "questions";
	/**
	 * As an INTEGER PRIMARY KEY, this column aliases SQLite's rowid, so an insert without an id is
	 * given one automatically.
	 */
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_GROUP = "qgroup";
	public static final String COLUMN_QUESTION = "question";
	public static final String COLUMN_ANSWER = "answer";
	public static final String COLUMN_MESSAGE = "message";

	public static final String DATABASE_NAME = "questions.db";
	/**
	 * Raising this number makes the next open call onUpgrade, which drops the table along with all
	 * its rows.
	 */
	public static final int DATABASE_VERSION = 2;


	// Database creation sql statement
	private static final String DATABASE_CREATE = "CREATE TABLE " + TABLE_NAME + "(" + 
			COLUMN_ID             + " INTEGER PRIMARY KEY" +
			", " + COLUMN_GROUP    +    " TEXT" +
			", " + COLUMN_QUESTION + " TEXT"   +
			", " + COLUMN_ANSWER   +   " TEXT" +
			", " + COLUMN_MESSAGE  +   " TEXT" + ");";
			

	public MySQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(MySQLiteHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // Drops the table and then recreates it, so any upgrade, such as version 1 to 2, starts
        // with an empty table and no rows carried over.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

}
