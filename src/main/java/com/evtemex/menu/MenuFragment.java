/*
 * Lets a tab fragment react when MainNavigateTabViewPager switches to it or away from it.
 */
package com.evtemex.menu;

public interface MenuFragment {

    public void tabOnResume();

    public void tabOnPause();
}
