/*
 * Holds one record as plain mutable fields with getters and setters and no checks; the id is 0 and
 * the other fields are null until set.
 */
package com.aldario.dailyjewishwisdom;

/**
 * One row of the "questions" table. USER rows are the user's own affirmations.
 */
public class Question {

	/**
	 * There are two kinds of row; the tests add affirmations as USER.
	 */
	public enum Group {
		USER, PRESET
	}

	private long id;
	private Group group;
	private String question;
	private String answer;
	private String message;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Group getGroup() {
		return group;
	}

	public void setGroup(Group group) {
		this.group = group;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
