/*
 * Callbacks for a loading state and the upload result.
 */
package com.daltelor.wrggk.activity.videopoint;

/**
 * 考点接口
 */

public interface IPointExam {
    void showLoading();

    void showUploadAnswer(boolean success);
}
