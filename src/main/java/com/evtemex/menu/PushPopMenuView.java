/*
 * Popup content for a push message model. It shows the model's text, an optional title, an image
 * from the extraInfo "popupurl" entry, and one button. The button label depends on whether the
 * model has a URL. Tapping it navigates to that URL when present, then cancels the popup, which
 * notifies the manager's cancel listener.
 */
package com.evtemex.menu;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.agoo.PushModel;
import com.evtemex.nav.NavUtil;
import com.evtemex.utils.MJUrlImageView;

public class PushPopMenuView implements MenuView{

    private PushModel model;

    public PushPopMenuView(PushModel model) {
        super();
        this.model=model;
    }

    @Override
    public View getMenuView(final Context context, final NotificationMenuManager manager) {
        View layout = LayoutInflater.from(context)
                .inflate(R.layout.view_app_pop_menu_2, null);
        MJUrlImageView imageView = (MJUrlImageView) layout.findViewById(R.id.image);
        TextView contentText = (TextView) layout.findViewById(R.id.text);
        TextView titleView = (TextView) layout.findViewById(R.id.title);
        TextView buttonView = (TextView) layout.findViewById(R.id.open_button);
        contentText.setText(model.text);
        // An empty title hides the title view entirely instead of leaving a blank line.
        if(TextUtils.isEmpty(model.title)){
            titleView.setVisibility(View.GONE);
        }else{
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(model.title);
        }
        // Without extraInfo the image view is given no URL.
        if(model.extraInfo!=null){
            imageView.setImageUrl(model.extraInfo.get("popupurl"));
        }
        // A link shows a "view details" label and no link shows a "got it" label; the click
        // handler checks the same url again to decide whether to navigate.
        if (!TextUtils.isEmpty(model.url)) {
            buttonView.setText("查看详情");
        } else {
            buttonView.setText("知道了");
        }
        layout.findViewById(R.id.open_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(model.url)){
                    NavUtil.navigate(v.getContext(), model.url);
                }

                manager.cancel();
            }
        });
        return layout;
    }
}
