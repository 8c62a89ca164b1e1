/*
 * A MenuView that builds a popup card for a NotificationMenuManager from a Model holding title,
 * description, image URL and a continue-scan flag. getMenuView inflates the card, binds the model
 * and stores the manager. The button's click cancels that manager, then calls the optional
 * Listener.
 */
package com.evtemex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.menu.MenuView;
import com.evtemex.menu.NotificationMenuManager;
import com.evtemex.ui.view.RectMJUrlImageView;

public class ParkingPopMenuView implements View.OnClickListener, MenuView {
    private Model model;
    /**
     * Set only in getMenuView; onClick calls cancel on it, so a click must follow a non-null
     * getMenuView.
     */
    private NotificationMenuManager menuManager;

    public interface Listener {
        void onClick();
    }

    private Listener listener;
    public ParkingPopMenuView(Model model, Listener listener) {
        super();
        this.model = model;
        this.listener = listener;
    }

    @Override
    public View getMenuView(Context context, NotificationMenuManager menuManager) {
        // With no model there is no card, and the manager is not stored.
        if(model == null) {
            return null;
        }

        this.menuManager = menuManager;

        View result = LayoutInflater.from(context).inflate(R.layout.view_app_pop_menu_2, null);

        RectMJUrlImageView image = (RectMJUrlImageView) result.findViewById(R.id.image);
        TextView text = (TextView) result.findViewById(R.id.text);
        TextView openButton = (TextView) result.findViewById(R.id.open_button);
        TextView title = (TextView) result.findViewById(R.id.title);

        image.setImageUrl(model.imageUrl);
        title.setText(model.title);
        text.setText(model.desc);
        // The flag only picks which fixed label the button shows.
        if(model.continueScan) {
            openButton.setText("继续扫");
        }
        else {
            openButton.setText("我知道了");
        }
        openButton.setOnClickListener(this);

        return result;
    }

    @Override
    public void onClick(View v) {
        // The menu is cancelled before the listener runs, so the listener sees it already closed.
        menuManager.cancel();
        if(listener != null) {
            listener.onClick();
        }
    }

    /**
     * Immutable after construction. The outer class reads its private fields directly because it
     * is nested.
     */
    public static class Model {
        private String title;
        private String desc;
        private String imageUrl;
        private boolean continueScan;

        /**
         * Defaults continueScan to false.
         */
        public Model(String title, String desc, String imageUrl) {
            this(title, desc, imageUrl, false);
        }

        public Model(String title, String desc, String imageUrl, boolean continueScan) {
            this.title = title;
            this.desc = desc;
            this.imageUrl = imageUrl;
            this.continueScan = continueScan;
        }
    }
}
