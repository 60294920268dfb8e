/*
 * Mutable holder of one question-and-answer entry with a video link and an int id, which
 * TableRowAdapterCamp displays. The constructor takes the id first, before the three strings.
 */
package com.apps.MobileVoterApp;

public class TableRowCamp {

	private String Question;
	private String Answer;
	private String VideoLink;
	private int id;

	public TableRowCamp(int id, String Question, String Answer,
			String VideoLink) {

		this.Question = Question;
		this.Answer = Answer;
		this.VideoLink = VideoLink;
		this.id = id;
	}

	public void setQuestion(String str) {
		this.Question = str;
	}

	public String getQuestion() {
		return Question;
	}

	public void setAnswer(String str) {
		this.Answer = str;
	}

	public String getAnswer() {
		return Answer;
	}

	public void setVideoLink(String str) {
		this.VideoLink = str;
	}

	public String getVideoLink() {
		return VideoLink;
	}

	public void setId(int ID) {
		this.id = ID;
	}

	public int getId() {
		return id;
	}
}
