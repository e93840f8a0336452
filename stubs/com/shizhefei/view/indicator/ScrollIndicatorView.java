// Stand-in for shizhefei ViewPagerIndicator (not served by any registry), written from the app's calls:
// the adapter's tab views in a horizontally scrolling row, the ScrollBar's slide view under the selected tab.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

import java.util.ArrayList;
import java.util.List;

public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {
    private final FrameLayout frame;
    private final LinearLayout tabs;
    private ScrollBar scrollBar;
    private OnTransitionListener transitionListener;
    private OnItemSelectListener selectListener;
    private int current;

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        frame = new FrameLayout(context);
        tabs = new LinearLayout(context);
        frame.addView(tabs, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(frame, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnTransitionListener(OnTransitionListener listener) {
        transitionListener = listener;
        setCurrentItem(current);
    }

    public void setScrollBar(ScrollBar bar) {
        if (scrollBar != null) {
            frame.removeView(scrollBar.getSlideView());
        }
        scrollBar = bar;
        // The bar's getGravity() is never read: the slide view always sits at the bottom, whereas
        // the library also honours top and centre gravities.
        frame.addView(bar.getSlideView(), new FrameLayout.LayoutParams(0, 0, Gravity.BOTTOM));
        requestLayout();
    }

    @Override
    public void setAdapter(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter) {
        List<View> old = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            old.add(tabs.getChildAt(i));
        }
        tabs.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = adapter.getViewForTab(i, i < old.size() ? old.get(i) : null, tabs);
            final int position = i;
            tab.setOnClickListener(v -> {
                if (selectListener != null) {
                    selectListener.onItemSelected(position);
                }
            });
            tabs.addView(tab);
        }
        setCurrentItem(Math.min(current, Math.max(0, adapter.getCount() - 1)));
    }

    @Override
    public void setCurrentItem(int item) {
        current = item;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            tab.setSelected(i == item);
            if (transitionListener != null) {
                transitionListener.onTransition(tab, i == item);
            }
        }
        View tab = tabs.getChildAt(item);
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        placeBar(item, 0);
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectListener listener) {
        selectListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Tab colours change only through setCurrentItem, once a page is selected; the library's
        // transition listener also blends them by the scroll fraction during a swipe.
        placeBar(position, positionOffset);
        if (scrollBar != null) {
            scrollBar.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        placeBar(current, 0);
    }

    /** Centres the slide view under the tab at position, moved offset of the way to the next tab. */
    private void placeBar(int position, float offset) {
        View tab = tabs.getChildAt(position);
        if (scrollBar == null || tab == null || tab.getWidth() == 0) {
            return;
        }
        float center = tab.getLeft() + tab.getWidth() / 2f;
        View next = tabs.getChildAt(position + 1);
        if (next != null) {
            center += offset * (next.getLeft() + next.getWidth() / 2f - center);
        }
        View bar = scrollBar.getSlideView();
        ViewGroup.LayoutParams lp = bar.getLayoutParams();
        int w = scrollBar.getWidth(tab.getWidth());
        int h = scrollBar.getHeight(tab.getHeight());
        if (lp.width != w || lp.height != h) {
            lp.width = w;
            lp.height = h;
            bar.setLayoutParams(lp);
        }
        bar.setTranslationX(center - w / 2f);
    }
}
