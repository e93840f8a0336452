/*
 * Holds one answer's data as plain mutable fields: answer text, tag, difficulty, finish flag, and
 * the paper and question ids it belongs to. Nothing validates the values, so callers decide what
 * each field may hold.
 */
package com.daltelor.wrggk.entity;

public class AnswerEntity {

    private String answerString;
    /**
     * diffcultLevel and isFinish are ints, so an entity whose setters never ran reads 0 here
     * rather than null.
     */
    private int diffcultLevel;
    private int isFinish;
    private String paperId;

    private String questionId;

    public String getAnswerTag() {
        return answerTag;
    }

    public void setAnswerTag(String answerTag) {
        this.answerTag = answerTag;
    }

    /**
     * Declared after its accessors, but it is an ordinary instance field like the others and
     * starts as null.
     */
    private String answerTag;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }



    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getAnswerString() {
        return answerString;
    }

    public void setAnswerString(String answerString) {
        this.answerString = answerString;
    }

    public int getDiffcultLevel() {
        return diffcultLevel;
    }

    public void setDiffcultLevel(int diffcultLevel) {
        this.diffcultLevel = diffcultLevel;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }
}
