/*
 * Shows one single-choice question inside an AlertDialog that a DialogFragment hosts. The question
 * arrives as a Parcelable argument, and changeQuestion renders its HTML title and builds one
 * clickable row per option. Tapping a row records that option's correctness flag and its answer
 * code. The positive button first submits through PointQuestionListener and shows a right or wrong
 * result, then either rebuilds the same question for another try or closes. Answers are recorded
 * only while a listener is set, and the IPointExam methods let the caller cover the options while
 * uploading and report the outcome.
 */
package com.daltelor.wrggk.activity.videopoint;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class SingleChoiceFragment extends DialogFragment implements IPointExam {

    private static final String QUESTION = "question";
    private TextView mTvTitle,mTvAnswerResult;
    /**
     * Per-option views, held as parallel arrays indexed by option position; initOptions rebuilds
     * all three on every question change.
     */
    private AppCompatRadioButton [] mCbItemArray;
    private RelativeLayout[] mRlItemArray;
    private TextView[] mTvItemArray;
    private AlertDialog mAlertDialog;
    private PointExamDetail.QUESTIONBean mQuestion;

    private LinearLayout mLLOptionRoot;
    private PointQuestionListener mPointQuestionListener;
    /**
     * Number of options in the current question, also used to size the loading cover.
     */
    private int mOptionCnt;
    /**
     * Answer code of the tapped option, or null until a row is tapped after the last rebuild.
     */
    private String mUserAnswer;
    /**
     * IS_CORRECT value of the tapped option; only the string "1" is shown as correct.
     */
    private String mIsCorrect;
    private FrameLayout mFlLoading;


    public void setPointQuestionListener(PointQuestionListener pointQuestionListener) {
        mPointQuestionListener = pointQuestionListener;
    }

    private void showLoadingUI(){
        mFlLoading.setVisibility(View.VISIBLE);
    }

    private void showNormalUI(){
        mFlLoading.setVisibility(View.GONE);
    }

    /**
     * Passes the question through the fragment arguments so it survives recreation; onCreateDialog
     * reads it back.
     */
    public static SingleChoiceFragment newInstance(PointExamDetail.QUESTIONBean question) {
        Bundle args = new Bundle();
        args.putParcelable(SingleChoiceFragment.QUESTION, question);
        SingleChoiceFragment fragment = new SingleChoiceFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Creates a dialog with no question, so onCreateDialog skips rendering and nothing is shown
     * until changeQuestion is called.
     */
    public static SingleChoiceFragment newInstance() {
        Bundle args = new Bundle();
        SingleChoiceFragment fragment = new SingleChoiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The views are looked up only here, so changeQuestion and the IPointExam methods need the
        // dialog to have been created first.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.single_choice_fragment, null, false);
        mTvTitle = root.findViewById(R.id.tv_single_choice_title);
        mLLOptionRoot = root.findViewById(R.id.ll_question_option);
        mFlLoading = root.findViewById(R.id.fl_single_choice_loading);
        mTvAnswerResult = root.findViewById(R.id.tv_single_choice_answer_result);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(root);
        // With the result hidden, a press submits the answer; with the result visible, it either
        // retries or closes.
        builder.setPositiveButton("确定", (dialogInterface, i) -> {
            if(mTvAnswerResult.getVisibility() == View.VISIBLE){
                // The label tells the two result states apart, because showAnswerResult sets the
                // retry label only after a wrong answer.
                if(mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().equals("重新答题")){
                    if(mQuestion != null) {
                        // Rebuilding the options also clears the stored answer and replaces the
                        // rows that were disabled after submission.
                        changeQuestion(mQuestion);
                        mTvAnswerResult.setVisibility(View.GONE);
                        mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText("确定");
                    }
                }else{
                    canCloseDialog(dialogInterface,true);
                    this.dismiss();
                }
            }else {
                // Clearing the showing flag keeps the dialog open after this click, so the result
                // can appear in place.
                canCloseDialog(dialogInterface,false);
                //点击上传答案
                uploadAnswer();
            }
        });
        builder.setNegativeButton("关闭", (dialogInterface, i) -> {
            canCloseDialog(dialogInterface,true);
            this.dismiss();
        });
        mAlertDialog = builder.create();

        //setData
        Bundle bundle = this.getArguments();
        PointExamDetail.QUESTIONBean question = bundle.getParcelable(SingleChoiceFragment.QUESTION);
        // A missing argument, as with the no-argument newInstance, leaves question null and the
        // content empty.
        if (question != null) {
            changeQuestion(question);
        }
        return mAlertDialog;
    }

    private void uploadAnswer() {
        // With nothing selected, or with a tap made while no listener was set, the user is only
        // prompted and the dialog stays open.
        if(TextUtils.isEmpty(mUserAnswer)){
            Toast.makeText(getContext(), "请选择答案", Toast.LENGTH_SHORT).show();
            return;
        }
        //显示用户答案和对错
        showAnswerResult();
        // The result comes from the locally stored flag and is shown before the upload, so it does
        // not wait for the upload outcome.
        mPointQuestionListener.upload(mQuestion.qIdForUpload,mUserAnswer,mIsCorrect);
    }

    private void showAnswerResult() {
        disableAllOptions();
        if(mTvAnswerResult != null) {
            mTvAnswerResult.setVisibility(View.VISIBLE);
            // A null flag or any value other than "1" shows the wrong-answer text and switches the
            // button to retry.
            if ("1".equals(mIsCorrect)){
                mTvAnswerResult.setText("回答正确");
                mTvAnswerResult.setTextColor(getResources().getColor(R.color.green));
                mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText("确定");
            }else {
                mTvAnswerResult.setText("回答错误");
                mTvAnswerResult.setTextColor(getResources().getColor(R.color.text_red));
                mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText("重新答题");
            }
        }
    }

    /**
     * 回答完毕后禁用所有option
     */
    private void disableAllOptions() {
        // Removing the listeners stops later taps from changing mUserAnswer or mIsCorrect after
        // submission.
        for (int i = 0; i < mRlItemArray.length; i++) {
            mRlItemArray[i].setClickable(false);
            mRlItemArray[i].setOnClickListener(null);
        }

    }

    /**
     * Keeps the question so the retry path can rebuild it, and parses the title as HTML.
     */
    public void changeQuestion(PointExamDetail.QUESTIONBean question){
        mQuestion = question;
        Spanned spanned = Html.fromHtml(question.title);
        mTvTitle.setText(spanned);
        initOptions(question);
    }

    private void initOptions(PointExamDetail.QUESTIONBean question) {
        //删除之前的选项
        mLLOptionRoot.removeAllViews();
        // Clearing the previous answer makes an unanswered rebuild hit the prompt in uploadAnswer.
        mUserAnswer = null;
        mIsCorrect = null;
        // options must not be null; an empty list builds no rows, which leaves nothing to select.
        mOptionCnt = question.options.size();
        mCbItemArray = new AppCompatRadioButton[mOptionCnt];
        mTvItemArray = new TextView[mOptionCnt];
        mRlItemArray = new RelativeLayout[mOptionCnt];

        for (int i = 0; i < mOptionCnt; i++) {
            // Inflated against the container for layout params but not attached; it is added
            // explicitly once it is wired up.
            View itemOption = LayoutInflater.from(getActivity()).inflate(R.layout.myouc_question1_item,mLLOptionRoot,false);
            mRlItemArray[i] = itemOption.findViewById(R.id.rl_a);
            mCbItemArray[i] = itemOption.findViewById(R.id.cb_a);
            mTvItemArray[i] = itemOption.findViewById(R.id.tv_a);
            // A null option or an empty title keeps whatever text the item layout already has.
            if(question.options.get(i)!=null && !TextUtils.isEmpty(question.options.get(i).optionTitle)){
                mTvItemArray[i].setText(question.options.get(i).optionTitle);
            }

            // The handler finds its own index by comparing the clicked view with each stored row.
            mRlItemArray[i].setOnClickListener(view -> {
                for (int optionIndex = 0; optionIndex < mRlItemArray.length; optionIndex++) {
                    if (view == mRlItemArray[optionIndex]) {
                        initRadioButton(optionIndex);
                        // For example, tapping the third row stores options.get(2).isCorrect and
                        // PointUtils.convertToAnswer(2), but only when a listener is set and that
                        // option is non-null.
                        if(mPointQuestionListener != null && mQuestion.options.size() > 0 && mQuestion.options.get(optionIndex)!=null) {
                            mIsCorrect = mQuestion.options.get(optionIndex).isCorrect;
                            mUserAnswer = PointUtils.convertToAnswer(optionIndex);
                        }
                        break;
                    }
                }
            });

            mLLOptionRoot.addView(itemOption);
        }
    }

    /**
     * Checks only the given button and unchecks the rest; if that button is already checked,
     * nothing changes.
     */
    private void initRadioButton(int index){
        if(!mCbItemArray[index].isChecked()){
            for (int i = 0; i < mCbItemArray.length; i++) {
                if(index == i){
                    mCbItemArray[i].setChecked(true);
                }else {
                    mCbItemArray[i].setChecked(false);
                }
            }
        }
    }

    /**
     * Sizes the cover to the option list before showing it: 4 options give 4 * 36 + 40 = 184 dp,
     * converted with ScreenUtils.dp2px, and the width comes from ScreenUtils.getWidth.
     */
    @Override
    public void showLoading() {
        ViewGroup.LayoutParams layoutParams = mFlLoading.getLayoutParams();
        layoutParams.height = ScreenUtils.dp2px(MyApplication.getInstance(),mOptionCnt * 36 + 40);
        layoutParams.width = ScreenUtils.getWidth(MyApplication.getInstance());
        mFlLoading.setLayoutParams(layoutParams);
        mFlLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void showUploadAnswer(boolean success) {
        Context context = getContext();
        if(context == null){
            return;
        }
        mFlLoading.setVisibility(View.GONE);
        if(success){
            Toast.makeText(context, "上传答案成功", Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(context, "上传答案失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() instanceof CourseInterferceWebActivity) {
            ((CourseInterferceWebActivity) getActivity()).dialogDismiss();
        }
    }

    /**
     * 试卷填写答案、没有填写答案都设置为false
     * @param dialogInterface
     * @param isClose
     */
    private void canCloseDialog(DialogInterface dialogInterface, boolean isClose) {
        // Reflection writes isClose into the private mShowing field of the dialog's superclass,
        // and Dialog skips dismissing while that flag is false. Any reflection error is printed
        // and ignored, which leaves the default dismiss behaviour in place.
        try {
            Field field = dialogInterface.getClass().getSuperclass()
                    .getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialogInterface, isClose);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
