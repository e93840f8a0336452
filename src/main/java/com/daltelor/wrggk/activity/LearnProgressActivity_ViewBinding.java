/*
 * Connects LearnProgressActivity's annotated fields and its back-button handler to views, and
 * undoes that in unbind. Each field is looked up by id in the source view and cast to its declared
 * type; a missing view stops binding with an exception that names the field. Clicks on fl_back go
 * through DebouncingOnClickListener to onViewClicked. unbind may be called only once: it clears
 * target first, so a second call throws.
 */
package com.daltelor.wrggk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltelor.wrggk.R;

public class LearnProgressActivity_ViewBinding implements Unbinder {
  private LearnProgressActivity target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View flBackView;

  @UiThread
  public LearnProgressActivity_ViewBinding(LearnProgressActivity target) {
    // Uses the window's decor view, so ids are searched across the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LearnProgressActivity_ViewBinding(final LearnProgressActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCourseScore = Utils.findRequiredViewAsType(source, R.id.tv_course_score, "field 'tvCourseScore'", TextView.class);
    target.tvCourseState = Utils.findRequiredViewAsType(source, R.id.tv_course_state, "field 'tvCourseState'", TextView.class);
    target.tvCourseScoreGet = Utils.findRequiredViewAsType(source, R.id.tv_course_score_get, "field 'tvCourseScoreGet'", TextView.class);
    target.tvCourseEndTime = Utils.findRequiredViewAsType(source, R.id.tv_course_end_time, "field 'tvCourseEndTime'", TextView.class);
    target.tvCourseZhengshu = Utils.findRequiredViewAsType(source, R.id.tv_course_zhengshu, "field 'tvCourseZhengshu'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tvNotebookNum = Utils.findRequiredViewAsType(source, R.id.tv_notebook_num, "field 'tvNotebookNum'", TextView.class);
    target.tvDiscussNum = Utils.findRequiredViewAsType(source, R.id.tv_discuss_num, "field 'tvDiscussNum'", TextView.class);
    target.progressBarPass = Utils.findRequiredViewAsType(source, R.id.progressBar_pass, "field 'progressBarPass'", ProgressBar.class);
    target.seekBarNeed = Utils.findRequiredViewAsType(source, R.id.seekBar_need, "field 'seekBarNeed'", SeekBar.class);
    target.tvVideoPassNum = Utils.findRequiredViewAsType(source, R.id.tv_video_pass_num, "field 'tvVideoPassNum'", TextView.class);
    target.tvVideoNeedNum = Utils.findRequiredViewAsType(source, R.id.tv_video_need_num, "field 'tvVideoNeedNum'", TextView.class);
    target.tvVideoSumNum = Utils.findRequiredViewAsType(source, R.id.tv_video_sum_num, "field 'tvVideoSumNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_back, "method 'onViewClicked'");
    flBackView = view;
    // The debouncing listener ignores further clicks until the main thread has finished handling
    // the current one, so a quick double tap calls finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LearnProgressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer refers to the views.
    target.tvTitle = null;
    target.tvCourseScore = null;
    target.tvCourseState = null;
    target.tvCourseScoreGet = null;
    target.tvCourseEndTime = null;
    target.tvCourseZhengshu = null;
    target.mRecyclerView = null;
    target.tvNotebookNum = null;
    target.tvDiscussNum = null;
    target.progressBarPass = null;
    target.seekBarNeed = null;
    target.tvVideoPassNum = null;
    target.tvVideoNeedNum = null;
    target.tvVideoSumNum = null;

    // Removing the listener drops the anonymous listener's reference to target.
    flBackView.setOnClickListener(null);
    flBackView = null;
  }
}
