// Stand-in for shizhefei ViewPagerIndicator (not served by any registry), written from the app's calls:
// what IndicatorViewPager needs from a tab strip.
package com.shizhefei.view.indicator;

import android.view.View;

public interface Indicator {
    void setAdapter(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter);

    void setCurrentItem(int item);

    void setOnItemSelectListener(OnItemSelectListener listener);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    /** Styles a tab view as selected or not. */
    interface OnTransitionListener {
        void onTransition(View tab, boolean selected);
    }
}
