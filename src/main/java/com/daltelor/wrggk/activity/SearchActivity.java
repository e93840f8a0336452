/*
 * Lets the user search courses by keyword and keeps past keywords as tappable tags, stored in
 * shared preferences as one comma-joined string. Submitting from the keyboard, or tapping a tag,
 * hides the history panel, shows the result list and a blocking progress dialog, and starts
 * mSearchRunnable on a new thread. That thread reads the edit text, fetches and converts the
 * results in searchCourses, and posts them to mHandler. mHandler closes the dialog and refills
 * resultClassList on the main thread. Tapping a result opens its course detail screen.
 */
package com.daltelor.wrggk.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.daltelor.wrggk.MyApplication;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.activity.coursedetail.CourseContentDetailsNew2Activity;
import com.daltelor.wrggk.adapter.SearchCouseAdapter;
import com.daltelor.wrggk.base.BaseActivity;
import com.daltelor.wrggk.data.LmsDataService;
import com.daltelor.wrggk.entity.ObjectEntity;
import com.daltelor.wrggk.entity.StudyClass;
import com.daltelor.wrggk.utils.LL;
import com.daltelor.wrggk.utils.StringUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    @ViewInject(R.id.ll_back)
    LinearLayout btn_back;

    @ViewInject(R.id.search_confirm)
    LinearLayout btn_confirm;

    @ViewInject(R.id.serarch_editText1)
    EditText edt_serach;

    @ViewInject(R.id.search_listView1)
    ListView listView;

    @ViewInject(R.id.tv_clear)
    TextView tvClear;

    @ViewInject(R.id.ll_content)
    RelativeLayout llContent;

    /**
     * This view is not injected like the fields above; initData assigns it with findViewById, so
     * it is null until then.
     */
    private TagFlowLayout mSearchRecordLayout;

    /**
     * The parsed tags back searchHistoryAdapter. The clear button changes these tags and
     * searchHistory together, but a new search updates only searchHistory, so a new tag first
     * appears on the next visit.
     */
    private List<String> datalistSearchRecord = new ArrayList<String>();

    private SharedPreferences userInfo;
    /**
     * This is the in-memory copy of the stored comma-joined history, such as "math,art". Each
     * write changes this string first and then commits it whole.
     */
    private String searchHistory;
    private TagAdapter searchHistoryAdapter;

    private SearchCouseAdapter adCouseAdapter;
    private ArrayList<StudyClass> resultClassList = new ArrayList<StudyClass>();
    /**
     * A new dialog replaces this one on each search. It lives in a field because mHandler, not the
     * code that shows it, dismisses it.
     */
    private ProgressDialog dialog;

    public static void actionStart(Context from) {
        Intent in = new Intent(from, SearchActivity.class);
        from.startActivity(in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_actiivty);

        initToolBar();

        MyApplication.getInstance().addActivity(this);
        // Fills the @ViewInject fields. It must run after setContentView and before initData,
        // which uses listView, edt_serach, tvClear and llContent.
        ViewUtils.inject(this);

        initData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    private void initData() {
        mSearchRecordLayout = (TagFlowLayout) findViewById(R.id.searchRecordFlowLayout);

        // 搜索历史记录，点击事件
        mSearchRecordLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                LL.i("SearchActivity() -- onTagClick() -- record: " + datalistSearchRecord.get(position));
                // The tag's text must go into the box, because the search thread reads the query
                // from edt_serach and not from the tag.
                edt_serach.setText(datalistSearchRecord.get(position));
                llContent.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);

                dialog = new ProgressDialog(SearchActivity.this);
                dialog.setTitle(R.string.dialog_title);
                dialog.setMessage("正在努力搜索中");
                dialog.setCancelable(false);
                dialog.show();
                new Thread(mSearchRunnable).start();

                InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
                manager.hideSoftInputFromWindow(SearchActivity.this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                return true;
            }
        });

        // 搜索结果列表
        adCouseAdapter = new SearchCouseAdapter(SearchActivity.this, resultClassList);
        listView.setAdapter(adCouseAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Subtracts the header rows so the position indexes resultClassList; with no
                // headers, row 2 is element 2.
                int headerCount = listView.getHeaderViewsCount();
                StudyClass studyClass = resultClassList.get(position - headerCount);
                CourseContentDetailsNew2Activity.actionStart(SearchActivity.this, studyClass);
            }
        });

        // 初始化历史搜索记录
        initSearchRecordData();
    }

    /**
     * 初始化历史搜索记录
     */
    private void initSearchRecordData() {
        userInfo = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // A missing key yields an empty history, which leaves no tags below.
        searchHistory = userInfo.getString("SearchHistory", "");            // 获取历史搜索记录

        // Splits on commas and drops empty pieces, so "math,,art" gives two tags.
        String[] recordList = searchHistory.split(",");
        datalistSearchRecord.clear();
        for (int i = 0; i < recordList.length; i++) {
            if (!StringUtils.isEmpty(recordList[i])) {
                datalistSearchRecord.add(recordList[i]);
            }
        }

        final LayoutInflater mInflater = LayoutInflater.from(this);

        searchHistoryAdapter = new TagAdapter<String>(datalistSearchRecord) {
            @Override
            public View getView(FlowLayout parent, int position, String record) {
                TextView tv = (TextView) mInflater.inflate(R.layout.layout_tv_search, mSearchRecordLayout, false);
                tv.setText(record);
                return tv;
            }
        };
        mSearchRecordLayout.setAdapter(searchHistoryAdapter);

        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both the stored string and the in-memory list, so the tag panel empties
                // at once and later searches start a new history.
                searchHistory = "";
                userInfo.edit().putString("SearchHistory", searchHistory).commit();
                datalistSearchRecord.clear();
                searchHistoryAdapter.notifyDataChanged();
            }
        });
    }

    private void initListeners() {
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without searching.
                SearchActivity.this.finish();
            }
        });

        edt_serach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the search or done keyboard actions start a search. Returning false for any
                // other action lets the editor handle it as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) { //搜索按钮
                    String record = edt_serach.getText().toString().trim();
                    // Empty or whitespace-only input stops here with a toast, so nothing is saved
                    // or searched.
                    if (StringUtils.isEmpty(record)) {
                        Toast.makeText(SearchActivity.this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                        return true;
                    }

                    // 存储搜索记录
                    if (StringUtils.isEmpty(searchHistory)) {
                        searchHistory = record;
                    } else if (!searchHistory.contains(record)) {
                        searchHistory += "," + record;
                    }

                    userInfo.edit().putString("SearchHistory", searchHistory).commit();

                    llContent.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);

                    dialog = new ProgressDialog(SearchActivity.this);
                    dialog.setTitle(R.string.dialog_title);
                    dialog.setMessage(getString(R.string.dialog_msg));
                    dialog.setCancelable(false);
                    dialog.show();
                    new Thread(mSearchRunnable).start();

                    InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
                    manager.hideSoftInputFromWindow(SearchActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    return true;
                }
                return false;
            }
        });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for both outcomes. A message with what 1 carries the list, while what 0 comes
            // from a failed search and leaves the list empty with no message shown.
            dialog.dismiss();
            // The list the adapter shows changes only here, on the main thread, each time with its
            // notification: emptied, then filled with the results.
            resultClassList.clear();
            adCouseAdapter.notifyDataSetChanged();
            switch (msg.what) {
                case 1:
                    resultClassList.addAll((ArrayList<StudyClass>) msg.obj);
                    adCouseAdapter.notifyDataSetChanged();
                    // A successful search that finds nothing shows a not-found toast instead of
                    // rows.
                    if (resultClassList.size() == 0) {
                        Toast.makeText(SearchActivity.this, "未找到相关课程", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    break;
            }
        }
    };

    private Runnable mSearchRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Any exception from the fetch or the conversion becomes message 0, so the dialog
                // still gets dismissed.
                mHandler.obtainMessage(1, searchCourses()).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(0);
            }
        }
    };

    /**
     * Reads the query from edt_serach on the worker thread and passes 1 as the second argument to
     * the data service. Each ObjectEntity maps field by field onto a new StudyClass, and its item
     * number is stored as text, so 25 becomes "25".
     */
    protected ArrayList<StudyClass> searchCourses() throws Exception {
        ArrayList<StudyClass> list = new ArrayList<>();
        StudyClass studyClass = null;

        List<ObjectEntity> objectEntityList = new LmsDataService(this).getSearchLstCourseFromWeb(
                edt_serach.getText().toString().trim(), 1);
        for (ObjectEntity o : objectEntityList) {
            studyClass = new StudyClass();
            studyClass.setStudyId(o.getItemId());
            studyClass.setStudyTitle(o.getItemTitle());
            studyClass.setStudyImg(o.getItemImg());
            studyClass.setStudyAdress(o.getItemSource());
            studyClass.setStudyPrices(String.valueOf(o.getItemNum()));

            list.add(studyClass);
        }

        return list;
    }
}
