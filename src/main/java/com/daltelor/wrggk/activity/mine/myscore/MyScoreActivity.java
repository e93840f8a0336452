/*
 * Hosts the score screen: on create it shows the layout, binds the back control with ButterKnife
 * and places a StudyFenFragment in the fl_my_score container. Tapping back finishes the activity.
 */
package com.daltelor.wrggk.activity.mine.myscore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltelor.wrggk.R;

public class MyScoreActivity extends AppCompatActivity {
	/**
	 * Starts this screen from the given context with no extras.
	 */
	public static void actionStart(Context context) {
		Intent intent = new Intent(context, MyScoreActivity.class);
		context.startActivity(intent);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_score_activity);
		ButterKnife.bind(this);
		// Checks for an existing fragment first, so that after the activity is recreated the
		// fragment the manager restored is reused instead of adding a second one.
		StudyFenFragment studyFenFragment = (StudyFenFragment) getSupportFragmentManager().findFragmentById(R.id.fl_my_score);
		if (studyFenFragment==null){
			studyFenFragment = new StudyFenFragment();
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.fl_my_score, studyFenFragment);
			fragmentTransaction.commit();
		}
	}
	@OnClick({R.id.fl_back})
	public void onViewClicked() {
		finish();
	}
}
