/*
 * Carries one exam question with its options and, when sent back, the user's answer, so one object
 * serves both for loading a paper and for submitting answers. Every value, including IDs, type
 * codes and the score, is kept as a String, and there are only setters and getters with no checks.
 */
package com.daltelor.wrggk.entity;

import java.util.List;

/**
 * 试题（也用来传递用户的答案）
 */
public class QuestionInfoEntity {
	private String questionId;//试题ID
	private String questionNum;
	private String questionTitle;
	/**
	 * Type is a string code, and true/false has two codes, 3 and 6, so any branch on the type must
	 * accept both.
	 */
	private String questionType;//0 简答 1 单选 2 多选 3/6 判断
	private String questionCategory;//分数
	private String questionResolving;//解析
	private String questionAnswers;//正确答案内容
	private String questionRight;//正确选项字母，如 A,C
	/**
	 * Holds the same correct answer as questionRight, but as option IDs instead of letters; the
	 * two are set independently, so a caller that changes one must set the other too.
	 */
	private String questionIdRight;//正确选项ID
	private String userAnwer;//用户答案
	private List<ObjectEntity> objList;//选项
	/**
	 * These are option IDs, not letters or positions in objList.
	 */
	private List<String> questionUserAnswers;//用户所选选项ID

	public String getQuestionId() {
		return questionId;
	}
	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}
	public void setQuestionNum(String questionNum) {
		this.questionNum = questionNum;
	}
	public String getQuestionTitle() {
		return questionTitle;
	}
	public void setQuestionTitle(String questionTitle) {
		this.questionTitle = questionTitle;
	}
	public String getQuestionType() {
		return questionType;
	}
	public void setQuestionType(String questionType) {
		this.questionType = questionType;
	}
	public String getQuestionCategory() {
		return questionCategory;
	}
	public void setQuestionCategory(String questionCategory) {
		this.questionCategory = questionCategory;
	}
	public String getQuestionResolving() {
		return questionResolving;
	}
	public void setQuestionResolving(String questionResolving) {
		this.questionResolving = questionResolving;
	}
	public String getQuestionAnswers() {
		return questionAnswers;
	}
	public void setQuestionAnswers(String questionAnswers) {
		this.questionAnswers = questionAnswers;
	}
	public String getQuestionRight() {
		return questionRight;
	}
	public void setQuestionRight(String questionRight) {
		this.questionRight = questionRight;
	}
	public String getQuestionIdRight() {
		return questionIdRight;
	}
	public void setQuestionIdRight(String questionIdRight) {
		this.questionIdRight = questionIdRight;
	}
	public String getUserAnwer() {
		return userAnwer;
	}
	public void setUserAnwer(String userAnwer) {
		this.userAnwer = userAnwer;
	}
	public List<ObjectEntity> getObjList() {
		return objList;
	}
	public void setObjList(List<ObjectEntity> objList) {
		this.objList = objList;
	}
	public void setQuestionUserAnswers(List<String> questionUserAnswers) {
		this.questionUserAnswers = questionUserAnswers;
	}
}
