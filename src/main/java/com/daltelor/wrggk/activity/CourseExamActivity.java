/*
 * Runs one timed exam paper, or a read-only preview of a finished one, and moves the student
 * through its questions one at a time. onCreate reads the paper and attempt data from the
 * launching intent, decides from the attempt count whether this is a live exam or a preview,
 * starts the countdown in exam mode and loads the question list on a worker thread. The list
 * reaches the main thread through handler, which renders the question at currentQ; each render
 * picks a radio, checkbox or free-text layout by question type and fills it from the question
 * entity and the stored ExamItem. Next and Finish read the chosen answer from the widgets, send it
 * on a worker thread and store it locally, and Finish or the countdown's end then submits the
 * whole paper, whose result closes the screen. Worker threads report back through Handlers, with
 * what 1 for a result and 0 for an exception.
 */
package com.daltelor.wrggk.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltelor.wrggk.MyApplication;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.base.BaseActivity;
import com.daltelor.wrggk.data.LmsDataService;
import com.daltelor.wrggk.entity.ObjectEntity;
import com.daltelor.wrggk.entity.QuestionInfoEntity;
import com.daltelor.wrggk.exam.ExamDao;
import com.daltelor.wrggk.exam.ExamItem;
import com.daltelor.wrggk.utils.LL;
import com.daltelor.wrggk.utils.StringUtils;
import com.daltelor.wrggk.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * State is shared between the main thread and worker threads: the click handlers and the timer
 * write questionType, questionIdForAnswer and choiceAnswer, and the paper submission reads them
 * later on its own thread.
 */
public class CourseExamActivity extends BaseActivity {

	/**
	 * Created in onCreate with this activity as context; every server call and every local answer
	 * write goes through it.
	 */
	private LmsDataService lmsService;
	private RelativeLayout rl_content,rl_defaultContent;
	/**
	 * Identifies the paper in every server call and keys the local ExamDao records of answers and
	 * difficulty flags.
	 */
	private String paperId;
	private String userId;
	private String courseId;
	private String classId;
	private String chapterId;
	private String questionId;
	private String questionType;
	private String paperName;
	/**
	 * Held in seconds after onCreate multiplies the intent's minutes by 60, e.g. 45 minutes gives
	 * 2700.
	 */
	private int examTime;
	private int examTimes; // 每份试卷的限定考试次数
	private  String examCountId; // 当前是第几次考试的ID标志
	/**
	 * Compared with examTimes in onCreate: below the limit the screen runs as a live exam,
	 * otherwise as a preview.
	 */
	private  int examStudentTimes;// 当前是第几次考试
	private TextView resolveDetailTitle, answerDetailTitle;
	/**
	 * Holds the last dialog built by Finish, so the exception path of submitFinishPaperHandler can
	 * dismiss it.
	 */
	private CustomDialog dialog;
	// 答案提交按钮
	private Button btnPre, btnNext, btnFinish;
	private ImageView difficultImg, answerImg;
	/**
	 * 0 means not flagged as difficult and 1 flagged; it is set from the ExamItem on each render
	 * and flipped by taps on difficultImg.
	 */
	private int diffictultLevel;
	// 题目标题
	private TextView questionTitle;

	private RelativeLayout rl_checkRelativeLayout;
	// 标准答案标志
	private TextView answerTagTitle;

	// 定时器
	Handler timerHandler = new Handler();

	/**
	 * Shown while the question list loads and dismissed by handler on either outcome.
	 */
	private ProgressDialog lodingQuestionDialog;

	/**
	 * Index into lstQuestion of the question on screen; Pre and Next move it by one.
	 */
	private int currentQ = 0;

	/**
	 * Moves together with currentQ, so it stays one below it; -1 means the first question is on
	 * screen, which hides the Pre button.
	 */
	private int preQ = -1;

	// 提交试卷handler
	Handler submitFinishPaperHandler = new Handler() {
		// Result of the whole-paper submission: status "1" deletes the local records of this paper
		// and closes the screen, any other status leaves the screen open, and an exception (what
		// 0) only dismisses the confirmation dialog.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				String status = (String) msg.obj;
				if (status.equals("1")) {
					ExamDao.deleteExamPaper(paperId);

					if (CourseExamActivity.this != null && !CourseExamActivity.this.isFinishing()) {
						finish();
					}
				}
			} else {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();

			}

		}
	};

	/**
	 * Read once in onCreate to decide whether the loading dialog is shown.
	 */
	private boolean isPreView = false;

	/**
	 * True in preview mode: answers are not sent, the countdown is not started, options cannot be
	 * clicked and the solution panel is shown.
	 */
	private boolean examFinish = false;

	View.OnTouchListener touchListener = new View.OnTouchListener() {

		@SuppressWarnings("deprecation")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			CompoundButton b = (CompoundButton) v;
			if (!examFinish) {
				// 当前是考试模式,需要用户进行点击 和保存答案的操作

				if (b.isChecked()) {
					b.setChecked(false);
				} else {
					b.setChecked(true);
				}
				return false;
			} else {
				b.setClickable(false);
				// 当前是预览模式，只是浏览
				return true;
			}
		}
	};

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_exam);
		//标识当前activit是一页
		MyApplication.getInstance().addActivity(this);
		lmsService = new LmsDataService(this);
		Bundle bundle = getIntent().getExtras();
		paperId = bundle.getString("paperId");
		userId = bundle.getString("userId");
		courseId = bundle.getString("courseId");
		classId = bundle.getString("classId");
		chapterId = bundle.getString("chapterId");
		paperName = bundle.getString("paperName");
		examTime = bundle.getInt("examTime") * 60; // 将考试时间换算成秒
		examCountId = bundle.getString("examCountId");
		examTimes = bundle.getInt("examTimes"); // 每份试卷的限定考试次数
		examStudentTimes = bundle.getInt("examStudentTimes"); // 第i次考试
		
		LL.i("paperId = " + paperId + " userID = " + userId + " courseID = "
				+ courseId + " classID = " + classId + " chapterID = "
				+ chapterId);
		
		// Example: with examTimes 3, examStudentTimes 2 gives a live exam, while examStudentTimes
		// 3 gives preview mode.
		if(examStudentTimes<examTimes)
		{
			examFinish = false;
			// 开启试卷倒计时
			timerHandler.postDelayed(TimerTaskRunnable, 1000);
		}
		else
		{
			examFinish = true;
		}

		initStatus();

		// 初始化头部
		initHeaderView(bundle.getInt("examTime"));

		// The dialog is created before the loading thread starts, because handler dismisses it
		// when the list arrives.
		if (!isPreView) {
			lodingQuestionDialog = new ProgressDialog(this);
			lodingQuestionDialog.setTitle(R.string.dialog_title);
			lodingQuestionDialog.setMessage("正在为您加载试卷信息...");
			lodingQuestionDialog.setCancelable(false);
			lodingQuestionDialog.show();
		}

		// Widgets must be bound before initClickListener attaches listeners to them and before
		// handler renders the first question.
		initExamControls();

		initClickListener();

		// Started last; its result is posted to the main thread, so it is handled only after
		// onCreate has bound every view.
		new Thread(initDetail).start();
	}

	/**
	 * Assigned once by handler; it stays null until loading succeeds, which the timer checks
	 * before reading the current question.
	 */
	private List<QuestionInfoEntity> lstQuestion;

	private LinearLayout radioContainer, checkBoxContainer, answerContainer,
			resovleContainer;

	/**
	 * The six radio buttons are its children in order, so getChildAt(i) in the render methods
	 * yields the button for option i.
	 */
	private RadioGroup questionGroup;

	private RadioButton radioFirst, radioSecond, radioThree, radioFour,
			radioFive, radioSix;

	private CheckBox checkBoxFirst, checkBoxSecond, checkBoxThree,
			checkBoxFour, checkBoxFive, checkBoxSix;

	private EditText answerTextView;

	private Runnable initDetail = new Runnable() {

		@Override
		public void run() {
			List<QuestionInfoEntity> lst = new ArrayList<QuestionInfoEntity>();
			try {
				// Exam mode fetches the paper's questions; preview mode fetches through
				// lstQuestionListByUser for this user, course and class.
				if (!examFinish) {

					lst = lmsService.lstQuestionListByChapterId(paperId);

				} else {
					lst = lmsService.lstQuestionListByUser(userId, courseId,
							classId, "0", paperId);
				}

				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = lst;
				msg.sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
				LL.e(Log.getStackTraceString(e));
				handler.sendEmptyMessage(0);
			}
		}
	};
	/**
	 * Question id of the last answer handed to a worker; together with questionType and
	 * choiceAnswer it is written on the main thread and read by submitFinishPaperRunnable.
	 */
	private String questionIdForAnswer;

	/**
	 * Sends the closing paper request on a worker thread and passes the returned status string to
	 * submitFinishPaperHandler.
	 */
	private Runnable submitFinishPaperRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				// Reads the shared fields questionType, questionIdForAnswer and choiceAnswer. They
				// hold whatever the last Next/Finish click or the timer's end stored.
				String status = lmsService.submitFinishPaperBackCurrentQuestionByPaperId(
								questionType, userId, classId, courseId, paperId,"0",
								questionIdForAnswer, choiceAnswer);

				Message msg = submitFinishPaperHandler.obtainMessage();
				msg.what = 1;
				msg.obj = status;
				msg.sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
				submitFinishPaperHandler.sendEmptyMessage(0);
			}
		}
	};

	// 定义一个不断定时递归操作的对象
	private int elapsedSeconds = 0; // 用来计录考试的时间
	/**
	 * Counts one second per run and reposts itself while elapsedSeconds is at most examTime; with
	 * examTime 60 the run that raises the count to 61 is the first that stops reposting and
	 * submits. Setting timerHandler to null in onDestroy ends the chain at the next tick.
	 */
	private Runnable TimerTaskRunnable = new Runnable() {
		@Override
		public void run() {
			elapsedSeconds++;
			if (elapsedSeconds <= examTime) {
				if (timerHandler != null) {
					timerHandler.postDelayed(TimerTaskRunnable, 1000);

				}
			} else {
				Toast.makeText(CourseExamActivity.this, "计时结束，提交试卷", Toast.LENGTH_SHORT).show();
				// The shown question's answer is sent before the paper, as Next and Finish send it:
				// time can run out before either is pressed.
				Runnable answer = null;
				// While the list is still loading no question is on screen, so only the paper
				// itself is submitted.
				if (lstQuestion != null) {
					questionType = lstQuestion.get(currentQ).getQuestionType();
					questionIdForAnswer = lstQuestion.get(currentQ).getQuestionId();
					// Types 1 and 6 send the chosen option's item id, type 2 the comma-joined ids
					// of the checked options, and any other type the typed text.
					choiceAnswer = questionType.equals("1") || questionType.equals("6") ? getRadioChoseChoice()[0]
							: questionType.equals("2") ? getCheckBoxChoseChoice()[0] : answerTextView.getText().toString();
					answer = submitRunnable(questionType, questionIdForAnswer, choiceAnswer);
				}
				final Runnable lastAnswer = answer;
				// One thread runs both requests in turn, so the last answer reaches the server
				// before the paper submission starts.
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (lastAnswer != null) lastAnswer.run();
						submitFinishPaperRunnable.run();
					}
				}).start();
			}
		}
	};

	private boolean examHasException = false;

	private String choiceAnswer;

	/**
	 * Counts submissions answered with status "1", capped at the number of questions; it is only
	 * logged when Finish is pressed.
	 */
	private int finishQuestionCount = 0;
	
	// The question and answer are taken at the click: a quick second Next sets the fields anew before
	// the first worker reads them.
	private Runnable submitRunnable(final String questionType, final String questionIdForAnswer, final String choiceAnswer) { return new Runnable() {

		@Override
		public void run() {
			// Types 1, 2 and 6 go to the choice endpoint and every other type to the short-answer
			// endpoint; both requests carry the attempt number and examCountId.
			try {
				String status;
				if (questionType.equals("1") || questionType.equals("2") || questionType.equals("6"))  //选择类型
				{
					status = lmsService.submitCurrentQuestionAnswerByPaperId(userId,
							classId, courseId, paperId,"0",examStudentTimes,examCountId,
							questionIdForAnswer, choiceAnswer);

				} else {
					status = lmsService.submitCurrentShortAnswerPostByPaperId(userId,
							classId, courseId, paperId,"0",  questionIdForAnswer,examStudentTimes,examCountId,
							choiceAnswer);
				}
				LL.i("提交习题：" + status + " -- 习题类型：" + questionType);
				// The status goes to submitHandler on the main thread, which counts a success or
				// shows a network error toast.
				Message msg = submitHandler.obtainMessage();
				msg.what = 1;
				msg.obj = status;
				msg.sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
				submitHandler.sendEmptyMessage(0);
			}
		}
	}; }

	/**
	 * Example with 10 questions: each status "1" raises the count until it reaches 10, after which
	 * further successes leave it at 10.
	 */
	Handler submitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				String status = (String) msg.obj;
				if (status.equals("1")) {
					if (finishQuestionCount < lstQuestion.size())
						finishQuestionCount++;
					else
						finishQuestionCount = lstQuestion.size();
				}
			} else {

				Toast.makeText(CourseExamActivity.this, "试题提交出错，请检查网络连接！", Toast.LENGTH_LONG)
						.show();

			}

		}
	};

	/**
	 * Takes the loaded list, swaps the default content for the exam content and renders the
	 * question at currentQ, still 0 at this point. The list must hold at least one question, since
	 * get(0) on an empty list throws.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 1) {

				lstQuestion = (List<QuestionInfoEntity>) msg.obj;

				lodingQuestionDialog.dismiss();
				
				rl_defaultContent.setVisibility(View.GONE);
				
				rl_content.setVisibility(View.VISIBLE);

				QuestionInfoEntity detail = lstQuestion.get(currentQ);

				initQuestionInfo(detail);
			} else {
				lodingQuestionDialog.dismiss();
			}
		}
	};

	/**
	 * Only binds widgets; every render method and click listener reads these fields, so this has
	 * to run first.
	 */
	private void initExamControls() {
		radioContainer = (LinearLayout) findViewById(R.id.radioContainer);
		checkBoxContainer = (LinearLayout) findViewById(R.id.checkBoxContainer);
		answerContainer = (LinearLayout) findViewById(R.id.answerContainer);
		resovleContainer = (LinearLayout) findViewById(R.id.resovleContainer);

		btnPre = (Button) findViewById(R.id.btnPre);
		btnNext = (Button) findViewById(R.id.btnNext);
		btnFinish = (Button) findViewById(R.id.btnFinish);

		questionGroup = (RadioGroup) findViewById(R.id.radioQuestionGroup);
		radioFirst = (RadioButton) findViewById(R.id.radioFirst);
		radioSecond = (RadioButton) findViewById(R.id.radioSecond);
		radioThree = (RadioButton) findViewById(R.id.radioThree);
		radioFour = (RadioButton) findViewById(R.id.radioFour);
		radioFive = (RadioButton) findViewById(R.id.radioFive);
		radioSix = (RadioButton) findViewById(R.id.radioSix);

		checkBoxFirst = (CheckBox) findViewById(R.id.checkB01);
		checkBoxSecond = (CheckBox) findViewById(R.id.checkB02);
		checkBoxThree = (CheckBox) findViewById(R.id.checkB03);
		checkBoxFour = (CheckBox) findViewById(R.id.checkB04);
		checkBoxFive = (CheckBox) findViewById(R.id.checkB05);
		checkBoxSix = (CheckBox) findViewById(R.id.checkB06);
		questionTitle = (TextView) findViewById(R.id.questionTitleView);
		difficultImg = (ImageView) findViewById(R.id.diffcultImg);

		answerTextView = (EditText) findViewById(R.id.answerTextView);

		answerImg = (ImageView) findViewById(R.id.answerImg);

		answerTagTitle = (TextView) findViewById(R.id.answerTagTitle);

		resolveDetailTitle = (TextView) findViewById(R.id.resolveDetailTitle);
		answerDetailTitle = (TextView) findViewById(R.id.answerDetailTitle);
		rl_checkRelativeLayout = (RelativeLayout) findViewById(R.id.checkRelativeLayout);
	}

	/**
	 * Wires navigation, submission and the difficulty flag; Pre only updates the in-memory entity,
	 * while Next and Finish also send and store the answer.
	 */
	private void initClickListener() {
		// 上一题点击事件
		btnPre.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 保存当前答案

				saveCurrentQuestionAnswer(currentQ);
				// index 移动
				currentQ--;
				preQ--;
				// Pre is hidden while preQ is -1, so currentQ was at least 1 before the decrement
				// and this index stays valid.
				QuestionInfoEntity detail = lstQuestion.get(currentQ);
				// 初始化界面
				initQuestionInfo(detail);
			}
		});

		// 下一题 切换事件
		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A separate entity goes to the local store, while the letters are also written
				// back into the listed question so that returning with Pre shows the same choice.
				QuestionInfoEntity question = lstQuestion.get(currentQ);
				// 保存当前答案
				QuestionInfoEntity detail = new QuestionInfoEntity();
				detail.setQuestionId(question.getQuestionId());
				detail.setQuestionType(paperId);

				if (question.getQuestionType().equals("1")
						|| question.getQuestionType().equals("6")) {
					// Index 0 of the choice arrays is the value sent to the server (item ids),
					// index 1 the letters kept for redisplay.
					detail.setQuestionRight(getRadioChoseChoice()[0]);
					detail.setUserAnwer(getRadioChoseChoice()[1]);
					question.setUserAnwer(getRadioChoseChoice()[1]);
				} else {
					if (question.getQuestionType().equals("2")) {
						detail.setQuestionRight(getCheckBoxChoseChoice()[0]);
						detail.setUserAnwer(getCheckBoxChoseChoice()[1]);
						question.setUserAnwer(getCheckBoxChoseChoice()[1]);
					} else {
						detail.setQuestionRight(answerTextView.getText().toString());
						detail.setUserAnwer(answerTextView.getText().toString());
						question.setUserAnwer(answerTextView.getText().toString());
					}

				}
				
				// Must be set before the thread starts, because submitRunnable picks its endpoint
				// from this value.
				questionType = question.getQuestionType();
				
				// Only in exam mode is the answer sent and stored locally; in preview mode Next
				// just moves on.
				if (detail.getQuestionRight() != "" && !examFinish) {
					// These fields are handed to the background thread when it is started.
					choiceAnswer = detail.getQuestionRight();
					questionIdForAnswer = detail.getQuestionId();
					new Thread(submitRunnable(questionType, questionIdForAnswer, choiceAnswer)).start();

					// Stores the answer locally under this paper id on the main thread while the
					// server call runs on its own thread.
					lmsService.InsertQuestionAnswerByPaperId(detail,paperId);
				}

				currentQ++;
				preQ++;

				// Next is hidden on the last question, and this check keeps the list index in
				// range if currentQ still reaches the size.
				if (currentQ < lstQuestion.size()) {
					QuestionInfoEntity nextDetail = lstQuestion.get(currentQ);
					// 初始化界面

					initQuestionInfo(nextDetail);
				}
			}
		});

		// 完成提交事件
		btnFinish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike Next, this does not write the letters back into the listed question. The
				// answer is sent and stored before the user confirms, so choosing No in the dialog
				// leaves it submitted.
				QuestionInfoEntity question = lstQuestion.get(currentQ);
				// 保存当前答案
				QuestionInfoEntity detail = new QuestionInfoEntity();
				detail.setQuestionId(question.getQuestionId());
				detail.setQuestionType(paperId);
				if (question.getQuestionType().equals("1")
						|| question.getQuestionType().equals("6")) {
					detail.setQuestionRight(getRadioChoseChoice()[0]);
					detail.setUserAnwer(getRadioChoseChoice()[1]);
				} else {
					if (question.getQuestionType().equals("2")) {
						detail.setQuestionRight(getCheckBoxChoseChoice()[0]);
						detail.setUserAnwer(getCheckBoxChoseChoice()[1]);
					} else {
						detail.setQuestionRight(answerTextView.getText().toString());
						detail.setUserAnwer(answerTextView.getText().toString());

					}

				}
					
				questionType = question.getQuestionType();
				
				
				// In exam mode the dialog asks whether to submit the paper; in preview mode it
				// only asks whether to close.
				if (!examFinish) {
					choiceAnswer = detail.getQuestionRight();
					questionIdForAnswer = detail.getQuestionId();
					new Thread(submitRunnable(questionType, questionIdForAnswer, choiceAnswer)).start();

				lmsService.InsertQuestionAnswerByPaperId(detail,paperId);
				
				LL.i("完成题数："+finishQuestionCount+" / 总题数：" + lstQuestion.size());
				
				CustomDialog.Builder tempBuilder = new CustomDialog.Builder(
						CourseExamActivity.this);
				tempBuilder
						.setTitle("提交试卷")
						.setMessage("您确定要提交试卷吗？")
						.setNegativeButton("否",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();

									}
								})
						.setPositiveButton("是",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Yes starts the paper submission;
										// submitFinishPaperHandler closes the screen when the
										// status is "1".
										new Thread(submitFinishPaperRunnable).start();
										dialog.dismiss();
									}
								});
				dialog = tempBuilder.create();
				dialog.show();
				} else {
					CustomDialog.Builder tempBuilder = new CustomDialog.Builder(
							CourseExamActivity.this);
					tempBuilder
							.setTitle("关闭试卷")
							.setMessage("是否已查看完所有试题？")
							.setNegativeButton("否",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									})
							.setPositiveButton("是",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
                                            // Preview mode sends nothing, so closing needs no
                                            // server result.
                                            finish();
										}
									});
					dialog = tempBuilder.create();
					dialog.show();
				}

					
					
			}
		});

		// 难点设置事件
		difficultImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap flips the flag, swaps the icon and persists the value for questionId,
				// which initQuestionInfo sets to the question on screen.
				if (diffictultLevel == 0) {
					// 设置为难点
					difficultImg.setImageResource(R.drawable.btn_diffcult_unselect_drawer);
					diffictultLevel = 1;
					ExamDao.updateExamItemDifficultLevel(questionId, paperId, "1");
				} else {
					// 取消难点
					difficultImg.setImageResource(R.drawable.btn_diffcult_drawer);
					diffictultLevel = 0;
					ExamDao.updateExamItemDifficultLevel(questionId, paperId, "0");
				}
			}
		});

	}

	/**
	 * 保存当前答案 多选题需要保存选中的答案，单选题需要保存自己插入答案
	 */
	private void saveCurrentQuestionAnswer(int index) {
		// Keeps only the letters (index 1) in memory; the render methods compare the options
		// against them when the question is shown again.
		QuestionInfoEntity q = lstQuestion.get(index);

		if (q.getQuestionType().equals("1")
				|| q.getQuestionType().equals("6")) {
			q.setUserAnwer(getRadioChoseChoice()[1]);

		} else {
			if (q.getQuestionType().equals("2")) {
				q.setUserAnwer(getCheckBoxChoseChoice()[1]);
			} else {
				q.setUserAnwer(answerTextView.getText().toString());
			}

		}
	}

	/**
	 * Like initQuestionDifficultAndRsolve, but the right-or-wrong check strips commas and spaces
	 * from the correct answer first, so a saved "AC" matches "A, C".
	 */
	private void initQuestionDifficultAndRsolveForCheckbox(
			QuestionInfoEntity detail,ExamItem item) {

		// A null level counts as 0; a string that is not a number would make Integer.valueOf
		// throw.
		diffictultLevel = Integer.valueOf(item
				.getItemDifficultLevel() == null ? "0" : item
				.getItemDifficultLevel());
		
		LL.i("是否是难题：" + diffictultLevel);
		if (diffictultLevel == 0) {
			difficultImg.setImageResource(R.drawable.btn_diffcult_drawer);
		} else {
			difficultImg.setImageResource(R.drawable.btn_diffcult_unselect_drawer);
		}
		// During the exam the solution panel stays hidden; in preview mode it shows a right or
		// wrong tag, the solution text and the correct answer.
		if (!examFinish) {
			resovleContainer.setVisibility(View.GONE);
		} else {

			if(!StringUtils.isEmpty(detail.getQuestionAnswers()) &&  detail.getUserAnwer().equals(detail.getQuestionAnswers().replaceAll(",", "").replaceAll(" ", "").trim())){
				answerTagTitle.setText("正确");
			}else{
				answerTagTitle.setText("错误");
			}

			resolveDetailTitle.setText(detail.getQuestionResolving());
			Log.i("compareAnswer", "currentAnswer:" + detail.getUserAnwer()
					+ ",rightAnswer:" + detail.getQuestionIdRight()
					+ ",resolveDetail:" + detail.getQuestionResolving()
					+ ",rightAnswerContent:" + detail.getQuestionAnswers());

			answerDetailTitle.setText(detail.getQuestionRight());

			resovleContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Loads the difficulty flag and, in preview mode, marks the answer right only when the stored
	 * letters equal getQuestionAnswers exactly.
	 */
	private void initQuestionDifficultAndRsolve(QuestionInfoEntity detail, ExamItem item) {
		diffictultLevel = Integer.valueOf(item
				.getItemDifficultLevel() == null ? "0" : item
				.getItemDifficultLevel());
	
		
		LL.i("是否是难题：" + diffictultLevel);
		if (diffictultLevel == 0) {
			difficultImg.setImageResource(R.drawable.btn_diffcult_drawer);
		} else {
			difficultImg.setImageResource(R.drawable.btn_diffcult_unselect_drawer);
		}
		if (!examFinish) {
			resovleContainer.setVisibility(View.GONE);
		} else {
			if (detail.getUserAnwer().equals(detail.getQuestionAnswers())) {
				answerTagTitle.setText("正确");
			} else {
				answerTagTitle.setText("错误");
			}

			resolveDetailTitle.setText(detail.getQuestionResolving());
			Log.i("compareAnswer", "currentAnswer:" + detail.getUserAnwer()
					+ ",rightAnswer:" + detail.getQuestionIdRight()
					+ ",resolveDetail:" + detail.getQuestionResolving()
					+ ",rightAnswerContent:" + detail.getQuestionAnswers());
			answerDetailTitle.setText(detail.getQuestionRight());

			resovleContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Renders the question at currentQ: numbers the title from 1, sets which buttons show, builds
	 * the ExamItem holding the difficulty flag and dispatches on the question type.
	 */
	private void initQuestionInfo(QuestionInfoEntity detail) {
		// 初始化试题的 题目
		questionTitle.setText((currentQ + 1) + ". " + detail.getQuestionTitle());

		if (preQ == -1) {
			btnPre.setVisibility(View.GONE);
		} else {
			btnPre.setVisibility(View.VISIBLE);
		}

		// On the last question Next gives way to Finish in exam mode; in preview mode neither
		// shows, leaving Pre and the back button.
		if (currentQ == lstQuestion.size() - 1) {
			btnNext.setVisibility(View.GONE);
			if (!examFinish) {
				btnFinish.setVisibility(View.VISIBLE);
			} else {
				btnFinish.setVisibility(View.GONE);
			}
		} else {
			btnFinish.setVisibility(View.GONE);
			btnNext.setVisibility(View.VISIBLE);
		}

		// Kept for the difficulty toggle, which acts on the question on screen.
		questionId = detail.getQuestionId();
		ExamItem item;
		// Exam mode copies only the stored difficulty into a fresh item, defaulting to "0";
		// preview mode uses the stored item as is, or an empty one whose null level is read as 0.
		if (!examFinish) {
			item = new ExamItem();

			List<ExamItem> lst = ExamDao.getExamItemList(questionId, paperId);
			if (lst.size() == 0) {
				item.setItemDifficultLevel("0");
			} else {
				item.setItemDifficultLevel(lst.get(0).getItemDifficultLevel());
			}
		} else {
			List<ExamItem> lst = ExamDao.getExamItemList(questionId, paperId);
			if (lst.size() == 0) {
				item = new ExamItem();
			} else {
				item = lst.get(0);
			}
		}
		// Type 1 shows lettered radio options, 2 checkboxes, 6 radio buttons with option titles
		// only, and any other type a free-text field.
		if (detail.getQuestionType().equals("1")) {
			initRadioView(detail,item);
		} else {
			if (detail.getQuestionType().equals("2")) {
				initCheckBoxView(detail,item);
			} else {
				if (detail.getQuestionType().equals("6")) {
					initJudgeView(detail,item);

				} else {
					// 填充题
					intiAnswerTextView(detail,item);
				}
			}

		}

	}

	/**
	 * Shows the radio layout, resets all six buttons, then reveals and fills one button per option
	 * and checks the one whose getItemCollect equals the saved answer.
	 */
	private void initRadioView(QuestionInfoEntity detail,ExamItem item) {

		radioContainer.setVisibility(View.VISIBLE);
		checkBoxContainer.setVisibility(View.GONE);
		answerContainer.setVisibility(View.GONE);

		initOptionFalse("1");

		if (detail.getQuestionType().equals("0")) {
			answerImg.setImageResource(R.drawable.tag_score);
			rl_checkRelativeLayout.setVisibility(View.GONE);
		} else {
			answerImg.setImageResource(R.drawable.tag_answer);
			rl_checkRelativeLayout.setVisibility(View.VISIBLE);
		}

		String userAnwer = detail.getUserAnwer();

		List<ObjectEntity> options = detail.getObjList();
		int i = 0;
		for (ObjectEntity option : options) {
			// The option list must not be longer than the group's children, since getChildAt
			// returns null past the last one.
			RadioButton b = (RadioButton) questionGroup.getChildAt(i);
			b.setVisibility(View.VISIBLE);
			b.setText(option.getItemCollect() + ". " + option.getItemTitle());
			if (option.getItemCollect().equals(userAnwer)) {
				b.setChecked(true);
			} else {
				b.setChecked(false);
			}
			i++;
		}

		initQuestionDifficultAndRsolve(detail,item);
	}

	/**
	 * Same as initRadioView except that the button text leaves out the option letter prefix.
	 */
	private void initJudgeView(QuestionInfoEntity detail,ExamItem item) {
		radioContainer.setVisibility(View.VISIBLE);
		checkBoxContainer.setVisibility(View.GONE);
		answerContainer.setVisibility(View.GONE);

		initOptionFalse("1");

		if (detail.getQuestionType().equals("0")) {
			answerImg.setImageResource(R.drawable.tag_score);
			rl_checkRelativeLayout.setVisibility(View.GONE);
		} else {
			answerImg.setImageResource(R.drawable.tag_answer);
			rl_checkRelativeLayout.setVisibility(View.VISIBLE);
		}

		String userAnwer = detail.getUserAnwer();

		List<ObjectEntity> options = detail.getObjList();
		int i = 0;
		for (ObjectEntity option : options) {
			RadioButton b = (RadioButton) questionGroup.getChildAt(i);
			b.setVisibility(View.VISIBLE);
			b.setText(option.getItemTitle());
			if (option.getItemCollect().equals(userAnwer)) {
				b.setChecked(true);
			} else {
				b.setChecked(false);
			}
			i++;
		}

		initQuestionDifficultAndRsolve(detail,item);
	}

	/**
	 * Shows one checkbox per option in order and checks each option whose getItemCollect occurs in
	 * the saved letter string, e.g. a saved "AC" checks the boxes for A and C; options past the
	 * sixth are not shown.
	 */
	private void initCheckBoxView(QuestionInfoEntity detail,ExamItem item) {
		radioContainer.setVisibility(View.GONE);
		checkBoxContainer.setVisibility(View.VISIBLE);
		answerContainer.setVisibility(View.GONE);

		initOptionFalse("2");

		if (detail.getQuestionType().equals("0")) {
			answerImg.setImageResource(R.drawable.tag_score);
			rl_checkRelativeLayout.setVisibility(View.GONE);
		} else {
			answerImg.setImageResource(R.drawable.tag_answer);
			rl_checkRelativeLayout.setVisibility(View.VISIBLE);
		}

		String userAnwer = detail.getUserAnwer();

		List<ObjectEntity> options = detail.getObjList();
		int i = 0;
		for (ObjectEntity option : options) {

			if (i == 0) {
				checkBoxFirst.setVisibility(View.VISIBLE);
				checkBoxFirst.setText(option.getItemCollect() + ". "
						+ option.getItemTitle());
				if (!StringUtils.isEmpty(userAnwer)&&userAnwer.contains(option.getItemCollect())) {
					checkBoxFirst.setChecked(true);
				} else {
					checkBoxFirst.setChecked(false);
				}

			}
			if (i == 1) {
				checkBoxSecond.setVisibility(View.VISIBLE);
				checkBoxSecond.setText(option.getItemCollect() + ". "
						+ option.getItemTitle());
				if (!StringUtils.isEmpty(userAnwer)&&userAnwer.contains(option.getItemCollect())) {
					checkBoxSecond.setChecked(true);
				} else {
					checkBoxSecond.setChecked(false);
				}

			}
			if (i == 2) {
				checkBoxThree.setVisibility(View.VISIBLE);
				checkBoxThree.setText(option.getItemCollect() + ". "
						+ option.getItemTitle());
				if (!StringUtils.isEmpty(userAnwer)&&userAnwer.contains(option.getItemCollect())) {
					checkBoxThree.setChecked(true);
				} else {
					checkBoxThree.setChecked(false);
				}

			}
			if (i == 3) {
				checkBoxFour.setVisibility(View.VISIBLE);
				checkBoxFour.setText(option.getItemCollect() + ". "
						+ option.getItemTitle());
				if (!StringUtils.isEmpty(userAnwer)&&userAnwer.contains(option.getItemCollect())) {
					checkBoxFour.setChecked(true);
				} else {
					checkBoxFour.setChecked(false);
				}

			}
			if (i == 4) {
				checkBoxFive.setVisibility(View.VISIBLE);
				checkBoxFive.setText(option.getItemCollect() + ". "
						+ option.getItemTitle());
				if (!StringUtils.isEmpty(userAnwer)&&userAnwer.contains(option.getItemCollect())) {
					checkBoxFive.setChecked(true);
				} else {
					checkBoxFive.setChecked(false);
				}

			}
			if (i == 5) {
				checkBoxSix.setVisibility(View.VISIBLE);
				checkBoxSix.setText(option.getItemCollect() + ". "
						+ option.getItemTitle());
				if (!StringUtils.isEmpty(userAnwer)&&userAnwer.contains(option.getItemCollect())) {
					checkBoxSix.setChecked(true);
				} else {
					checkBoxSix.setChecked(false);
				}

			}

			i++;
		}

		// Uses the variant that strips commas and spaces from the correct answer before comparing.
		initQuestionDifficultAndRsolveForCheckbox(detail,item);
	}

	/**
	 * 初始化6个选项 false
	 */
	private void initOptionFalse(String type) {
		// 单选题
		if (type.equals("1")) {
			// All six buttons are hidden first so a question with fewer options shows none left
			// over from the previous question; callers reveal one per option.
			radioFirst.setVisibility(View.GONE);
			radioSecond.setVisibility(View.GONE);
			radioThree.setVisibility(View.GONE);
			radioFour.setVisibility(View.GONE);
			radioFive.setVisibility(View.GONE);
			radioSix.setVisibility(View.GONE);
			// Clears the group's choice so the previous question's answer is not carried over;
			// checkboxes instead get their state from the caller for each visible option.
			questionGroup.clearCheck();
			initClickable(radioFirst);
			initClickable(radioSecond);
			initClickable(radioThree);
			initClickable(radioFour);
			initClickable(radioFive);
			initClickable(radioSix);
		} else {

			// 多选题
			checkBoxFirst.setVisibility(View.GONE);
			checkBoxSecond.setVisibility(View.GONE);
			checkBoxThree.setVisibility(View.GONE);
			checkBoxFour.setVisibility(View.GONE);
			checkBoxFive.setVisibility(View.GONE);
			checkBoxSix.setVisibility(View.GONE);

			initClickable(checkBoxFirst);
			initClickable(checkBoxSecond);
			initClickable(checkBoxThree);
			initClickable(checkBoxFour);
			initClickable(checkBoxFive);
			initClickable(checkBoxSix);

		}

	}

	/**
	 * Options can be changed only during the exam; in preview mode they only display the stored
	 * answer.
	 */
	private void initClickable(CompoundButton cb) {
		cb.setClickable(!examFinish);
	}

	/**
	 * Fills the text field with the saved answer, or clears it when there is none, and disables it
	 * in preview mode.
	 */
	private void intiAnswerTextView(QuestionInfoEntity detail,ExamItem item) {
		radioContainer.setVisibility(View.GONE);
		checkBoxContainer.setVisibility(View.GONE);
		answerContainer.setVisibility(View.VISIBLE);

		String userAnwer = detail.getUserAnwer();
		if (TextUtils.isEmpty(userAnwer)) {
			answerTextView.setText("");
			if (examFinish) {
				answerTextView.setEnabled(false);
			}
		} else {
			answerTextView.setText(userAnwer);
			if (examFinish) {
				answerTextView.setEnabled(false);
			}
		}

		if (detail.getQuestionType().equals("0")) {
			answerImg.setImageResource(R.drawable.tag_score);
			rl_checkRelativeLayout.setVisibility(View.GONE);
		} else {
			answerImg.setImageResource(R.drawable.tag_answer);
			rl_checkRelativeLayout.setVisibility(View.VISIBLE);
		}

		initQuestionDifficultAndRsolve(detail,item);

		// Runs after initQuestionDifficultAndRsolve, so for free-text questions the answer label
		// shows the category, or "0" when it is empty, instead of getQuestionRight.
		answerDetailTitle.setText(detail.getQuestionCategory().equals("") ? "0" : detail.getQuestionCategory());
		resolveDetailTitle.setText(detail.getQuestionResolving());
	}

	// 数组元素0为数字序号，元素1为英文序号
	private String[] getRadioChoseChoice() {
		// Later checks overwrite earlier ones, so if several buttons are checked the last one
		// wins; with none checked index 0 is empty. Example: the third button checked gives the
		// third option's item id and "C".
		String[] str = new String[2];
		int i = -1;
		String radioStr = "";
		if (radioFirst.isChecked()) {
			radioStr = "A";
			i = 0;
		}

		if (radioSecond.isChecked()) {
			radioStr = "B";
			i = 1;
		}

		if (radioThree.isChecked()) {
			radioStr = "C";
			i = 2;
		}

		if (radioFour.isChecked()) {
			radioStr = "D";
			i = 3;
		}
		if (radioFive.isChecked()) {
			radioStr = "E";
			i = 4;
		}
		if (radioSix.isChecked()) {
			radioStr = "F";
			i = 5;
		}

		if (i == -1) {
			str[0] = "";
		} else {
			str[0] = lstQuestion.get(currentQ).getObjList().get(i).getItemId();
		}
		str[1] = radioStr;
		return str;
	}

	/**
	 * 获取多选题的选择答案 返回数字序号字符串，用于向服务器提交数据，返回英文序号字符串，用于保存本地数据
	 * 
	 * @return
	 */
	private String[] getCheckBoxChoseChoice() {

		// Walks the options in order and pairs the i-th option with the i-th checkbox, so only the
		// first six options can be selected. Example: boxes one and three checked on options with
		// ids 11 and 13 give "11,13" and "AC".
		String[] temp = new String[2];
		// 1 -- A 2 -- B .... 6 -- F
		StringBuffer checkedLetters = new StringBuffer();
		String checkedIds = "";
		List<ObjectEntity> options = lstQuestion.get(currentQ).getObjList();
		int i = 0;
		for (ObjectEntity option : options) {
			if (i == 0 && checkBoxFirst.isChecked()) {
				checkedIds += option.getItemId() + ",";
				checkedLetters.append("A");
			}

			if (i == 1 && checkBoxSecond.isChecked()) {
				checkedIds += option.getItemId() + ",";
				checkedLetters.append("B");
			}

			if (i == 2 && checkBoxThree.isChecked()) {
				checkedIds += option.getItemId() + ",";
				checkedLetters.append("C");
			}

			if (i == 3 && checkBoxFour.isChecked()) {
				checkedIds += option.getItemId() + ",";
				checkedLetters.append("D");
			}

			if (i == 4 && checkBoxFive.isChecked()) {
				checkedIds += option.getItemId() + ",";
				checkedLetters.append("E");
			}

			if (i == 5 && checkBoxSix.isChecked()) {
				checkedIds += option.getItemId() + ",";
				checkedLetters.append("F");
			}

			i++;
		}
		Log.i("checkbox choice:", checkedIds);
		String outSTR = checkedLetters.toString();

		// No selection returns an empty id string; otherwise the trailing comma is cut off.
		if (checkedIds.equals("")) {
			temp[0] = "";
		} else {
			temp[0] = checkedIds.substring(0, checkedIds.length() - 1);
		}
		temp[1] = outSTR;

		return temp;
	}

	@Override
	protected void onDestroy() {
		// Nulling the handler stops the countdown from reposting itself, and removing message 1
		// drops a pending paper result so it cannot finish an activity already being destroyed.
		timerHandler = null;
		submitFinishPaperHandler.removeMessages(1);
		MyApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * 初始化头部
	 * 
	 * @param examTime 考试时长（分钟）
	 */
	private void initHeaderView(int examTime) {
		TextView tvTitleTemp = (TextView) findViewById(R.id.title);
		// Names of five or more characters are replaced by a generic title; shorter names, or
		// null, are shown as given.
		if (null != paperName && paperName.length() >= 5) {
			tvTitleTemp.setText("考试/测验");
		} else {
			tvTitleTemp.setText(paperName);
		}
		
		TextView tv_time = (TextView)findViewById(R.id.tv_time);
		tv_time.setVisibility(View.VISIBLE);
		// Shows the limit in minutes, the value taken from the intent before onCreate converts it
		// to seconds.
		tv_time.setText("限时"+examTime+"分钟");

		// 返回
		ImageView btnBack = (ImageView) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back closes the screen without submitting the paper; onDestroy then stops the
				// countdown.
				finish();
			}
		});
		
		// The default content stays visible until handler receives the question list and swaps it
		// for rl_content.
		rl_defaultContent = (RelativeLayout)findViewById(R.id.rl_defaultContent);
		rl_defaultContent.setVisibility(View.VISIBLE);
		rl_content = (RelativeLayout)findViewById(R.id.rl_content);
		rl_content.setVisibility(View.GONE);
	}
}
