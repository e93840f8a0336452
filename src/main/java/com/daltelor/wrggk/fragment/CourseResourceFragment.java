/*
 * Shows one course's catalog as a flat, expandable list in a pull-to-refresh RecyclerView, and
 * sends taps on its entries to video playback, document download or open, or an exam screen. A
 * pull refresh, started automatically when the view is set up, runs loadDataRunnable on a new
 * thread. That runnable fetches chapters through LmsDataService, flattens them with parseDataList
 * and posts them to mHandler with what 1, after which loadData fills mDataList, the same list the
 * adapter renders. Tapping a test stores its ID in currentTestExamID and runs getExamInfoRunnable,
 * whose answer comes back as what 3, or 4 when no ID is set, or 0 on failure. setVideoListener
 * must be called before a video resource is tapped, and downloadReceiver, registered in
 * onCreateView and unregistered in onDestroy, asks the adapter to redraw when a download broadcast
 * arrives.
 */
package com.daltelor.wrggk.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.activity.CourseExamActivity;
import com.daltelor.wrggk.activity.courselearnplayer.CourseInterferceWebActivity;
import com.daltelor.wrggk.adapter.CourseCatalogNewAdapter;
import com.daltelor.wrggk.data.LmsDataService;
import com.daltelor.wrggk.db.ThreadDAOImpl;
import com.daltelor.wrggk.entity.Catalog;
import com.daltelor.wrggk.entity.CourseCatalogInfo;
import com.daltelor.wrggk.entity.CourseZhangInfo;
import com.daltelor.wrggk.entity.FileInfo;
import com.daltelor.wrggk.service.DownloadService;
import com.daltelor.wrggk.utils.LL;
import com.daltelor.wrggk.utils.OpenFileIntentUtils;
import com.daltelor.wrggk.utils.T;
import com.daltelor.wrggk.utils.TextStringUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CourseResourceFragment extends Fragment {

    /**
     * Static, so it is shared by every instance and outlives the fragment: loadData saves the
     * header's last refresh time here and initView restores it into a newly built header.
     */
    public static long lastRefreshTime;
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String PARAMS_USER_ID = "UserID";
    private static final String PARAMS_COURSE_ID = "CourseID";
    private static final String PARAMS_COURSE_CLASS_ID = "CourseClassID";

    private LinearLayoutManager layoutManager;
    private CourseCatalogNewAdapter mAdapter;
    private String mUserId = "";
    private String mCourseId;
    private String mCourseClassId;
    private int currentPage = 1;


    /**
     * The adapter receives this same list object, so loadData changes it in place and then calls
     * notifyDataSetChanged instead of handing over a new list.
     */
    private LinkedList<CourseCatalogInfo> mDataList = new LinkedList<>();
    private VideoPlayListener videoListener;

    /**
     * Passing the IDs through the arguments bundle lets the system restore them when it recreates
     * the fragment, and onCreate reads them back from there.
     */
    public static CourseResourceFragment newInstance(String userId, String courseId, String courseClassId) {
        CourseResourceFragment fragment = new CourseResourceFragment();
        Bundle args = new Bundle();
        args.putString(PARAMS_USER_ID, userId);
        args.putString(PARAMS_COURSE_ID, courseId);
        args.putString(PARAMS_COURSE_CLASS_ID, courseClassId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set by onTestClick just before getExamInfoRunnable starts, and cleared once the exam screen
     * is opened; when it is empty the runnable posts what 4 instead of making a request.
     */
    private String currentTestExamID;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance, because without arguments getArguments() returns
        // null and these reads throw.
        mUserId = getArguments().getString(PARAMS_USER_ID);
        mCourseId = getArguments().getString(PARAMS_COURSE_ID);
        mCourseClassId = getArguments().getString(PARAMS_COURSE_CLASS_ID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_refresh_view, container, false);
        initView(view);
        initData();

        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_FINISHED");
        // Registered here and removed in onDestroy, so the receiver stays active from view
        // creation until the fragment is destroyed.
        getActivity().registerReceiver(downloadReceiver, filter);

        return view;
    }

    private XRefreshView mXRefreshView;
    private RecyclerView mRecyclerView;
    private ProgressDialog mDialog;

    private void initView(View view) {

        //初始化loading框
        mDialog = new ProgressDialog(getActivity());
        mDialog.setTitle(R.string.dialog_title);
        mDialog.setMessage(getString(R.string.dialog_msg));
        //设置不可取消
        mDialog.setCancelable(false);


        mXRefreshView = (XRefreshView) view.findViewById(R.id.mXRefreshView);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);

        mRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter keeps a reference to mDataList itself, which is why later code only mutates
        // the list and notifies.
        mAdapter = new CourseCatalogNewAdapter(mDataList);
        mAdapter.setOnScrollListener(new CourseCatalogNewAdapter.OnScrollListener() {

            @Override
            public void scrollTo(int position) {
                mRecyclerView.scrollToPosition(position);
            }
        });
        mAdapter.setOnMyItemClickListener(new CourseCatalogNewAdapter.OnMyItemClickListener() {
            @Override
            public void onResClick(CourseZhangInfo.ResourceInfo res) {

                String resourceId = res.getResID();
                String resourceName = res.getResname();
                String ViewType = res.getViewType();
                String itemurl = res.getItemurl();

                // The URL's file extension is checked before ViewType, so an .mp4 URL always plays
                // as video whatever its ViewType, and ViewType "4" falls through to an empty
                // branch.
                if (itemurl.endsWith(".mp4")) {
                    // ISstudy equal to "1" is passed as the isEnableSeek argument; any other
                    // value, including "0", passes false.
                    boolean isStudy = res.getISstudy().equals("1");
                    if (getActivity() instanceof CourseInterferceWebActivity) ((CourseInterferceWebActivity) getActivity()).currentJieId=res.getJieid();
                    // videoListener is called without a null check, so it must already be set
                    // through setVideoListener; catalogListener is optional and only notified when
                    // present.
                    videoListener.playVideoByUrl(resourceId, resourceName, itemurl, isStudy);
                    if (catalogListener != null) {
                        catalogListener.playVideoByUrl(resourceId, resourceName, itemurl);
                    }
                } else if (itemurl.endsWith(".pdf")
                        || itemurl.endsWith(".doc")
                        || itemurl.endsWith(".docx")
                        || itemurl.endsWith(".txt")
                        || itemurl.endsWith(".jpg")) {

                    // The local path is DOWNLOAD_PATH, then the resource name, then the URL's
                    // extension; for example, name "Ch1" and URL ".../notes.pdf" give
                    // DOWNLOAD_PATH + "Ch1.pdf".
                    String path = DownloadService.DOWNLOAD_PATH + res.getResname() + itemurl.substring(itemurl.lastIndexOf("."));
                    LL.i("文件地址:" + path);
                    File file = new File(path);
                    // An existing file opens through an external viewer intent; otherwise a
                    // download starts, and nothing here opens the file when the download ends.
                    if (file.exists()) {
                        Intent intent = OpenFileIntentUtils.openFile(path);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), "下载资源中...", Toast.LENGTH_SHORT).show();
                        toDownloadRes(res);
                    }
                } else if (ViewType.equals("3")) {


                    boolean isStudy = res.getISstudy().equals("1");
                    if (getActivity() instanceof CourseInterferceWebActivity) ((CourseInterferceWebActivity) getActivity()).currentJieId=res.getJieid();
                    videoListener.playVideoByUrl(resourceId, resourceName, itemurl, isStudy);
                    if (catalogListener != null) {
                        catalogListener.playVideoByUrl(resourceId, resourceName, itemurl);
                    }
                } else if (ViewType.equals("4")) {

                }

            }

            @Override
            public void onTestClick(CourseZhangInfo.TestInfo test) {
                // The ID goes in a field because getExamInfoRunnable is one shared instance that
                // reads the ID only when it runs.
                currentTestExamID=test.getTestID();
                new Thread(getExamInfoRunnable).start();
                // The dialog cannot be cancelled by the user. The handler dismisses it on what 0,
                // 3 or 4.
                mDialog.show();
            }



            @Override
            public void onClick(View v, int adapterPosition) {
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // Load-more stays off because the whole catalog arrives in one request; auto refresh calls
        // onRefresh by itself, which performs the first load.
        mXRefreshView.setPullRefreshEnable(true);
        mXRefreshView.setPullLoadEnable(false);
        mXRefreshView.restoreLastRefreshTime(lastRefreshTime);
        mXRefreshView.setAutoRefresh(true);
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                mXRefreshView.setPullLoadEnable(false);
                // Each pull starts a new thread, and its result reaches the UI only through
                // mHandler.
                new Thread(loadDataRunnable).start();
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
            }
        });
    }

    /**
     * Records the download with ThreadDAOImpl, then asks DownloadService to start it with
     * ACTION_START, passing the same FileInfo. Integer.valueOf throws NumberFormatException when
     * the resource ID is not numeric, and the file is named resname + ".temp".
     */
    private void toDownloadRes(CourseZhangInfo.ResourceInfo info) {

        ThreadDAOImpl threaddao = new ThreadDAOImpl(getActivity());
        FileInfo fs =new FileInfo(Integer.valueOf(info.getResID()),
                info.getItemurl(), info.getResname() + ".temp", 0, 0, "");
        threaddao.insertFileThread(fs);
        Intent it = new Intent(getActivity(), DownloadService.class);
        it.setAction("ACTION_START");
        it.putExtra("fileInfo",fs);
        getActivity().startService(it);
    }


    /**
     * Runs on the main thread through mHandler. When the header reports an active pull refresh,
     * the old rows are cleared before the new ones are added; otherwise the new rows are appended.
     * A result of fewer than 10 rows also keeps load-more disabled: for example, 3 chapters plus
     * the 4 expanded children of the first give 7 rows.
     */
    private void loadData(List<CourseCatalogInfo> list) {
        lastRefreshTime = mXRefreshView.getLastRefreshTime();
        if (mXRefreshView.mPullRefreshing) {
            mDataList.clear();
            mXRefreshView.stopRefresh();
        }
        if (list == null || list.size() < 10) {
            mXRefreshView.setPullLoadEnable(false);
        }
        mXRefreshView.stopLoadMore();
        mDataList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Called on the error path so that neither the refresh nor the load-more indicator keeps
     * spinning.
     */
    private void cleanXRefreshView() {
        mXRefreshView.stopRefresh();
        mXRefreshView.stopLoadMore();
    }

    /**
     * Uses the looper of the thread that constructs the fragment, and worker threads post to it so
     * that view work happens there. Codes: 0 failure, 1 catalog rows, 2 download broadcast, 3 exam
     * info, 4 no exam ID.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // The error can arrive after the fragment has detached, so the toast is shown only
                // while there is an activity.
                if (getActivity() != null)
                    T.showShort(getActivity(), "网络连接异常，请稍后再试");
                // Code 0 comes from both the catalog request and the exam request, but only the
                // exam request shows the dialog, hence the isShowing check.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                cleanXRefreshView();
                LL.i("CourseResourceFragment -- 网络连接异常，请稍后再试");
            } else if (msg.what == 1) {
                List<CourseCatalogInfo> list = (List<CourseCatalogInfo>) msg.obj;
                loadData(list);


            } else if (msg.what==2){
                mAdapter.notifyDataSetChanged();
            }
            else if (msg.what==3){

                Catalog.Resource test = (Catalog.Resource) msg.obj;

                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // A TestIsExpired value of 0 opens CourseExamActivity with the paper, user, course
                // and exam counters; any other value only shows a toast.
                if (test.getTestIsExpired()==0){
                    Intent intent=new Intent(getActivity(),CourseExamActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("paperId",test.getResourceID());//试卷ID
                    bundle.putString("userId",mUserId);//登陆人ID
                    bundle.putString("paperName",test.getResourceName());//试卷名称
                    bundle.putString("chapterId","0");//章节ID,保持默认即可
                    bundle.putString("classId",mCourseClassId);
                    bundle.putString("courseId",mCourseId);
                    // Integer.valueOf parses the exam time string here, so a non-numeric value
                    // throws on the handler's thread.
                    bundle.putInt("examTime",Integer.valueOf(test.getTestExamTime()));
                    bundle.putInt("examTimes",test.getExamTimes());
                    bundle.putInt("examStudentTimes",test.getExamStudentTimes());
                    bundle.putString("ItemExamState",test.getTestExamState());
                    bundle.putString("examCountId",test.getExamCountId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    currentTestExamID="";
                }else {
                    Toast.makeText(getActivity(),"很抱歉，考试已结束",Toast.LENGTH_SHORT).show();
                }

            }
            else if (msg.what==4){
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                Toast.makeText(getActivity(), "考试已过期",Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Must be called before any video resource is tapped, because onResClick uses videoListener
     * without checking it.
     */
    public void setVideoListener(VideoPlayListener videoListener, CatalogListener listener) {
        this.videoListener = videoListener;
        this.catalogListener = listener;
    }

    public interface VideoPlayListener {
        void playVideoByUrl(String id, String name, String url, boolean isEnableSeek);
    }

    private CatalogListener catalogListener;

    /**
     * An optional second receiver of the same play event, without the seek flag.
     */
    public interface CatalogListener {
        void playVideoByUrl(String id, String name, String url);
    }

    private Runnable loadDataRunnable = new Runnable() {
        @Override
        public void run() {
            LmsDataService dataService = new LmsDataService(getActivity());
            try {
                String userId = mUserId;
                // A null or empty user ID is sent as "0".
                if (TextUtils.isEmpty(userId)) {
                    userId = "0";
                }

                List<CourseZhangInfo> zhangList =
                        dataService.getCourseCatalogFromWeb(userId, mCourseId, mCourseClassId);

                List<CourseCatalogInfo> catalogInfoList = parseDataList(zhangList);

                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                msg.obj = catalogInfoList;
                msg.sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(0);
            }
        }
    };

    private Runnable getExamInfoRunnable = new Runnable() {
        @Override
        public void run() {

            // An unset or cleared exam ID skips the request and posts code 4, which dismisses the
            // dialog and shows a toast.
            if (!TextStringUtils.isEmpty(currentTestExamID)){
                LmsDataService dataService = new LmsDataService(getActivity());
                try {
                    String userId = mUserId;
                    if (TextUtils.isEmpty(userId)) {
                        userId = "0";
                    }


                    Catalog.Resource exam = dataService.getTestInfo(userId, mCourseId, mCourseClassId
                            ,currentTestExamID);
                    Message msg = mHandler.obtainMessage();
                    msg.what = 3;
                    msg.obj = exam;
                    msg.sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(0);
                }
            }else {
                mHandler.sendEmptyMessage(4);
            }

        }
    };

    private void initData() {

    }


    @Override
    public void onDestroy() {
        // Matches the registerReceiver call in onCreateView.
        getActivity().unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    /**
     * Builds one ZHANG row per chapter. Its children are each section followed by that section's
     * resources and then its tests, and after all sections come the chapter-level tests. Only
     * chapter rows go into the result, except that the first chapter is marked expanded and its
     * children are inserted right after it. Example: chapter A with section s1 (resources r1, r2,
     * test t1) and chapter B give [A, s1, r1, r2, t1, B].
     */
    private List<CourseCatalogInfo> parseDataList(List<CourseZhangInfo> zhangList) {
        List<CourseCatalogInfo> list = new ArrayList<>();
        for (CourseZhangInfo item : zhangList) {

            List<CourseCatalogInfo> children = new ArrayList<>();
            for (CourseZhangInfo.JieInfo jieInfo : item.getJielist()) {
                children.add(new CourseCatalogInfo(CourseCatalogInfo.SHOW_TYPE_JIE, jieInfo));
                for (CourseZhangInfo.ResourceInfo resourceInfo : jieInfo.getResourcelist()) {
                    children.add(new CourseCatalogInfo(CourseCatalogInfo.SHOW_TYPE_RES, resourceInfo));
                }
                for (CourseZhangInfo.TestInfo testInfo : jieInfo.getTestlist()) {
                    children.add(new CourseCatalogInfo(CourseCatalogInfo.SHOW_TYPE_TEST, testInfo));
                }
            }
            for (CourseZhangInfo.TestInfo testInfo : item.getTestlist()) {
                children.add(new CourseCatalogInfo(CourseCatalogInfo.SHOW_TYPE_TEST, testInfo));
            }
            list.add(new CourseCatalogInfo(CourseCatalogInfo.SHOW_TYPE_ZHANG, item, children));
        }
        if (list.size() > 0) {
            list.get(0).setExpand(true);
            if (list.get(0).getChildList() != null &&
                    list.get(0).getChildList().size() > 0) {
                list.addAll(1, list.get(0).getChildList());
            }
        }
        return list;
    }

    /**
     * Receives each ACTION_FINISHED broadcast and ends by posting code 2, so the adapter rebinds
     * every row from mDataList.
     */
    public BroadcastReceiver downloadReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            FileInfo fileInfo= (FileInfo) intent.getSerializableExtra("fileInfo");
            String url=fileInfo.getUrl();
            for (CourseCatalogInfo info:mDataList){
            }
            mHandler.sendEmptyMessage(2);
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is paired: the start is recorded here and the end in onPause, both under
        // the same page name.
        MobclickAgent.onPageStart("CourseCatalogDownFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CourseCatalogDownFragment");
    }


}
