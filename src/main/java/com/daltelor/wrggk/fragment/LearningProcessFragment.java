/*
 * Shows a course's learning progress as a text block of overall results above a list of
 * per-chapter statistics. When the view is created it reads userId, courseId and classId from the
 * arguments and starts two independent requests through LmsDataService on the IO scheduler. Each
 * result arrives on the main thread: the totals fill the text view, and the list replaces the
 * contents of mDataList, which the adapter reads. Failures are only logged and leave the view
 * unchanged.
 */
package com.daltelor.wrggk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.daltelor.wrggk.R;
import com.daltelor.wrggk.adapter.LearningProgressFragmentAdapter;
import com.daltelor.wrggk.data.LmsDataService;
import com.daltelor.wrggk.entity.CourseStudyStatic;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习进度：课程总成绩 + 各章节学习情况。参数取自 CourseInterferceActivity 的 extras（userId、courseId、classId）。
 */
public class LearningProcessFragment extends Fragment {
    /**
     * Shared by reference with the list adapter, so it must be changed in place (clear, then
     * addAll) and followed by notifyDataSetChanged, never replaced.
     */
    private List<CourseStudyStatic> mDataList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_learning_process, container, false);
        TextView tvTotal = (TextView) view.findViewById(R.id.tv_learning_process_total);
        LearningProgressFragmentAdapter adapter = new LearningProgressFragmentAdapter(getActivity(), mDataList);
        ((ListView) view.findViewById(R.id.lv_learning_process)).setAdapter(adapter);

        // Arguments must have been set or getString fails; a missing key gives an empty string,
        // which is passed to the requests unchanged.
        Bundle args = getArguments();
        String userId = args.getString("userId", "");
        String courseId = args.getString("courseId", "");
        String classId = args.getString("classId", "");
        // Taken on the main thread; the background lambdas use this reference.
        Context context = getActivity();
        Observable.create(emitter -> {
            // RxJava 2 does not allow a null item, so a null result from the service ends in the
            // error callback instead of updating the text.
            emitter.onNext(new LmsDataService(context).getCourseTotalStatistics(userId, courseId, classId));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    CourseStudyStatic total = (CourseStudyStatic) o;
                    tvTotal.setText("课程学习成绩：" + total.getCourseTotalScore()
                            + "\n学习考核成绩：" + total.getCourseActiveScore()
                            + "\n获得学分：" + total.getCourseStudyScore()
                            + "\n是否通过：" + total.getCoursePassState()
                            + "\n证书：" + total.getCourseCredential());
                }, throwable -> Log.e("way", "getCourseTotalStatistics", throwable));
        Observable.create(emitter -> {
            emitter.onNext(new LmsDataService(context).getUserStaticticsByUidFromWeb(userId, courseId, classId));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    mDataList.clear();
                    mDataList.addAll((List<CourseStudyStatic>) list);
                    adapter.notifyDataSetChanged();
                }, throwable -> Log.e("way", "getUserStaticticsByUidFromWeb", throwable));
        return view;
    }
}
