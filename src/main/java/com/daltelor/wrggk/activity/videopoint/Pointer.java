/*
 * Drives in-video pop-ups. loadData fetches the exam and knowledge points of one section and
 * resource, merges them into a single list sorted by time and stores it on the main thread. start
 * launches a thread that posts a check of the player's current time once a second. Each point
 * whose time equals that value is shown: a knowledge point as a text dialog, and an exam point as
 * a question dialog once its detail is fetched. The question dialog reports answers back through
 * upload, which sends them on the io scheduler and tells the current dialog the outcome. onDestroy
 * stops polling, cancels pending uploads and drops the context and data service, so nothing should
 * be called on this object after it.
 */
package com.daltelor.wrggk.activity.videopoint;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.daltelor.wrggk.activity.videopoint.entity.BaseResponse;
import com.daltelor.wrggk.activity.videopoint.entity.PointEntity;
import com.daltelor.wrggk.activity.videopoint.entity.PointExamDetail;
import com.daltelor.wrggk.activity.videopoint.entity.PointExamEntity;
import com.daltelor.wrggk.activity.videopoint.entity.PointKnowEntity;
import com.daltelor.wrggk.data.LmsDataService;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class Pointer implements PointQuestionListener {
    private static final String TAG = Pointer.class.getSimpleName();
    private JudgeFragment mJudgeFragment;
    private SimpleTextFragment mSimpleTextFragment;
    private SingleChoiceFragment mSingleChoiceFragment;
    private MultipleChoiceFragment mMultipleChoiceFragment;

    /**
     * Supplied by the player: getCurrentTime gives the value compared with each point's time, and
     * showPointerUI is called before each point is shown.
     */
    public interface ProgressGetter {
        long getCurrentTime();

        void showPointerUI();
    }

    /**
     * Starts at -1 so that the first nonzero poll is always checked.
     */
    private long mLastCheckTime;
    /**
     * Written by start and stop and read by the timer thread, hence volatile.
     */
    private volatile boolean mTimerFlag;
    private AppCompatActivity mContext;
    private final ProgressGetter mProgressGetter;
    private final String mUserId;
    private String mJieId;
    private String mResId;
    private List<PointEntity> mPointEntities;
    private LmsDataService mLmsDataService;

    /**
     * Pending uploads keyed by question id plus answer text, so that onDestroy can cancel them.
     */
    private HashMap<String, Disposable> mAnswerUploads;
    /**
     * The question dialog shown last; upload reports loading and results to it.
     */
    private IPointExam mCurrentPointExam;

    public Pointer(AppCompatActivity context, ProgressGetter progressGetter, String userId) {
        mLastCheckTime = -1;
        mAnswerUploads = new HashMap<>();
        mContext = context;
        mLmsDataService = new LmsDataService(mContext);
        mProgressGetter = progressGetter;
        mUserId = userId;
    }

    public void loadData(String jieId, String resId) {
        mJieId = jieId;
        mResId = resId;
        // Clearing the list makes checkTime skip every poll until the new list arrives.
        mPointEntities = null;
        // combineLatest waits until both fetches have emitted; since each emits once, the merge
        // runs once with both lists, on the io scheduler.
        Observable.combineLatest(Observable.create(emitter -> {
                    emitter.onNext(mLmsDataService.getPointerExams(jieId, resId));
                    emitter.onComplete();
                }),
                Observable.create(emitter -> {
                    emitter.onNext(mLmsDataService.getPointerKnow(jieId, resId));
                    emitter.onComplete();
                }),
                (BiFunction<List<PointExamEntity>, List<PointKnowEntity>, List<PointEntity>>) (examEntityList, knowEntityList) -> {
                    List<PointEntity> pointEntities = new ArrayList<>();
                    for (PointExamEntity entity : examEntityList) {
                        PointEntity pointEntity = new PointEntity();
                        pointEntity.type = PointEntity.EXAM;
                        pointEntity.time = entity.testTime;
                        pointEntity.pointExamEntity = entity;
                        pointEntities.add(pointEntity);
                    }
                    for (PointKnowEntity entity : knowEntityList) {
                        PointEntity pointEntity = new PointEntity();
                        pointEntity.type = PointEntity.KNOW;
                        pointEntity.time = entity.time;
                        pointEntity.pointKnowEntity = entity;
                        pointEntities.add(pointEntity);
                    }
                    // Sorts ascending by time, which checkTime needs in order to stop at the first
                    // later point.
                    Collections.sort(pointEntities, (o1, o2) -> (int) (o1.time - o2.time));
                    return pointEntities;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<PointEntity>>() {
                    @Override
                    public void accept(List<PointEntity> pointEntities) throws Exception {
                        Log.d(TAG, "accept: load data end");
                        // Stored on the main thread, where checkTime reads it.
                        mPointEntities = pointEntities;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the list stays null and no points show.
                        Log.e(TAG, "accept: ", throwable);
                    }
                });
    }

    public void start() {
        Log.d(TAG, "start: ");
        startTimer();
    }

    public void stop() {
        Log.d(TAG, "stop: ");
        stopTimer();
    }

    /**
     * Stops the timer first so no more checks are posted, then cancels uploads, then drops the
     * references.
     */
    public void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        stop();
        cancelAnswerUpload();
        mLmsDataService = null;
        mContext = null;
    }

    private void cancelAnswerUpload() {
        // Iterates over a copy of the keys because entries are removed inside the loop.
        for (String key : new ArrayList<>(mAnswerUploads.keySet())) {
            Disposable disposable = mAnswerUploads.get(key);
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
                mAnswerUploads.remove(key);
            }
        }
    }

    /**
     * Runs on the main thread, posted by the timer thread. Repeated equal times are skipped, so
     * polls 10, 10, 11 check 10 once, but seeking back to 10 later fires its points again. A time
     * of 0 is ignored and not recorded.
     */
    private synchronized void checkTime(long currentTime) {
        if (mLastCheckTime == currentTime) {
            return;
        }
        Log.d(TAG, "checkTime: " + currentTime);
        if (currentTime == 0) {
            Log.e(TAG, "checkTime: currentTime == 0");
            return;
        }
        if (mPointEntities == null) {
            Log.e(TAG, "checkTime: mPointEntities is null");
            return;
        }
        // Recorded only once a list is present, so a poll made before loading finishes is checked
        // again on the next equal poll.
        mLastCheckTime = currentTime;
        for (PointEntity entity : mPointEntities) {

            // Several points with the same time all show, in list order.
            if (entity.time == currentTime) {
                //出现采点
                showPoint(entity);
            }

            // The list is sorted, so no later entry can match.
            if (entity.time > currentTime) {
                return;
            }
        }
    }

    /**
     * showPointerUI is called before any dialog, even for an unknown type.
     */
    private void showPoint(PointEntity entity) {
        mProgressGetter.showPointerUI();
        switch (entity.type) {
            case PointEntity.EXAM:
                showExam(entity.pointExamEntity);
                break;
            case PointEntity.KNOW:
                showKnow(entity.pointKnowEntity);
                break;
            default:
                Log.e(TAG, "showPoint: error type:" + entity.type);
                break;
        }
    }

    private void showKnow(final PointKnowEntity entity) {
        // Creates a new fragment for each point, so a point reached again shows a fresh dialog.
        mSimpleTextFragment = SimpleTextFragment.newInstance(entity.explanation);
        // The explanation is both the message, taken from the arguments, and the title, set
        // before show.
        mSimpleTextFragment.changeMsg(entity.explanation);
        mSimpleTextFragment.show(mContext.getSupportFragmentManager(), "Know");
    }

    /**
     * Fetches the question detail on the io scheduler; a null detail completes without a value, so
     * nothing is shown.
     */
    private void showExam(final PointExamEntity entity) {
        Observable.create((ObservableOnSubscribe<PointExamDetail>) emitter -> {
            PointExamDetail pointerExamDetail = mLmsDataService.getPointerExamDetail(entity.testId, mResId);
            if (pointerExamDetail != null) {
                emitter.onNext(pointerExamDetail);
            } else {
                Log.e(TAG, "showExam: question detail get fail");
            }
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pointExamDetail -> {
                    if (pointExamDetail.question != null && pointExamDetail.question.size() > 0) {
                        PointExamDetail.QUESTIONBean questionBean = pointExamDetail.question.get(0);
                        // Only the first question is used, and it is tagged with the point's own
                        // id, which upload later sends as the question id.
                        questionBean.qIdForUpload = entity.id;
                        showQuestion(questionBean);
                    } else {
                        Log.e(TAG, "accept: question detail is null");
                    }
                }, throwable -> Log.e(TAG, "accept: ", throwable));
    }

    /**
     * Chooses the dialog by question type. Each branch makes a new fragment, records it as current
     * for upload and registers this object as its listener before showing it.
     */
    private void showQuestion(PointExamDetail.QUESTIONBean questionBean) {
        if (questionBean == null) {
            Log.e(TAG, "showQuestion: questionBean is null");
            return;
        }
        String type = questionBean.type;
        switch (type) {
            case PointExamDetail.SINGLE_CHOICE:
                // 单选题
                mSingleChoiceFragment = SingleChoiceFragment.newInstance(questionBean);
                mCurrentPointExam = mSingleChoiceFragment;
                mSingleChoiceFragment.setPointQuestionListener(this);
                mSingleChoiceFragment.show(mContext.getSupportFragmentManager(), "SingleChoiceFragment");
                break;
            case PointExamDetail.MULTIPLY_CHOICE:
                //多选
                mMultipleChoiceFragment = MultipleChoiceFragment.newInstance(questionBean);
                mCurrentPointExam = mMultipleChoiceFragment;
                mMultipleChoiceFragment.setPointQuestionListener(this);
                mMultipleChoiceFragment.show(mContext.getSupportFragmentManager(), "MultipleChoiceFragment");
                break;
            case PointExamDetail.JUDGE:
                //判断
                mJudgeFragment = JudgeFragment.newInstance(questionBean);
                mCurrentPointExam = mJudgeFragment;
                mJudgeFragment.setPointQuestionListener(this);
                mJudgeFragment.show(mContext.getSupportFragmentManager(), "JudgeFragment");
                break;
            default:
                Log.e(TAG, "showQuestion: error question type" + questionBean.type);
                break;
        }
    }

    /**
     * Polls once a second. The poll runs on the main thread, where the pop-ups are shown, and only
     * while mTimerFlag is still set, so nothing shows after stop() or onDestroy().
     */
    private Runnable timer = new Runnable() {
        @Override
        public void run() {
            while (mTimerFlag) {
                try {
                    // An interrupt is printed and the loop goes on; the loop ends only when
                    // mTimerFlag is cleared, up to a second after stop.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                AndroidSchedulers.mainThread().scheduleDirect(() -> {
                    if (mTimerFlag) {
                        long currentTime = mProgressGetter.getCurrentTime();
                        checkTime(currentTime);
                    }
                });
            }
        }
    };

    /**
     * Each call starts a new polling thread.
     */
    private void startTimer() {
        mTimerFlag = true;
        new Thread(timer).start();
    }

    /**
     * Only clears the flag; the thread exits at its next loop test.
     */
    private void stopTimer() {
        mTimerFlag = false;
    }

    /**
     * Shows the loading cover on the current dialog, then uploads on io. Status "1" means success,
     * and any other status or an error reports failure. The key joins the two strings, so question
     * "12" with answer "A,C" gives "12A,C", and the same pair again replaces the stored handle.
     */
    @Override
    public void upload(final String questionId, String answer, final String isCorrect) {
        mCurrentPointExam.showLoading();
        Disposable disposable = Observable.create((ObservableOnSubscribe<BaseResponse>) emitter -> {
            emitter.onNext(mLmsDataService.uploadPointQuestionAnswer(mUserId, questionId, answer, isCorrect));
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResponse -> {
                    if ("1".equals(baseResponse.status)) {
                        mCurrentPointExam.showUploadAnswer(true);
                    } else {
                        mCurrentPointExam.showUploadAnswer(false);
                    }
                    mAnswerUploads.remove(questionId + answer);
                }, throwable -> {
                    mCurrentPointExam.showUploadAnswer(false);
                    mAnswerUploads.remove(questionId + answer);
                    Log.e(TAG, "accept: ", throwable);
                });
        // When upload is called on the main thread, as the multiple-choice dialog's click handler
        // does, the callbacks run later on that thread, so their remove comes after this put.
        mAnswerUploads.put(questionId + answer, disposable);
    }

}
