/*
 * Lists the files in DownloadService.DOWNLOAD_PATH, shows how much of internal storage is in use,
 * and rebuilds the list from disk every second through a Timer whose task posts to a main-thread
 * Handler. Two broadcast actions switch between browse mode (index 1) and batch-delete mode (index
 * 2). Each switch builds a new adapter for that mode. In batch-delete mode, taps set flags in the
 * adapter's static position-to-selected map, and the delete button removes the checked files from
 * the list and from disk. In browse mode, tapping an .mp4 plays it full screen, and tapping any
 * other file opens it through an intent.
 */
package com.daltelor.wrggk.activity.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.adapter.DownloadDetatilsAdapter;
import com.daltelor.wrggk.entity.Downs;
import com.daltelor.wrggk.service.DownloadService;
import com.daltelor.wrggk.utils.FileSizeUtil;
import com.daltelor.wrggk.utils.LL;
import com.daltelor.wrggk.utils.MyURLEncode;
import com.daltelor.wrggk.utils.OpenFileIntentUtils;
import com.daltelor.wrggk.utils.RectProgressView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class HavedDownFragment extends Fragment {

    /**
     * Every adapter made here is given this same list, so refilling it and calling
     * notifyDataSetChanged updates the view without building a new adapter.
     */
    private ArrayList<Downs> arrayList = new ArrayList<>();
    private DownloadDetatilsAdapter downloadDetatilsAdapter;
    @ViewInject(R.id.activity_download_details_all_re)
    private LinearLayout layout_all;
    @ViewInject(R.id.activity_down_rectprogress)
    private RectProgressView rectProgressView;
    @ViewInject(R.id.actvity_down_size)
    private TextView size;
    @ViewInject(R.id.activity_download_details_listview)
    private ListView listView;
    @ViewInject(R.id.activity_download_details_detele)
    private Button button_exit_all;
    @ViewInject(R.id.activity_download_details_all)
    private Button button_all;
    @ViewInject(R.id.activity_download_details_fan)
    private Button button_all_fan;
    private MyBroadcastReciver broadcastReciver;
    /**
     * 1 is browse mode and 2 is batch-delete mode. It stays 0 until initData sets it to 1.
     */
    private int index;
    public boolean ifPlaying = false;
    private JCVideoPlayer playerInstance;
    private Timer timer;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_download_details, null);
        // Fills the @ViewInject fields from the inflated view. initData and initListeners use
        // those fields, so this must run before them.
        ViewUtils.inject(this, view);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.abel.action.clear");
        intentFilter.addAction("cn.abel.action.cancel");
        broadcastReciver = new MyBroadcastReciver();
        getActivity().registerReceiver(broadcastReciver, intentFilter);
        // initData creates the adapter before any getData can send a refresh message, because
        // handleMessage uses that adapter without checking it.
        initData();
        initListeners();
        // Rescans the download folder every second, starting after a one-second delay. A view
        // made again for this fragment keeps the running timer, which stops in onDestroy.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(mTimerTask,1000,1000);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rescans the folder on each return to the foreground, without waiting for the next timer
        // tick.
        getData();
        if(ifPlaying){
            if(playerInstance != null){
                // Clicks the player's start button as if the user tapped it. This resumes the
                // video that onPause stopped in the same way.
                playerInstance.startButton.performClick();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (ifPlaying) {
            if(null != playerInstance){
                playerInstance.startButton.performClick();
            }

        }
    }

    TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    getData(); // the list is rebuilt on the main thread, where it is drawn
                }
            });
        }
    };

    /**
     * Rebuilds arrayList from the files on disk and skips ".temp" files. A missing or empty folder
     * gives an empty list. The ids are positions in the folder listing, so skipped files leave
     * gaps in them. In batch-delete mode the list is kept as it is, since the selection is kept
     * by position in it.
     */
    private void getData(){
        if (getIndex() == 2) {
            return;
        }
        arrayList.clear();
        File file = new File(DownloadService.DOWNLOAD_PATH);
        File[] childFileList = null;
        if(file.exists())
         childFileList = file.listFiles();
        if(childFileList != null && childFileList.length>0) {
            for (int i = 0; i < childFileList.length; i++) {
                File f = childFileList[i];
                if(!f.getName().endsWith(".temp")) {
                    Downs downs = new Downs();
                    downs.setDownId(String.valueOf(i));
                    downs.setDownName(f.getName());
                    downs.setDownSize(FileSizeUtil.formatFileSize(f.length(), true));
                    downs.setDownImg(f.getPath());
                    arrayList.add(downs);
                }
            }
        }
        // The message's content is ignored. Any message makes the Handler refresh the adapter.
        mHandler.sendEmptyMessage(1);
    }

    /**
     * Created with no Looper as a field initializer, so it binds to the thread that builds the
     * fragment. Its handleMessage runs there.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            downloadDetatilsAdapter.notifyDataSetChanged();
        };
    };

    private void initData() {
//获取存储内存信息(总共，空闲)
        setIndex(1);
        long available = FileSizeUtil.getAvailableInternalMemorySize();
        long total = FileSizeUtil.getTotalInternalMemorySize();
        // Example: a total of 64 GB with 16 GB available gives (48 / 64) * 100 = 75.
        int percent = (int) (((double) (total - available) / total) * 100);
        size.setText("可用：" + FileSizeUtil.formatFileSize(available, false) + " / 共：" + FileSizeUtil.formatFileSize(total, false));
        LL.i("空间占用率: " + percent);
        rectProgressView.setmProgress(percent);
        // The adapter is given the mode, so it is rebuilt at every mode change.
        downloadDetatilsAdapter = new DownloadDetatilsAdapter(getActivity(), arrayList, getIndex());
        listView.setAdapter(downloadDetatilsAdapter);
    }

    private void initListeners() {
        button_exit_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                /**
                 * 批量删除选中的文件
                 */
                ArrayList<Downs> list = new ArrayList<Downs>();
                // Gathers the rows whose position is flagged in the adapter's map. This works
                // because getData leaves the list alone while in mode 2, so the positions still
                // match the rows.
                for (int i = 0; i < arrayList.size(); i++) {
                    if (DownloadDetatilsAdapter.getIsSelected().get(i)) {
                        list.add(arrayList.get(i));
                    }
                }
                // Rows leave the list first, then their files are deleted from disk. A file that
                // is already gone is skipped.
                arrayList.removeAll(list);
                for (Downs downs : list) {
                    File file = new File(downs.getDownImg());
                    if (file.exists()) {
                        file.delete();
                    }
                }
                list.clear();
                // Going back to mode 1 lets the next timer tick rescan the folder, so the list
                // then matches the disk.
                setIndex(1);
                downloadDetatilsAdapter = new DownloadDetatilsAdapter(getActivity(), arrayList, getIndex());
                listView.setAdapter(downloadDetatilsAdapter);
                downloadDetatilsAdapter.notifyDataSetChanged();
                layout_all.setVisibility(View.GONE);
            }
        });

        //全选
        button_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                for (int i = 0; i < arrayList.size(); i++) {
                    // Flags every position from 0 to size - 1, then shows the invert button in
                    // place of select-all.
                    DownloadDetatilsAdapter.getIsSelected().put(i, true);
                }
                downloadDetatilsAdapter.notifyDataSetChanged();
                button_all.setVisibility(View.GONE);
                button_all_fan.setVisibility(View.VISIBLE);
            }
        });

        button_all_fan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                for (int i = 0; i < arrayList.size(); i++) {
                    // Inverts each row's flag. Example: flags true, false become false, true.
                    if (DownloadDetatilsAdapter.getIsSelected().get(i)) {
                        DownloadDetatilsAdapter.getIsSelected().put(i, false);
                    } else {
                        DownloadDetatilsAdapter.getIsSelected().put(i, true);
                    }
                }
                downloadDetatilsAdapter.notifyDataSetChanged();
                button_all_fan.setVisibility(View.GONE);
                button_all.setVisibility(View.VISIBLE);
            }
        });

        /**
         * 单击条目：批量删除时切换选中，否则打开文件
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getIndex() == 2) {
                    // The row's own CheckBox is flipped, and its new state is saved under the row
                    // position so the adapter can redraw it.
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.download_detatils_item_checkbox);
                    checkBox.toggle();
                    //将checbkox的选中状况记录下来
                    DownloadDetatilsAdapter.getIsSelected().put(position, checkBox.isChecked());
                    downloadDetatilsAdapter.notifyDataSetChanged();
                } else {
                    if (getIndex() == 1) {
                        String path = arrayList.get(position).getDownImg();
                        String name = arrayList.get(position).getDownName();
                        if(path.endsWith(".mp4")){
                            try {
                                // If encoding throws, path keeps the raw file path and playback
                                // goes on with it.
                                path =  MyURLEncode.changeURLEncode(path);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            LL.i("已下载："+path);
                            // Any other player is released first, so only the new full-screen
                            // player plays.
                            JCVideoPlayerStandard.releaseAllVideos();
                            playerInstance = JCVideoPlayerStandard.startFullscreen(getActivity(), JCVideoPlayerStandard.class, path, name);
                            // Marks playback as active so that onPause and onResume click the
                            // start button.
                            ifPlaying = true;
                            // A video played to its end is not toggled again.
                            ((JCVideoPlayerStandard) playerInstance).setOnSeekBarListener(new JCVideoPlayerStandard.OnSeekProgressListener() {
                                @Override
                                public void onVideoPlayComplete(int progressPercent, int durationMs) {
                                    ifPlaying = false;
                                }
                            });
                        }else{
                            // Any file that does not end in .mp4 is handed to the intent built by
                            // OpenFileIntentUtils.
                            Intent intent = OpenFileIntentUtils.openFile(path);
                            startActivity(intent);
                        }
                    }

                }

            }
        });

    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreateView and stops the one-second rescan.
        getActivity().unregisterReceiver(broadcastReciver);
        timer.cancel();
        super.onDestroy();
    }

    /**
     * "cn.abel.action.clear" enters batch-delete mode and shows the bulk-action bar.
     * "cn.abel.action.cancel" returns to browse mode and hides it.
     */
    private class MyBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("cn.abel.action.clear")) {
                layout_all.setVisibility(View.VISIBLE);
                // Setting mode 2 also makes getData return early, so the timer no longer reorders
                // rows while the user selects them.
                setIndex(2);
                downloadDetatilsAdapter = new DownloadDetatilsAdapter(getActivity(), arrayList, getIndex());
                listView.setAdapter(downloadDetatilsAdapter);
                downloadDetatilsAdapter.notifyDataSetChanged();
            } else if (action.equals("cn.abel.action.cancel")) {
                layout_all.setVisibility(View.GONE);
                setIndex(1);
                downloadDetatilsAdapter = new DownloadDetatilsAdapter(getActivity(), arrayList, getIndex());
                listView.setAdapter(downloadDetatilsAdapter);
                downloadDetatilsAdapter.notifyDataSetChanged();

            }
        }
    }
}
