package com.daltelor.wrggk.activity.videopoint;

/**
 * isRight is "1" when the answer matches the key, otherwise "0".
 */
public interface PointQuestionListener {
    /**
     * 提交答案
     *
     * @param questionId 题目id
     * @param answer     答案
     */
    void upload(String questionId, String answer, String isRight);
}
