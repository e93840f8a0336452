/*
 * Shows the downloads still running in a list that is fed by broadcasts, and lets the user pick
 * rows and delete them. onCreateView registers a receiver for four actions. It then runs init to
 * find the views and set mode 1, initData to bind the empty list to a new adapter, and
 * initListeners to wire the buttons. ACTION_UPDATE either updates the row whose URL matches or
 * appends a new row, and ACTION_FINISHED removes the matching row; both then post to mHandler,
 * which redraws the list. The clear and cancel actions switch index between 2 (pickable) and 1
 * (normal). Row picks live in a map reached through the static IsDownAdapter.getIsSelected() and
 * keyed by list position, so every change to the order of mDataList has to keep that map in step.
 */
package com.daltelor.wrggk.activity.download;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.daltelor.wrggk.R;
import com.daltelor.wrggk.adapter.IsDownAdapter;
import com.daltelor.wrggk.db.ThreadDAO;
import com.daltelor.wrggk.db.ThreadDAOImpl;
import com.daltelor.wrggk.entity.Downs;
import com.daltelor.wrggk.entity.FileInfo;
import com.daltelor.wrggk.service.DownloadService;
import com.daltelor.wrggk.utils.TextStringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class IsDowningFragment extends Fragment {
    private View view;

    private LinearLayout layout_all; //最底下的全部删除布局

    private ListView listView;

    private MyBroadcastReciver broadcastReciver;

    private Button button_all; //全选按钮
    private Button button_all_fan; //反选按钮
    private Button button_exit_all;  //删除按钮

    private IsDownAdapter isDownAdapter;

    //集合数据
    private List<Downs> mDataList = new ArrayList<>();

    private ThreadDAO threadDAO = null;

    private int index;  //1表示正常显示，2表示清除（可勾选）状态

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The field is read when the message is handled, so the redraw reaches whichever
            // adapter is currently set. This matters because mode switches replace the adapter.
            isDownAdapter.notifyDataSetChanged();
        }

    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.is_down, container, false);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_UPDATE");
        intentFilter.addAction("ACTION_FINISHED");
        intentFilter.addAction("cn.abel.action.clear");
        intentFilter.addAction("cn.abel.action.cancel");
        broadcastReciver = new MyBroadcastReciver();
        // The receiver is registered on the host activity, not on the fragment, and onDestroy
        // removes it again.
        getActivity().registerReceiver(broadcastReciver, intentFilter);

        threadDAO = new ThreadDAOImpl(getActivity());

        // init must run first, because initData and initListeners use the views it finds and the
        // index it sets.
        init();
        initData();

        initListeners();

        return view;
    }


    private void initListeners() {

        //listview的全选按钮
        button_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Marks every position from 0 to size-1 as picked. Keys are list positions, so a
                // list of three rows gets keys 0, 1 and 2.
                for (int i = 0; i < mDataList.size(); i++) {
                    //全选时候不仅要把集合当中的无数据都放进去，集合当中的须要想的item对应的key还要变成true
                    IsDownAdapter.getIsSelected().put(i, true);
                }

                isDownAdapter.notifyDataSetChanged();

                // Swaps this button for the invert button, so the two act as one toggle.
                button_all.setVisibility(View.GONE);

                button_all_fan.setVisibility(View.VISIBLE);

            }
        });

        //listview反选按钮
        button_all_fan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Flips each position's pick. For example, {0:true, 1:false} becomes {0:false,
                // 1:true}.
                for (int i = 0; i < mDataList.size(); i++) {
                    //如果该position所对应的值为true，点击变为false
                    if (IsDownAdapter.getIsSelected().get(i)) {
                        IsDownAdapter.getIsSelected().put(i, false);
                    } else {
                        //如果点击之前为false，那么点击之后对应的就是true
                        IsDownAdapter.getIsSelected().put(i, true);
                    }
                }

                isDownAdapter.notifyDataSetChanged();

                // After inverting, the select-all button comes back, which completes the toggle.
                button_all_fan.setVisibility(View.GONE);

                button_all.setVisibility(View.VISIBLE);
            }
        });

        //删除全部
        button_exit_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picked rows are gathered first and removed in one call afterwards, so the
                // positions being read stay fixed during the scan.
                ArrayList<Downs> removeList = new ArrayList<>();

                for (int i = 0; i < mDataList.size(); i++) {
                    if (IsDownAdapter.getIsSelected().get(i)) {

                        removeList.add(mDataList.get(i));
                    }
                }

                mDataList.removeAll(removeList);

                //现在又要删除数据库当中添加的数据和存储在sd卡当中的数据
                for (Downs downs : removeList) {
                    // getDownImg holds the download URL, as ACTION_UPDATE stores it, so the
                    // database entries are removed by URL.
                    threadDAO.deleteFileThread(downs.getDownImg());
                    File file = new File(DownloadService.DOWNLOAD_PATH, downs.getDownName());
                    // The file is named by getDownName under DOWNLOAD_PATH. The directory check
                    // keeps a name such as "../x", whose canonical path lies outside that folder,
                    // from deleting anything there.
                    if (isInDownloadDir(file) && file.exists()) {
                        file.delete();
                    }
                }

                removeList.clear();
                // Returns to normal mode. The adapter is rebuilt because the mode is passed only
                // to its constructor, and the bottom bar is hidden.
                setIndex(1);
                isDownAdapter = new IsDownAdapter(getActivity(), mDataList, getIndex());
                listView.setAdapter(isDownAdapter);
                isDownAdapter.notifyDataSetChanged();
                layout_all.setVisibility(View.GONE);
            }
        });


        //listview每个item的点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Taps on a row only change picks in mode 2; in mode 1 they are ignored.
                if (getIndex() == 2) {

                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.is_down_item_checkbox);

                    // The checkbox is toggled first and its new state is then stored under the row
                    // position, so the redraw that follows shows the same state.
                    checkBox.toggle();
                    //将点击过的checkbox的位置和选中状态记录下来
                    IsDownAdapter.getIsSelected().put(position, checkBox.isChecked());

                    isDownAdapter.notifyDataSetChanged();
                }

            }
        });
    }


    /**
     * Canonical paths resolve "." and ".." before comparing. A separator is appended to the base,
     * so for a base of /a/dl the target /a/dl2/f fails the "/a/dl/" prefix, and the base folder
     * itself also returns false. An IOException returns false, which means no delete.
     */
    private static boolean isInDownloadDir(File file) {
        try {
            String base = new File(DownloadService.DOWNLOAD_PATH).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * The list is cleared and bound to a fresh adapter in the current mode, which is 1 after init.
     */
    private void initData() {
        mDataList.clear();
        isDownAdapter = new IsDownAdapter(getActivity(), mDataList, getIndex());
        listView.setAdapter(isDownAdapter);
    }


    @SuppressLint("CutPasteId")
    private void init() {
        button_all = (Button) view.findViewById(R.id.is_down_all);
        button_exit_all = (Button) view.findViewById(R.id.is_down_exit);
        layout_all = (LinearLayout) view.findViewById(R.id.is_down_le_all);
        button_all_fan = (Button) view.findViewById(R.id.is_down_fan);
        listView = (ListView) view.findViewById(R.id.is_down_listview);

        //显示有下载的数据
        setIndex(1);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void onDestroy() {
        // This undoes the registration made in onCreateView, so later broadcasts no longer reach
        // this fragment's views.
        getActivity().unregisterReceiver(broadcastReciver);
        super.onDestroy();
    }

    private class MyBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            // Clear enters pick mode: it shows the bottom delete bar, sets index 2 and rebuilds
            // the adapter with that mode.
            if (action.equals("cn.abel.action.clear")) {
                //清除下载
                layout_all.setVisibility(View.VISIBLE);
                setIndex(2);
                isDownAdapter = new IsDownAdapter(getActivity(), mDataList, getIndex());
                listView.setAdapter(isDownAdapter);
                isDownAdapter.notifyDataSetChanged();
            } else if (action.equals("cn.abel.action.cancel")) {
                //取消下载
                layout_all.setVisibility(View.GONE);
                // Cancel leaves pick mode the same way, hiding the bar and rebuilding the adapter
                // with mode 1.
                setIndex(1);
                isDownAdapter = new IsDownAdapter(getActivity(), mDataList, getIndex());
                listView.setAdapter(isDownAdapter);
                isDownAdapter.notifyDataSetChanged();
            } else if (action.equals("ACTION_UPDATE")) {
                // The name is used only when no row yet has this URL.
                String name = intent.getStringExtra("name");
                //由于程序当中会给每个service发送的是每个文件的url，因此用url来更新进度条。更新下载数据源
                String url = intent.getStringExtra("url");
                int progress = intent.getIntExtra("progress", 0);

                boolean found = false;

                // Rows are matched by URL, and rows with an empty URL never match. The loop stops
                // at the first match, so each update changes at most one row.
                for (Downs downs : mDataList) {
                    if (!TextStringUtils.isEmpty(downs.getDownImg()) && downs.getDownImg().equals(url)) {
                        downs.setFinishProgress(progress);
                        found = true;

                        break;
                    }
                }

                // A URL not seen before becomes a new row at the end, and its pick is set at index
                // size-1 to keep the map aligned with the list.
                if (!found) {
                    //解析返回数据
                    Downs down = new Downs();
                    down.setDownName(name);
                    down.setDownImg(url);
                    down.setFinishProgress(progress);
                    mDataList.add(down);
                    // A row arriving while rows are being picked starts unpicked.
                    IsDownAdapter.getIsSelected().put(mDataList.size() - 1, false);
                }

                mHandler.sendEmptyMessage(1);

            } else if (action.equals("ACTION_FINISHED")) {
                //下载完成  将下载完成的数据从集合当中移除
                FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
                String url = fileInfo.getUrl();

                for (Downs downs : mDataList) {
                    if (!TextStringUtils.isEmpty(downs.getDownImg()) && downs.getDownImg().equals(url)) {
                        // The position is taken before the remove, so the picks below it can be
                        // shifted up. For example, with 4 rows and index 1 removed, the loop runs
                        // for i=1 and 2, copying key 2 to 1 and key 3 to 2.
                        int i = mDataList.indexOf(downs);
                        mDataList.remove(downs);
                        // The rows below move up one, and their picks with them.
                        for (; i < mDataList.size(); i++) {
                            IsDownAdapter.getIsSelected().put(i, IsDownAdapter.getIsSelected().get(i + 1));
                        }
                        // Leaving straight after the remove is needed, because continuing the
                        // for-each over a list that was just changed can throw
                        // ConcurrentModificationException.
                        break;
                    }
                }

                mHandler.sendEmptyMessage(2);
            }
        }
    }

}
