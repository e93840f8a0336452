/*
 * Shows one multiple-choice question in an alert dialog whose option rows toggle check boxes, then
 * grades and submits the chosen letters. The question comes from the arguments in onCreateDialog,
 * or later through changeQuestion. Both paths build the option rows and keep the question in
 * mQuestion. The OK button has three states: with no result shown it keeps the dialog open, sends
 * the answer to the PointQuestionListener and shows right or wrong; after a wrong answer it
 * reloads the same question; after a right one it closes. The listener side calls showLoading and
 * showUploadAnswer to cover the options while the answer uploads.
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

public class MultipleChoiceFragment extends DialogFragment implements IPointExam {
    private static final String TAG = MultipleChoiceFragment.class.getSimpleName();
    private static final String QUESTION = "question";

    private AlertDialog mAlertDialog;
    private LinearLayout mLLOptionRoot;
    private FrameLayout mFlLoading;
    private PointExamDetail.QUESTIONBean mQuestion;
    /**
     * Parallel arrays with one slot per option, indexed like question.options and rebuilt by
     * initOptions; slot i stands for the letter 'A' + i.
     */
    private RelativeLayout mRlItemArray[];
    private CheckBox mCbItemArray[];
    private TextView mTvItemArray[];
    private TextView mTvTitle;
    /**
     * Grade of the last submit, "1" when right and "0" when wrong, written by isCorrect and read
     * by showAnswerResult.
     */
    private String mIsCorrect;
    private PointQuestionListener mPointQuestionListener;
    /**
     * Number of options in the current question, used by showLoading to size the cover.
     */
    private int mOptionCnt;
    private TextView mTvAnswerResult;

    /**
     * Puts the question in the arguments, so onCreateDialog can show it when the dialog is built.
     */
    public static MultipleChoiceFragment newInstance(PointExamDetail.QUESTIONBean question) {
        Bundle args = new Bundle();
        args.putParcelable(QUESTION, question);
        MultipleChoiceFragment multipleChoiceFragment = new MultipleChoiceFragment();
        multipleChoiceFragment.setArguments(args);
        return multipleChoiceFragment;
    }

    /**
     * Builds a dialog with no question; onCreateDialog then reads null and shows none until
     * changeQuestion is called.
     */
    public static MultipleChoiceFragment newInstance() {
        Bundle args = new Bundle();
        MultipleChoiceFragment multipleChoiceFragment = new MultipleChoiceFragment();
        multipleChoiceFragment.setArguments(args);
        return multipleChoiceFragment;
    }

    /**
     * Must be set before the first submit, because the OK handler calls upload on it directly.
     */
    public void setPointQuestionListener(PointQuestionListener pointQuestionListener) {
        mPointQuestionListener = pointQuestionListener;
    }

    private void showLoadingUI() {
        mFlLoading.setVisibility(View.VISIBLE);
    }

    private void showNormalUI() {
        mFlLoading.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because the AlertDialog takes the view through setView; the
        // views found here must exist before changeQuestion runs.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.multiple_choice_fragment, null, false);
        mTvTitle = (TextView) root.findViewById(R.id.tv_multiple_choice_title);
        mLLOptionRoot = (LinearLayout) root.findViewById(R.id.ll_question_option);
        mFlLoading = (FrameLayout) root.findViewById(R.id.fl_multiple_choice_loading);
        mTvAnswerResult = (TextView) root.findViewById(R.id.tv_multiple_choice_answer_result);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // 将自定义布局加载到弹出框中
        builder.setView(root);
        // 设置弹出框的按钮
        builder.setPositiveButton("确定", (dialog, which) -> {
            // 来判断用户输入的内容
            if (mTvAnswerResult.getVisibility() == View.VISIBLE) {
                // The button text tells the two result states apart, since the retry label appears
                // only after a wrong answer.
                if (mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().equals("重新答题")) {
                    if (mQuestion != null) {
                        // Reloading rebuilds the option rows, which clears the checks and makes
                        // the rows clickable again after disableAllOptions.
                        changeQuestion(mQuestion);
                        mTvAnswerResult.setVisibility(View.GONE);
                        mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText("确定");
                    }
                } else {
                    // The result is shown and correct, so the dialog is allowed to close again and
                    // the fragment is dismissed.
                    canCloseDialog(dialog, true);
                    dismiss();
                }
            } else {
                // Keeps the dialog open after this click, so the empty-choice toast or the graded
                // result stays in view.
                canCloseDialog(dialog, false);
                if (TextUtils.isEmpty(getUserAnswer())) {
                    Toast.makeText(getContext(), "请选择答案", Toast.LENGTH_SHORT).show();
                    return;
                }
                // isCorrect is evaluated as an argument before upload runs and stores mIsCorrect,
                // which showAnswerResult reads on the next line.
                mPointQuestionListener.upload(mQuestion.qIdForUpload, getUserAnswer(), isCorrect());
                showAnswerResult();
            }
        });

        // Close works in any state: it lets the dialog close and dismisses the fragment without
        // submitting.
        builder.setNegativeButton("关闭", (dialog, which) -> {
            canCloseDialog(dialog, true);
            dismiss();
        });

        // Built before the question loads; the click handlers look up its positive button to read
        // and change the label.
        mAlertDialog = builder.create();
        Bundle arguments = getArguments();
        // Null when the no-argument newInstance was used, in which case the dialog opens with no
        // title or options.
        PointExamDetail.QUESTIONBean question = arguments.getParcelable(QUESTION);
        if (question != null) {
            changeQuestion(question);
        }
        return mAlertDialog;
    }

    /**
     * Locks the options and shows the grade; a right answer keeps the OK label, and a wrong one
     * turns the button into the retry label so the next click reloads.
     */
    private void showAnswerResult() {
        disableAllOptions();
        if (mTvAnswerResult != null) {
            mTvAnswerResult.setVisibility(View.VISIBLE);
            if ("1".equals(mIsCorrect)) {
                mTvAnswerResult.setText("回答正确");
                mTvAnswerResult.setTextColor(getResources().getColor(R.color.green));
                mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText("确定");
            } else {
                mTvAnswerResult.setText("回答错误");
                mTvAnswerResult.setTextColor(getResources().getColor(R.color.text_red));
                mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText("重新答题");
            }
        }
    }

    /**
     * Stops row clicks from toggling check boxes; needs initOptions to have filled mRlItemArray.
     */
    private void disableAllOptions() {
        for (int i = 0; i < mRlItemArray.length; i++) {
            mRlItemArray[i].setClickable(false);
            mRlItemArray[i].setOnClickListener(null);
        }
    }

    /**
     * Grades by exact string match of the letter lists. If options 0 and 2 are correct, the right
     * answer is "A,C"; checking exactly A and C also gives "A,C" and so "1", while checking only A
     * gives "A" and "0".
     */
    private String isCorrect() {
        String answer = getUserAnswer();
        mIsCorrect = getRightAnswer().equals(answer) ? "1" : "0";
        return mIsCorrect;
    }

    /**
     * Collects the letters of options flagged "1" in index order, joined by commas with the
     * trailing comma cut. Returns an empty string when there is no question, no option or no
     * correct option.
     */
    private String getRightAnswer() {
        if (mQuestion == null || mQuestion.options.size() == 0) {
            return "";
        }
        StringBuilder rightAnswer = new StringBuilder();
        for (int i = 0; i < mQuestion.options.size(); i++) {
            if ("1".equals(mQuestion.options.get(i).isCorrect)) {
                rightAnswer.append(PointUtils.convertToAnswer(i));
                rightAnswer.append(",");
            }
        }
        return rightAnswer.length() > 0 ?
                rightAnswer.substring(0, rightAnswer.length() - 1) : "";
    }

    /**
     * Uses the same format as getRightAnswer, built from the checked boxes in index order, so the
     * two strings compare directly; an empty string means nothing is checked.
     */
    private String getUserAnswer() {
        StringBuilder userAnswer = new StringBuilder();
        for (int i = 0; i < mCbItemArray.length; i++) {
            if (mCbItemArray[i].isChecked()) {
                userAnswer.append(PointUtils.convertToAnswer(i));
                userAnswer.append(",");
            }
        }
        return userAnswer.length() > 0 ?
                userAnswer.substring(0, userAnswer.length() - 1) : "";
    }

    /**
     * Needs onCreateDialog to have run, because mTvTitle and the option container are set there;
     * the title is rendered as HTML.
     */
    public void changeQuestion(PointExamDetail.QUESTIONBean question) {
        mQuestion = question;
        cleanOptions();
        Spanned spanned = Html.fromHtml(question.title);
        mTvTitle.setText(spanned);
        initOptions(question);
    }


    /**
     * Empties the container and builds one row per option, replacing the arrays of any earlier
     * question; an option that is null or has an empty title keeps the layout's default text.
     */
    private void initOptions(final PointExamDetail.QUESTIONBean question) {
        mLLOptionRoot.removeAllViews();
        mOptionCnt = question.options.size();
        mCbItemArray = new CheckBox[mOptionCnt];
        mTvItemArray = new TextView[mOptionCnt];
        mRlItemArray = new RelativeLayout[mOptionCnt];
        for (int i = 0; i < mOptionCnt; i++) {
            View option = LayoutInflater.from(getActivity()).inflate(R.layout.myouc_question2_item, mLLOptionRoot, false);
            mRlItemArray[i] = (RelativeLayout) option.findViewById(R.id.rl_a);
            mCbItemArray[i] = (CheckBox) option.findViewById(R.id.cb_a);
            mTvItemArray[i] = (TextView) option.findViewById(R.id.tv_a);
            if (question.options.get(i) != null) {
                if (!TextUtils.isEmpty(question.options.get(i).optionTitle)) {
                    mTvItemArray[i].setText(question.options.get(i).optionTitle);
                }
            }

            // A click anywhere on a row flips that row's own check box, so several rows can be
            // checked at once.
            mRlItemArray[i].setOnClickListener(v -> {
                CheckBox cb = ((CheckBox) v.findViewById(R.id.cb_a));
                cb.toggle();
            });
            mLLOptionRoot.addView(option);
        }
    }

    private void cleanOptions() {
        if (mRlItemArray != null) {
            for (RelativeLayout rlItem : mRlItemArray) {
                rlItem.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sizes the loading cover to the option area: 40dp plus 36dp per option at full screen width,
     * so four options give 40 + 4 × 36 = 184dp.
     */
    @Override
    public void showLoading() {
        ViewGroup.LayoutParams layoutParams = mFlLoading.getLayoutParams();
        layoutParams.height = ScreenUtils.dp2px(MyApplication.getInstance(), 40 + mOptionCnt * 36);
        layoutParams.width = ScreenUtils.getWidth(MyApplication.getInstance());
        mFlLoading.setLayoutParams(layoutParams);
        mFlLoading.setVisibility(View.VISIBLE);
    }


    @Override
    public void showUploadAnswer(boolean success) {
        // Returns early once the fragment has no context, since the toast needs one.
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Hides the cover shown by showLoading, whatever the outcome.
        mFlLoading.setVisibility(View.GONE);
        if (success) {
            Toast.makeText(context, "上传答案成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "上传答案失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Tells the hosting activity that the pop-up closed, but only when the host is a
        // CourseInterferceWebActivity.
        if (getActivity() instanceof CourseInterferceWebActivity) {
            ((CourseInterferceWebActivity) getActivity()).dialogDismiss();
        }
    }

    /**
     * Writes the flag by reflection into the mShowing field declared on the dialog class's
     * superclass. Callers pass false on clicks that must leave the dialog open and true on those
     * that close it. Any exception, such as a missing field, is printed and ignored.
     */
    private void canCloseDialog(DialogInterface dialog, boolean canCloseDialog) {
        try {
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, canCloseDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
