/*
 * Shows a two-option judgement question in an AlertDialog and reports the chosen answer through
 * PointQuestionListener. onCreateDialog builds the views, fills the title and options from the
 * question argument and wires each option row to record its letter and correctness flag. The
 * positive button works in steps: the first tap uploads and shows the result with the dialog kept
 * open, after a wrong answer it resets the question for a retry, and after a right answer it
 * closes. setPointQuestionListener must be called first, because option taps are ignored while the
 * listener is null. The caller uses showLoading and showUploadAnswer to toggle the loading overlay
 * around the upload.
 */
package com.daltelor.wrggk.activity.videopoint;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltelor.wrggk.MyApplication;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.activity.courselearnplayer.CourseInterferceWebActivity;
import com.daltelor.wrggk.activity.videopoint.entity.PointExamDetail;
import com.daltelor.wrggk.utils.ScreenUtils;

import java.lang.reflect.Field;

public class JudgeFragment extends DialogFragment implements IPointExam {
    private static final String TAG = "JudgeFragment";

    /**
     * Argument key under which the parcelable question is stored.
     */
    private static final String QUESTION = "question";

    private TextView mTvTitle;
    private LinearLayout mLLOptionRoot; //选项根布局
    private RelativeLayout mOptionA;
    private CheckBox mCBOptionA; //选项A
    private TextView mTvOptionA;
    private RelativeLayout mOptionB;
    private CheckBox mCBOptionB; //选项B
    private TextView mTvOptionB;
    /**
     * Correctness flag copied from the chosen option; showAnswerResult treats only "1" as correct.
     */
    private String mIsCorrect;
    private PointExamDetail.QUESTIONBean mQuestion;
    private PointQuestionListener mPointQuestionListener;
    private TextView mTvAnswerResult; //判断回答正确与否
    private FrameLayout mFlLoading;
    /**
     * "A" or "B" for the chosen option, null until one is tapped; uploadAnswer sends nothing while
     * it is empty.
     */
    private String mUserAnswer;

    /**
     * Kept so the positive button's label can be read and changed later; AlertDialog creates its
     * buttons only once the dialog is shown.
     */
    private AlertDialog mAlertDialog;

    public JudgeFragment() {
    }

    /**
     * Empty arguments mean onCreateDialog finds no question and leaves the title and option texts
     * unset.
     */
    public static JudgeFragment newInstance() {
        Bundle bundle = new Bundle();
        JudgeFragment judgeFragment = new JudgeFragment();
        judgeFragment.setArguments(bundle);
        return judgeFragment;
    }

    public static JudgeFragment newInstance(PointExamDetail.QUESTIONBean question) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(QUESTION, question);
        JudgeFragment judgeFragment = new JudgeFragment();
        judgeFragment.setArguments(bundle);
        return judgeFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent because the AlertDialog supplies the container through
        // setView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.judge_fragment, null, false);
        mTvTitle = view.findViewById(R.id.tv_judge_choice_title);
        mLLOptionRoot = view.findViewById(R.id.ll_question_option);
        mOptionA = view.findViewById(R.id.rl_judge_a);
        mCBOptionA = view.findViewById(R.id.cb_judge_a);
        mTvOptionA = view.findViewById(R.id.tv_judge_a);
        mOptionB = view.findViewById(R.id.rl_judge_b);
        mCBOptionB = view.findViewById(R.id.cb_judge_b);
        mTvOptionB = view.findViewById(R.id.tv_judge_b);
        // A tap counts only when a listener is set and option 0 exists with a non-empty flag; it
        // then records "A" with that flag and checks only box A.
        View.OnClickListener optionAClick = v -> {
            if (mPointQuestionListener != null
                    && mQuestion.options.size() > 0
                    && !TextUtils.isEmpty(mQuestion.options.get(0).isCorrect)) {
                mIsCorrect = mQuestion.options.get(0).isCorrect;
                mUserAnswer = "A";

                mCBOptionA.setChecked(true);
                mCBOptionB.setChecked(false);
            }
        };
        mOptionA.setOnClickListener(optionAClick);
        // Same as option A, but for option 1, recording "B".
        View.OnClickListener optionBClick = v -> {
            if (mPointQuestionListener != null
                    && mQuestion.options.size() > 1
                    && !TextUtils.isEmpty(mQuestion.options.get(1).isCorrect)) {
                mIsCorrect = mQuestion.options.get(1).isCorrect;
                mUserAnswer = "B";

                mCBOptionA.setChecked(false);
                mCBOptionB.setChecked(true);
            }
        };
        mOptionB.setOnClickListener(optionBClick);
        mFlLoading = view.findViewById(R.id.fl_judge_choice_loading);
        mTvAnswerResult = view.findViewById(R.id.tv_judge_choice_answer_result);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        // The visible result text marks that an answer was already submitted, and the button label
        // tells which result it was.
        builder.setPositiveButton("确定", (dialogInterface, which) -> {
            if (mTvAnswerResult.getVisibility() == View.VISIBLE) {
                // "重新答题" is set only after a wrong answer, so this branch resets the question for
                // a retry.
                if (mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().equals("重新答题")) {
                    // 回答错误，重置题目
                    if (mQuestion != null) {
                        changeQuestion(mQuestion);
                        // The listeners are attached again because showAnswerResult removed them.
                        mOptionA.setOnClickListener(optionAClick);
                        mOptionB.setOnClickListener(optionBClick);
                        mTvAnswerResult.setVisibility(View.GONE);
                        mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText("确定");
                    }
                } else {
                    // Sets the showing flag back to true so the dialog can close normally.
                    canCloseDialog(dialogInterface, true);
                    dismiss();
                }
            } else {
                // Clears the dialog's showing flag, so the dismiss AlertDialog runs after a button
                // click does nothing and the dialog stays open to show the result.
                canCloseDialog(dialogInterface, false);
                uploadAnswer();
            }
        });

        builder.setNegativeButton("关闭", (dialogInterface, which) -> {
            canCloseDialog(dialogInterface, true);
            dismiss();
        });

        final PointExamDetail.QUESTIONBean questionBean = getArguments().getParcelable(QUESTION);
        if (questionBean != null) {
            changeQuestion(questionBean);
            // The option texts are set only when there are exactly two options with non-empty
            // titles; otherwise the error is logged and the texts keep their layout values.
            if (questionBean.options.size() != 2
                    || TextUtils.isEmpty(questionBean.options.get(0).optionTitle)
                    || TextUtils.isEmpty(questionBean.options.get(1).optionTitle)) {
                Log.e(TAG, "onCreateDialog: question error");
            } else {
                mTvOptionA.setText(questionBean.options.get(0).optionTitle);
                mTvOptionB.setText(questionBean.options.get(1).optionTitle);
            }
        }

        // The click lambdas read mAlertDialog only when a button is clicked, and by then it has
        // been assigned here.
        mAlertDialog = builder.create();
        return mAlertDialog;
    }

    private void uploadAnswer() {
        if (TextUtils.isEmpty(mUserAnswer)){
            Toast.makeText(getContext(), "请选择答案", Toast.LENGTH_SHORT).show();
            return;
        }

        // The result is shown before the upload is sent, so it does not depend on whether the
        // upload succeeds; the caller reports that outcome through showUploadAnswer.
        showAnswerResult();
        mPointQuestionListener.upload(mQuestion.qIdForUpload, mUserAnswer, mIsCorrect);
    }

    // 显示答题结果
    private void showAnswerResult() {
        disableAllOptions();
        if (mTvAnswerResult != null) {
            mTvAnswerResult.setVisibility(View.VISIBLE);
            // Any flag other than "1" is shown as wrong.
            if ("1".equals(mIsCorrect)) {
                mTvAnswerResult.setText("回答正确");
                mTvAnswerResult.setTextColor(getResources().getColor(R.color.green));
                mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText("确定");
            } else {
                mTvAnswerResult.setText("回答错误");
                mTvAnswerResult.setTextColor(getResources().getColor(R.color.text_red));
                mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText("重新答题");
            }
        }
    }

    private void disableAllOptions() {
        // Removing the listeners as well as clickability means tapping an option after submitting
        // does nothing until a retry attaches them again.
        mOptionA.setClickable(false);
        mOptionA.setOnClickListener(null);
        mOptionB.setClickable(false);
        mOptionB.setOnClickListener(null);
    }

    private void showLoadingUI() {
        mFlLoading.setVisibility(View.VISIBLE);
    }

    private void showNormalUI() {
        mFlLoading.setVisibility(View.GONE);
    }

    /**
     * 切换题目
     *
     * @param question 新的题目
     */
    public void changeQuestion(PointExamDetail.QUESTIONBean question) {
        // Hides the loading overlay, shows the title rendered from HTML and clears the previous
        // choice. It does not change the option texts, which only onCreateDialog sets.
        showNormalUI();

        Spanned title = Html.fromHtml(question.title);
        mTvTitle.setText(title);
        mQuestion = question;
        // A new or retried question starts with nothing chosen.
        mUserAnswer = null;
        mIsCorrect = null;
        mCBOptionA.setChecked(false);
        mCBOptionB.setChecked(false);
    }

    public void setPointQuestionListener(PointQuestionListener listener) {
        mPointQuestionListener = listener;
    }

    @Override
    public void showLoading() {
        // Makes the overlay 140dp tall and as wide as the screen before showing it.
        ViewGroup.LayoutParams layoutParams = mFlLoading.getLayoutParams();
        layoutParams.height = ScreenUtils.dp2px(MyApplication.getInstance(), 140);
        layoutParams.width = ScreenUtils.getWidth(MyApplication.getInstance());
        mFlLoading.setLayoutParams(layoutParams);
        showLoadingUI();
    }

    @Override
    public void showUploadAnswer(boolean uploadOk) {
        // Returns early once the fragment is detached, since a Toast needs a context.
        Context context = getContext();
        if (context == null) {
            return;
        }
        showNormalUI();
        if (uploadOk) {
            Toast.makeText(context, "上传答案成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "上传答案失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Tells a hosting CourseInterferceWebActivity that the dialog closed; other hosts get no
        // callback.
        if (getActivity() instanceof CourseInterferceWebActivity) {
            ((CourseInterferceWebActivity) getActivity()).dialogDismiss();
        }
    }

    // 通过反射修改 mShowing，控制点击按钮后对话框是否关闭
    private void canCloseDialog(DialogInterface dialog, boolean isClose) {
        try {
            // Looks up mShowing on the superclass of the dialog's runtime class, which is Dialog
            // for an AlertDialog. Any failure is only logged, and the click then closes the dialog
            // as usual.
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, isClose);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
