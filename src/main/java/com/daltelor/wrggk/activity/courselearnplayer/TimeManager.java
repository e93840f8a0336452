/*
 * Counts seconds of viewing for one resource URL at a time and uploads the total when the count
 * stops. A Handler runnable adds one to mCntTime and reposts itself every second on the Handler's
 * thread. On stop, the count is added to a per-URL total in mTimeMap, and that total is sent
 * through LmsDataService on a new thread. A reply of "1" removes the stored total. Any other reply
 * or an exception keeps it, so it is added to the next stop for that URL. Calling startTimer with
 * a different URL first stops and uploads the previous one.
 */
package com.daltelor.wrggk.activity.courselearnplayer;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.daltelor.wrggk.data.LmsDataService;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频统计时间 统计的是观看时间
 */

public class TimeManager {

    private static final String TAG = "TimeManager-" + "WebView";
    private static final String INNER_TAG = "TimeManager";
    private int mState = 0;
    public static final int STARTED = 1;
    public static final int STOPTED = 0;
    /**
     * The Handler is built with no Looper, so it binds to the thread that constructs this object,
     * which must have a Looper. Every tick runs on that thread.
     */
    private Handler mHandler;
    /**
     * Seconds counted since the last stop. Only stopTimer resets it to 0.
     */
    private long mCntTime;
    private String mResourceId;
    private String mClassId;
    private String mUserId;
    private final Context mContext;
    /**
     * Holds upload totals by resource URL until an upload reports success.
     */
    private Map<String, Long> mTimeMap;

    public TimeManager(Context context, String userId, String resId, String resClass) {
        mHandler = new Handler();
        this.mContext = context;
        this.mUserId = userId;
        this.mResourceId = resId;
        this.mClassId = resClass;
        mTimeMap = new HashMap<>();
    }


    /**
     * Changes only the ids sent with later uploads. The running count and the current URL stay as
     * they are.
     */
    public void changeSource(String userId, String resId, String resClass) {
        this.mUserId = userId;
        this.mResourceId = resId;
        this.mClassId = resClass;
    }

    /**
     * Null at first and "" after a stop; both count as "not timing".
     */
    private String mCurResUrl;

    public synchronized void startTimer(String resUrl) {
        Log.d(TAG, "startTimer: resUrl:" + resUrl);
        // A second start for the URL already being timed is ignored, so only one tick chain runs.
        // Example: start("a") twice posts a single runnable.
        if (!TextUtils.isEmpty(mCurResUrl) && resUrl.equals(mCurResUrl)) {
            Log.w(TAG, "startTimer: repeat");
            return;
        }
        if (!TextUtils.isEmpty(mCurResUrl) && !resUrl.equals(mCurResUrl)) {
            //改变了播放资源,停止上一次的计时器
            Log.d(TAG, "startTimer: change video source stop last timer and upload");
            stopTimer(mCurResUrl);
        }
        // The first tick lands one second after start, so a stop within the first second uploads 0
        // new seconds.
        startTimerTrue();
        mState = STARTED;
        mCurResUrl = resUrl;
    }

    private void startTimerTrue() {
        mHandler.postDelayed(mTimeRunnable, 1000);
    }

    private Runnable mTimeRunnable = new Runnable() {
        @Override
        public void run() {
            mCntTime++;
            Log.d(INNER_TAG, "run: " + mCntTime);
            mHandler.postDelayed(this, 1000);
        }
    };


    private void uploadTime(final String resUrl, final long seconds) {
        // The resource id is read now, so a changeSource before the thread runs does not change
        // which resource this upload names.
        final String resId = mResourceId;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                LmsDataService lmsDataService = new LmsDataService(mContext);
                try {
                    Log.d(TAG, "run: upload time:resourceId resUrl" + resUrl+", , s:" + seconds);
                    String result = lmsDataService.uploadVideoPlayTime(mUserId, resId, mClassId, seconds + "");
                    Log.d(TAG, "run: upload time result:" + result.equals("1"));
                    // Only the exact reply "1" counts as success and clears the stored total for
                    // that URL.
                    if (result.equals("1")) {
                        mTimeMap.remove(resUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    public void stopTimer(String resUrl) {
        // Returns when nothing is being timed or when no URL is given. In that case mState is left
        // unchanged.
        if (TextUtils.isEmpty(resUrl) || TextUtils.isEmpty(mCurResUrl)) {
            return;
        }
        if (resUrl.equals(mCurResUrl)) {
            mHandler.removeCallbacks(mTimeRunnable);
            // Example: a stored 30 plus 12 counted seconds gives 42. 42 is stored and uploaded,
            // and the entry is removed only when the reply is "1".
            Long storedTime = mTimeMap.get(mCurResUrl);
            long initTime = storedTime == null?0:storedTime.longValue();
            long resultTime = initTime+mCntTime;
            mTimeMap.put(mCurResUrl, resultTime);
            uploadTime(mCurResUrl, resultTime);
            Log.d(TAG, "stopTimer: mCurResUrl="+mCurResUrl +"time:"+resultTime);
            mCntTime = 0;
            mCurResUrl = "";
        } else {
            Log.w(TAG, "stopTimer: mCurResUrl not equals to resUrl, can not stop :resUrl="+resUrl +"mCurResUrl="+mCurResUrl);
        }
        mState = STOPTED;
    }

    /**
     * Stops the ticks only. The count, the current URL and the stored totals are kept, so a later
     * startTimer with the same URL is treated as a repeat and does not tick.
     */
    public void stopTimerForce() {
        mHandler.removeCallbacks(mTimeRunnable);
    }
}
