/*
 * Fills a grid with four elective courses built in code and reports when the page starts and ends
 * to Umeng analytics. onCreateView inflates the layout and lets xUtils inject the grid field. It
 * then rebuilds the list and hands it to a StartsStudyFragmentAdapter. Injection has to come
 * before setAdapter, because gridView stays null until ViewUtils.inject runs.
 */
package com.daltelor.wrggk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.adapter.StartsStudyFragmentAdapter;
import com.daltelor.wrggk.entity.StudyClass;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 类描述 ：选修课的
 */
public class MyBuyClassFragment extends Fragment{
    /**
     * Set by ViewUtils.inject from the inflated view; it is null before onCreateView makes that
     * call.
     */
    @ViewInject(R.id.starts_fragment_gridview)
    private GridView gridView;
    View view;
    /**
     * The adapter made in onCreateView is given this same list, so it shows whatever initData
     * leaves here.
     */
    private ArrayList<StudyClass> arrayList = new ArrayList<StudyClass>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.starts_fragment, container,false);
        // Must run before gridView is used; it looks up the annotated id inside this freshly
        // inflated view.
        ViewUtils.inject(this, view);
        initData();
        StartsStudyFragmentAdapter stateAdapter = new StartsStudyFragmentAdapter(getActivity(),arrayList);
        gridView.setAdapter(stateAdapter);
        return view;
    }

    private void initData(){
        arrayList.clear(); // the field outlives the view, so a recreated view starts it over
        StudyClass studyClass = new StudyClass();
        studyClass.setStudyId("11");
        studyClass.setStudyProgress(10);
        studyClass.setStudyImg("");
        studyClass.setStudyTitle("生活科学技术");
        studyClass.setStudyType(2);
        studyClass.setStudyPrices("125");
        // Adding at an explicit index only works because the list was just cleared and is filled
        // in order 0, 1, 2, 3; an index past the current size would throw
        // IndexOutOfBoundsException.
        arrayList.add(0,studyClass);

        StudyClass studyClass1 = new StudyClass();
        studyClass1.setStudyId("11");
        studyClass1.setStudyProgress(19);
        studyClass1.setStudyTitle("金钱的艺术 ");
        studyClass1.setStudyType(2);
        studyClass1.setStudyImg("");
        studyClass1.setStudyPrices("10");
        arrayList.add(1,studyClass1);

        StudyClass studyClass2 = new StudyClass();
        studyClass2.setStudyId("11");
        studyClass2.setStudyProgress(19);
        studyClass2.setStudyTitle("艺术细胞认真 ");
        studyClass2.setStudyType(2);
        studyClass2.setStudyImg("");
        studyClass2.setStudyPrices("15");
        arrayList.add(2,studyClass2);

        StudyClass studyClass3 = new StudyClass();
        studyClass3.setStudyId("11");
        studyClass3.setStudyProgress(29);
        studyClass3.setStudyTitle("艺术节奏 ");
        studyClass3.setStudyType(2);
        studyClass3.setStudyImg("");
        studyClass3.setStudyPrices("45");
        arrayList.add(3, studyClass3);
    }
    public void onResume() {
        super.onResume();
        // onPageStart here pairs with onPageEnd in onPause under the same page name, so each
        // visible stretch is timed.
        MobclickAgent.onPageStart("MyBuyClassFragment"); //统计页面
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyBuyClassFragment"); //统计页面
    }
}
