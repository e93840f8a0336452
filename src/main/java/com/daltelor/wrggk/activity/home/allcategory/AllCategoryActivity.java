/*
 * Shows a grid of the course categories handed over in the intent. A tap opens
 * CategoryDetailActivity with that category's title and id.
 */
package com.daltelor.wrggk.activity.home.allcategory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.daltelor.wrggk.R;
import com.daltelor.wrggk.activity.home.categorydetail.CategoryDetailActivity;
import com.daltelor.wrggk.adapter.AllCourseGridviewAdapter;
import com.daltelor.wrggk.base.BaseActivity;
import com.daltelor.wrggk.entity.ClassAllType;

import java.util.ArrayList;

/**
 * 全部分类：所有课程分类的网格，点击进入该分类的课程。
 */
public class AllCategoryActivity extends BaseActivity {
    /**
     * The same key is used to write the list in actionStart and to read it in onCreate.
     */
    private static final String EXTRA_CATEGORIES = "categories";

    /**
     * Callers must start this screen through here, because onCreate expects the list under
     * EXTRA_CATEGORIES and does not handle its absence.
     */
    public static void actionStart(Context context, ArrayList<ClassAllType> categories) {
        Intent intent = new Intent(context, AllCategoryActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_CATEGORIES, categories);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_category);
        ArrayList<ClassAllType> categories = getIntent().getParcelableArrayListExtra(EXTRA_CATEGORIES);
        GridView gridView = (GridView) findViewById(R.id.gv_all_category);
        // The adapter and the click handler share one list, so a grid position maps to the same
        // category in both.
        gridView.setAdapter(new AllCourseGridviewAdapter(this, categories));
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            ClassAllType type = categories.get(position);
            // CategoryDetailActivity.actionStart puts these under "title" and "catalogId".
            CategoryDetailActivity.actionStart(this, type.getTypeTitle(), type.getTypeId());
        });
        findViewById(R.id.all_category_back).setOnClickListener(v -> finish());
    }
}
