// Stand-in for AutoLayout (com.zhy): written from the app's calls. The app's layouts are in dp,
// so no px layout needs swapping for a scaling one and this is a plain AppCompatActivity.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
