/*
 * Shows a discussion post followed by its replies in a pull-to-refresh list, and lets the user
 * reply to the post or to a tapped reply. onCreate reads the post's details from the intent, then
 * wires two queue items: the refresh item reloads page 1 and replaces the list, and the scroll
 * item fetches the next page and appends it. Each item's get fills the newList buffer through
 * loadReplyPage, and its update moves those rows into catalogs, the list the adapter shows.
 * replyContentID is shared between row taps and the send button, and a posted reply's outcome
 * comes back to mHandler as a toast.
 */
package com.daltelor.wrggk.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.daltelor.wrggk.MyApplication;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.adapter.CourseCurriculmAdapter;
import com.daltelor.wrggk.data.LmsDataService;
import com.daltelor.wrggk.entity.CourseCatalog;
import com.daltelor.wrggk.utils.TextStringUtils;

import framework.net.AbHttpCallback;
import framework.net.AbHttpItem;
import framework.net.AbHttpQueue;
import framework.widget.AbPullToRefreshListView;

import java.util.ArrayList;

/**
 * 课程目录内容
 */
public class CourseCurriculumContentActivity extends Activity {

	private String userId;
	private String courseId;
	private String resourceId;
	private String subjectContent;
	private String subjectCreateTime;
	private String subjectID;
	private String subjectReplyCount;
	private String subjectUserImg;
	private String subjectUserName;
	private AbPullToRefreshListView abPullToRefreshListView;
	/**
	 * Rows bound to the adapter; only the update callbacks change this list, the get callbacks
	 * never touch it.
	 */
	private ArrayList<CourseCatalog> catalogs = new ArrayList<CourseCatalog>();
	private LmsDataService lmsService;
	private ArrayList<CourseCatalog> newList = null;
	/**
	 * 1-based page of replies to load next; row 0 of page 1 is the post itself.
	 */
	private int currentPage = 1;
	private ProgressDialog dialog;
	private Button btnSendMessage;
	private EditText edtCommentMessage;
	/**
	 * replyContentID equals subjectID when the reply targets the post; otherwise it holds the id
	 * of the tapped reply row.
	 */
	private String commentMessage, replyContentID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.course_curriculum_content_activity);
		MyApplication.getInstance().addActivity(this);
		initData();
		prepareView();
		initListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().removeActivity(this);
	}

	/**
	 * 获取传递过来的数据
	 */
	private void initData() {
		Bundle bundle = CourseCurriculumContentActivity.this.getIntent().getExtras();
		userId = bundle.getString("userID");
		courseId = bundle.getString("courseID");
		resourceId = bundle.getString("resourceID");
		subjectID = bundle.getString("subjectID");
		replyContentID = subjectID;
		subjectUserName = bundle.getString("subjectUserName");
		subjectUserImg = bundle.getString("subjectUserImg");
		subjectContent = bundle.getString("subjectContent");
		subjectCreateTime = bundle.getString("subjectCreateTime");
		subjectReplyCount = bundle.getString("subjectReplyCount");
	}

	private void prepareView() {
		btnSendMessage = (Button) findViewById(R.id.sendContentBtn);
		edtCommentMessage = (EditText) findViewById(R.id.commentContentId);
		btnSendMessage.setOnClickListener(sendButtonListener);
		abPullToRefreshListView = (AbPullToRefreshListView) findViewById(R.id.course_curriculum_content_listview);
		AbHttpQueue httpQueue = AbHttpQueue.getInstance();
		newList = new ArrayList<CourseCatalog>();
		CourseCurriculmAdapter adapter = new CourseCurriculmAdapter(
				CourseCurriculumContentActivity.this, catalogs);
		abPullToRefreshListView.setAdapter(adapter);
		
		abPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// 数据起始坐标
				int startIndex = abPullToRefreshListView.getHeaderViewsCount();

			 	// With one header view, a tap at position 1 maps to catalogs index 0, which is the
			 	// post row.
			 	CourseCatalog catalog = catalogs.get(position-startIndex);
				replyContentID = catalog.getCourseID();
				// Index 0 is the post row built by initCourseCommentSubject, so it gets the plain
				// hint; every other row gets an @ hint with that row's name.
				if (position-startIndex ==0) {
					edtCommentMessage.setText("");
					edtCommentMessage.setHint("回复内容：");
				} else {
					String userName = catalog.getCourseName();
					edtCommentMessage.setText("");
					edtCommentMessage.setHint("@"+ userName+"："); 
				}
			}
		});
		
		dialog = new ProgressDialog(this);
		dialog.setTitle(R.string.dialog_title);
		dialog.setMessage(getString(R.string.dialog_msg));
		dialog.setCancelable(false);

		// Shown before the first load and dismissed by the refresh item's get; since it cannot be
		// cancelled, the screen stays blocked until that first get finishes.
		dialog.show();
		
		
		AbHttpItem item = new AbHttpItem();
		item.callback = new AbHttpCallback() {
			@Override
			public void get() {
				try {
					// 睡一秒钟
					Thread.sleep(1000);
					// 初始化第一页内容
					currentPage = 1;
					// Resetting to 1 lets a pull-to-refresh after several scroll loads start again
					// from the post and the first page of replies.
					newList = loadReplyPage();
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
			@Override
			public void update() {
				// Clearing first makes a refresh a full replace rather than an append.
				catalogs.clear();
				if ((newList != null) && (newList.size() > 0)) {
					catalogs.addAll(newList);
					newList.clear();
				}
				abPullToRefreshListView.onRefreshComplete();
			}
		};
		AbHttpItem scrollItem = new AbHttpItem();
		scrollItem.callback = new AbHttpCallback() {
			@Override
			public void get() {
				try {
					// Incremented before loading so loadReplyPage fetches the next page; the catch
					// steps it back, so after page 1 a failure on page 2 returns it to 1 and the
					// next scroll asks for page 2 again.
					currentPage++;
					Thread.sleep(1000);
					newList = loadReplyPage();
				} catch (Exception e) { 
					currentPage--;
					newList.clear();
				}
			}
			@Override
			public void update() {
				if ((newList != null) && (newList.size() > 0)) {
					catalogs.addAll(newList);
					newList.clear();
					abPullToRefreshListView.onScrollComplete(1);
				} else {
					abPullToRefreshListView.onScrollComplete(0);
				}
			    
			}
		};
		abPullToRefreshListView.setRefreshItem(item);
		abPullToRefreshListView.setScrollItem(scrollItem);
		httpQueue.download(item);
	}
	
	/**
	 * Builds one page of rows for currentPage, putting the post row first only on page 1. It also
	 * stores the service instance that the reply workers later use for posting.
	 */
	protected ArrayList<CourseCatalog> loadReplyPage() throws Exception {
		ArrayList<CourseCatalog> pageRows = new ArrayList<CourseCatalog>();
		if (currentPage == 1) {
			pageRows.add(initCourseCommentSubject());
		} 
		lmsService = new LmsDataService(CourseCurriculumContentActivity.this);
		try {
			pageRows.addAll(lmsService.lstResouceReplyDiscussByPostId(subjectID, currentPage));
		} catch (Exception e) {
			e.printStackTrace();
			// A later page that fails goes to the scroll item, which steps the page back; page 1
			// still shows the subject.
			if (currentPage > 1) throw e;
		}
		return pageRows;
	}

	private void initListeners() {
		((ImageView) findViewById(R.id.course_curriculum_content_back))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CourseCurriculumContentActivity.this.finish();
					}
				});
	}

	private View.OnClickListener sendButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			commentMessage = edtCommentMessage.getText().toString().trim();
			if (TextStringUtils.isEmpty(commentMessage)) {
				Toast.makeText(CourseCurriculumContentActivity.this,
						"评论内容不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// Replies to the main post and replies to a reply call the same service method and
				// differ only in the reply target argument.
				if (replyContentID.equals(subjectID)) {
					// 对主贴回复
					new Thread(createSubjectReplyRunnable).start();
				} else {
					new Thread(createUserReplyRunnable(replyContentID)).start();
				}

				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS
								);
				CourseCurriculumContentActivity.this.edtCommentMessage
						.setText("");
				edtCommentMessage.setHint("回复内容："); 
				// Resetting the target after each send means the next message goes to the post
				// unless another row is tapped first.
				replyContentID = subjectID;
			}
		}
	};

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 1 marks a posting result; only the string "1" counts as success, so the "0"
			// default left by a failed call shows the failure toast.
			if (msg.what == 1) {
				if ("1".equals((String) msg.obj)) {
					Toast.makeText(CourseCurriculumContentActivity.this,
							"发表评论成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(CourseCurriculumContentActivity.this,
							"发表评论失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	private Runnable createSubjectReplyRunnable = new Runnable() {
		public void run() {
			// This default is kept when the service call throws, so the handler reports failure.
			String result = "0";
			try {
				// Passes "0" as the reply target, where the reply-to-user worker passes the tapped
				// row's id.
				result = lmsService.submitChapterResourceTextCommentReply2(
						userId, courseId, "0", resourceId,
						subjectID, "0", commentMessage);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The result goes through mHandler so the toast is shown on the thread that created
			// the handler, not on this worker thread.
			Message message = new Message();
			message.what = 1;
			message.obj = result;
			mHandler.sendMessage(message);
		}
	};

	// The target is taken at the click: the click sets the field back to the main post before the worker runs.
	private Runnable createUserReplyRunnable(final String replyContentID) { return new Runnable() {
		public void run() {
			String result = "0";
			try {
				result = lmsService.submitChapterResourceTextCommentReply2(
						userId, courseId, "0", resourceId,
						subjectID, replyContentID, commentMessage);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message message = new Message();
			message.what = 1;
			message.obj = result;
			mHandler.sendMessage(message);
		}
	}; }

	private CourseCatalog initCourseCommentSubject() {
		// The post row is built from the extras read in initData, so page 1 always has it even
		// when the reply request fails.
		CourseCatalog catalog = new CourseCatalog();
		catalog.setCourseID(subjectID);
		catalog.setCourseName(subjectUserName);
		catalog.setCourseImg(subjectUserImg);
		catalog.setCourseContent(subjectContent);
		catalog.setCourseTime(subjectCreateTime);
		catalog.setCourseNum("-1");
		return catalog;
	}
}
