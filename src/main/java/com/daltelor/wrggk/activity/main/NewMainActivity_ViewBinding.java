/*
 * Connects NewMainActivity's annotated fields and click methods to views in its layout. The
 * constructor finds each required view by id, assigns it to the activity's fields, and attaches
 * click listeners that call clickTab1, clickTab2 and clickTab3. It keeps the three tab containers
 * so unbind can detach those listeners and null every assigned field.
 */
package com.daltelor.wrggk.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltelor.wrggk.R;
import com.daltelor.wrggk.widget.CannotScrollViewPager;

public class NewMainActivity_ViewBinding implements Unbinder {
  private NewMainActivity target;

  private View viewTab1;

  private View viewTab2;

  private View viewTab3;

  @UiThread
  public NewMainActivity_ViewBinding(NewMainActivity target) {
    // The window's decor view serves as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewMainActivity_ViewBinding(final NewMainActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the member in the exception thrown when the id is not found in
    // source.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'mViewPager'", CannotScrollViewPager.class);
    target.llBottomBar = Utils.findRequiredViewAsType(source, R.id.ll_bottomBar, "field 'llBottomBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_tab1, "method 'clickTab1'");
    viewTab1 = view;
    // The debouncing listener ignores extra clicks that arrive in quick succession, so one rapid
    // double tap does not select twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTab1();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tab2, "method 'clickTab2'");
    viewTab2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTab2();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tab3, "method 'clickTab3'");
    viewTab3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTab3();
      }
    });

    // The array order tab1 to tab3 matches the indices actionTabItemSelect uses for its image and
    // colour arrays.
    target.ivTabs = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.iv_tab1, "field 'ivTabs'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_tab2, "field 'ivTabs'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_tab3, "field 'ivTabs'", ImageView.class));
    target.tvTabs = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_tab1, "field 'tvTabs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_tab2, "field 'tvTabs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_tab3, "field 'tvTabs'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later unbind call hits the check above and throws.
    this.target = null;

    target.mViewPager = null;
    target.llBottomBar = null;
    target.ivTabs = null;
    target.tvTabs = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer reference the activity.
    viewTab1.setOnClickListener(null);
    viewTab1 = null;
    viewTab2.setOnClickListener(null);
    viewTab2 = null;
    viewTab3.setOnClickListener(null);
    viewTab3 = null;
  }
}
