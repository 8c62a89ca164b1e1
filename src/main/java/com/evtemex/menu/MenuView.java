/*
 * Supplies the content view for a NotificationMenuManager popup; it receives the manager so that
 * its clicks can close the popup.
 */
package com.evtemex.menu;

import android.content.Context;
import android.view.View;

public interface MenuView {
    public View getMenuView(Context context, final NotificationMenuManager manager);
}
