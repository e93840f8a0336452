// Stand-in for shizhefei ViewPagerIndicator (not served by any registry), written from the app's calls:
// the bar drawn under the selected tab (implemented by the app's widget/TabIndicatorBar).
package com.shizhefei.view.indicator.slidebar;

import android.view.View;

public interface ScrollBar {
    int getHeight(int tabHeight);

    int getWidth(int tabWidth);

    View getSlideView();

    Gravity getGravity();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    enum Gravity {
        BOTTOM
    }
}
