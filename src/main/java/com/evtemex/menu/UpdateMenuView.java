/*
 * Popup content announcing an app update: the title is formatted from the version string, and the
 * body shows the description. Tapping the button shows a toast and starts a download through
 * UpdateTaojie with the URL and version. The popup then closes, unless forceUpdate is "1", in
 * which case it stays open.
 */
package com.evtemex.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datatype.UpdateResultInfo;
import com.evtemex.business.datatype.UpdateTaojie;
import com.evtemex.utils.ViewUtil;

public class UpdateMenuView  implements MenuView{
    private UpdateResultInfo.UpdateInfo updateInfo;

    public UpdateMenuView(UpdateResultInfo.UpdateInfo updateInfo) {
        super();
        this.updateInfo = updateInfo;
    }

    @Override
    public View getMenuView(final Context context, final NotificationMenuManager manager) {
        View layout = LayoutInflater.from(context)
                .inflate(R.layout.view_app_pop_menu_1, null);
        TextView contentText = (TextView) layout.findViewById(R.id.text);
        TextView titleView = (TextView) layout.findViewById(R.id.title);
        View buttonView = layout.findViewById(R.id.open_button);
        contentText.setText(updateInfo.description);
        titleView.setText(context.getString(R.string.update_menu_text, updateInfo.version));

        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performUpdate(context,updateInfo);
                //如果为强制则不关闭对话框
                if (!"1".equals(updateInfo.forceUpdate)) {
                    manager.cancel();
                }
            }
        });
        return layout;
    }

    private void performUpdate(Context ctx,UpdateResultInfo.UpdateInfo info) {
        // forceUpdate is compared as a string: only exactly "1" marks a forced update, and null or
        // any other value is treated as optional.
        boolean isForce = false;
        ViewUtil.showToast(ctx.getString(R.string.update_apk_text));
        UpdateTaojie updateTaojie = new UpdateTaojie();

        if ("1".equals(info.forceUpdate)) {
            isForce = true;
        }
        // The force flag passed to the download follows the same "1" rule that keeps the popup
        // open.
        updateTaojie.download(ctx, info.url, info.version, isForce);
    }
}
