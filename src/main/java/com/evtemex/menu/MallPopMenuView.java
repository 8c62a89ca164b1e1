/*
 * Builds the popup content for a mall promotion shown inside NotificationMenuManager. The popup's
 * contentType selects a card with image, title, text and button, or an image alone. When a jump
 * link is present, tapping the button or image dismisses the manager without notifying its cancel
 * listener, navigates to the link, calls the optional MallPopMenuListener and logs a click with
 * the mall id and URL.
 */
package com.evtemex.menu;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.GetMllPopupService;
import com.evtemex.nav.NavUtil;
import com.evtemex.ui.view.RectMJUrlImageView;
import com.evtemex.utils.ut.TBSUtil;

import java.util.Properties;

public class MallPopMenuView implements MenuView {
    private GetMllPopupService.HomePagePopup popup;
    private long mallId;

    private MallPopMenuListener listener;


    /**
     * This constructor leaves mallId at 0 and listener null, so clicks are logged with mallId "0"
     * and no afterNav callback runs.
     */
    public MallPopMenuView(GetMllPopupService.HomePagePopup popup) {
        super();
        this.popup = popup;
    }

    public MallPopMenuView(GetMllPopupService.HomePagePopup popup, long mallId,MallPopMenuListener listener) {
        super();
        this.popup = popup;
        this.listener = listener;
        this.mallId = mallId;
    }

    @Override
    public View getMenuView(final Context context, final NotificationMenuManager manager) {
        View layout = null;
        // content type 1: image with title, text and button; otherwise image only
        if (popup.contentType == 1) {
            layout = LayoutInflater.from(context)
                    .inflate(R.layout.view_app_pop_menu_0, null);
            RectMJUrlImageView imageView = (RectMJUrlImageView) layout.findViewById(R.id.image);
            TextView contentText = (TextView) layout.findViewById(R.id.text);
            TextView title = (TextView) layout.findViewById(R.id.title);
            TextView buttonText = (TextView) layout.findViewById(R.id.open_button);
            imageView.setImageUrl(popup.picUrl);
            contentText.setText(popup.description);
            title.setText(popup.title);
            buttonText.setText(popup.buttonText);

            // Without a jump link the button gets no listener, and tapping it does nothing.
            if (!TextUtils.isEmpty(popup.jumpLink)) {
                buttonText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openJumpLink(context, manager, popup.jumpLink);
                    }
                });
            }
        } else {
            layout = LayoutInflater.from(context)
                    .inflate(R.layout.view_app_pop_menu_4, null);
            RectMJUrlImageView imageView = (RectMJUrlImageView) layout.findViewById(R.id.image);
            imageView.setImageUrl(popup.picUrl);

            if (!TextUtils.isEmpty(popup.jumpLink)) {
                // In the image-only layout the whole inflated view takes the click, not only the
                // image.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openJumpLink(context, manager, popup.jumpLink);
                    }
                });
            }
        }

        return layout;
    }

    private void openJumpLink(Context context, NotificationMenuManager manager, String url) {
        // dismiss(false) removes the popup without calling the manager's CancelListener, so
        // following the link is not reported as a cancel.
        manager.dismiss(false);

        // Both callers pass popup.jumpLink as url, so the navigated link and the logged url are
        // the same.
        NavUtil.navigate(context, popup.jumpLink);

        if(listener != null){
            listener.afterNav();
        }
        Properties prop = new Properties();
        // Concatenating with "" turns the long id and the url into strings; a null url is stored
        // as the text "null" rather than passed as null to Properties.put.
        prop.put("mallId", "" + mallId);
        prop.put("url", "" + url);
        TBSUtil.ctrlClickedWithLocationByPage("Page_Mall", "PopupEnter", prop);
    }
    public interface MallPopMenuListener{
        public void afterNav();
    }
}
