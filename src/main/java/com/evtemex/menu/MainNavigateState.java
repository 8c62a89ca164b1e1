/*
 * Process-wide singleton, created lazily under a lock, that remembers which menu fragment is
 * current by its simple class name.
 */
package com.evtemex.menu;

import android.text.TextUtils;

public class MainNavigateState {
    private String currentFragmentName;

    private static MainNavigateState instance = null;

    public static synchronized MainNavigateState getInstance() {
        if (instance == null) {
            instance = new MainNavigateState();
        }
        return instance;
    }

    /**
     * 记录当前fragment状态
     */
    final protected void setCurrentFragment(MenuFragment fragment) {
        if (fragment != null) {
            currentFragmentName = fragment.getClass().getSimpleName();
        }
    }

    /**
     * Matches by simple class name, so any instance of the recorded class counts as current;
     * returns false for null, or before any fragment has been recorded.
     */
    final public boolean isCurrentFragment(MenuFragment fragment) {
        boolean flag = false;
        if (fragment != null) {
            String className = fragment.getClass().getSimpleName();
            if (!TextUtils.isEmpty(className) && !TextUtils.isEmpty(currentFragmentName)) {
                flag = className.equals(currentFragmentName);
            }
        }
        return flag;
    }

}
