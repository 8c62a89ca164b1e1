/*
 * Queues push models and shows them one at a time in a single popup, built on first use, that
 * closes itself after five seconds. enqueue appends to a FIFO list and calls showNext, which takes
 * the next model only when the popup is not showing. The popup's dismiss callback calls showNext
 * again, so each close moves the queue forward. A tap navigates to the URL of the model currently
 * on screen.
 */
package com.evtemex.agoo;

import android.app.Activity;

import com.evtemex.nav.NavUtil;

import java.util.LinkedList;

public class NotificationPopWindowManager {
    private static final long DISMISS_DELAY_MS = 5 * 1000;
    private NotificationPopWindow popWindow;
    private LinkedList<PushModel> pendingModels = new LinkedList<>();
    private PushModel currentModel;

    private NotificationPopWindow.NotificationPopListener popListener = new NotificationPopWindow.NotificationPopListener() {
        @Override
        public void dismiss() {
            showNext();
        }

        @Override
        public void doClick() {
            if (null != currentModel) {
                NavUtil.navigate(activity, currentModel.url);
            }
        }
    };
    private Activity activity;

    public NotificationPopWindowManager(Activity activity) {
        this.activity = activity;
    }

    public void enqueue(PushModel model, boolean immersed) {
        // The popup is built on the first enqueue, so only that call's immersed flag takes effect.
        if (null == popWindow) {
            popWindow = new NotificationPopWindow(activity, immersed);
            popWindow.setDismissTime(DISMISS_DELAY_MS);
            popWindow.setListener(popListener);
        }

        pendingModels.add(model);
        showNext();
    }

    private void showNext() {
        // While a popup is visible the new model waits in the queue; poll returns null on an empty
        // queue, which ends the chain.
        if (!popWindow.isShowing()) {
            PushModel m = pendingModels.poll();
            if (null != m) {
                currentModel = m;
                popWindow.setText(m.text);
                popWindow.showPopupWindow();
            }
        }
    }

    public void dismissCurrent() {
        if (null != popWindow && popWindow.isShowing()) {
            if (!activity.isFinishing()) {
                popWindow.dismiss();
            }
        }
    }
}
