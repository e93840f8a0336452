/*
 * Connects MineFragment to its inflated layout. The constructor looks up the four display views
 * and assigns them to the fragment's fields, then finds the eight clickable views and gives each a
 * listener that forwards to onViewClicked. unbind reverses every step. The fragment's unbinder
 * field holds this object between onCreateView and onDestroyView.
 */
package com.daltelor.wrggk.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltelor.wrggk.R;
import com.daltelor.wrggk.utils.AbRoundImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared and makes a second unbind fail.
   */
  private MineFragment target;

  /**
   * Each clickable view is kept only so unbind can remove its listener later.
   */
  private View viewLlMineScore;
  private View viewLlMineModifyPwd;
  private View viewLlMineCleanCache;
  private View viewLlMineAbout;
  private View viewLlMineVersion;
  private View viewLlMinePrivacyProtocol;
  private View viewLlMineTermsAndConditions;
  private View viewBtnExit;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // Fails with an exception naming the field when the id is missing from the layout or the view
    // has the wrong type, so a layout change is caught at bind time.
    target.mIvMine = Utils.findRequiredViewAsType(source, R.id.iv_mine, "field 'mIvMine'", AbRoundImageView.class);
    target.mTvMineName = Utils.findRequiredViewAsType(source, R.id.tv_mine_name, "field 'mTvMineName'", TextView.class);
    target.mTvMineCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_mine_cache_size, "field 'mTvMineCacheSize'", TextView.class);
    target.mTvMineVersion = Utils.findRequiredViewAsType(source, R.id.tv_mine_version, "field 'mTvMineVersion'", TextView.class);
    viewLlMineScore = Utils.findRequiredView(source, R.id.ll_mine_score, "method 'onViewClicked'");
    // The debouncing listener filters rapid repeat taps before passing the view to the fragment's
    // shared handler; the seven listeners below follow the same pattern.
    viewLlMineScore.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    viewLlMineModifyPwd = Utils.findRequiredView(source, R.id.ll_mine_modify_pwd, "method 'onViewClicked'");
    viewLlMineModifyPwd.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    viewLlMineCleanCache = Utils.findRequiredView(source, R.id.ll_mine_clean_cache, "method 'onViewClicked'");
    viewLlMineCleanCache.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    viewLlMineAbout = Utils.findRequiredView(source, R.id.ll_mine_about, "method 'onViewClicked'");
    viewLlMineAbout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    viewLlMineVersion = Utils.findRequiredView(source, R.id.ll_mine_version, "method 'onViewClicked'");
    viewLlMineVersion.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    viewLlMinePrivacyProtocol = Utils.findRequiredView(source, R.id.ll_mine_privacy_protocol, "method 'onViewClicked'");
    viewLlMinePrivacyProtocol.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    viewLlMineTermsAndConditions = Utils.findRequiredView(source, R.id.ll_mine_terms_and_conditions, "method 'onViewClicked'");
    viewLlMineTermsAndConditions.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    viewBtnExit = Utils.findRequiredView(source, R.id.btn_exit, "method 'onViewClicked'");
    viewBtnExit.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // Guards against unbinding twice, for example if onDestroyView ran again without a new bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later unbind hits the guard above.
    this.target = null;

    // Nulling the fragment's view fields makes later access fail fast instead of touching a
    // destroyed layout.
    target.mIvMine = null;
    target.mTvMineName = null;
    target.mTvMineCacheSize = null;
    target.mTvMineVersion = null;

    // Removing each listener drops its reference to the fragment, so the views no longer keep it
    // reachable.
    viewLlMineScore.setOnClickListener(null);
    viewLlMineScore = null;
    viewLlMineModifyPwd.setOnClickListener(null);
    viewLlMineModifyPwd = null;
    viewLlMineCleanCache.setOnClickListener(null);
    viewLlMineCleanCache = null;
    viewLlMineAbout.setOnClickListener(null);
    viewLlMineAbout = null;
    viewLlMineVersion.setOnClickListener(null);
    viewLlMineVersion = null;
    viewLlMinePrivacyProtocol.setOnClickListener(null);
    viewLlMinePrivacyProtocol = null;
    viewLlMineTermsAndConditions.setOnClickListener(null);
    viewLlMineTermsAndConditions = null;
    viewBtnExit.setOnClickListener(null);
    viewBtnExit = null;
  }
}
