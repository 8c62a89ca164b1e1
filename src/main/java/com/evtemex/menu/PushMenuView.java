/*
 * Popup content that asks the user to turn on notifications, with a button that opens the system
 * settings for this app. It first tries the app notification settings screen, passing the package
 * name and uid as extras. If no activity resolves that intent, it falls back to the app details
 * screen. A failure to start either screen is swallowed, and the popup is then cancelled, which
 * notifies the manager's cancel listener.
 */
package com.evtemex.menu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import com.evtemex.R;

public class PushMenuView implements MenuView{

    @Override
    public View getMenuView(final Context context, final NotificationMenuManager manager) {
        View layout = LayoutInflater.from(context)
                .inflate(R.layout.view_push_menu, null);
        layout.findViewById(R.id.open_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Intent intent=new Intent();
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("app_package", v.getContext().getPackageName());
                    intent.putExtra("app_uid", v.getContext().getApplicationInfo().uid);
                    // fall back to the app details screen if notification settings can't be opened
                    if(v.getContext().getPackageManager().queryIntentActivities(intent, 0).size()==0){
                        intent =new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri uri = Uri.fromParts("package", v.getContext().getPackageName(), null);
                        intent.setData(uri);
                    }
                    context.startActivity(intent);
                }catch (Exception exp){

                }

                // Runs whether or not startActivity threw, so the popup always closes after a tap.
                if(manager!=null){
                    manager.cancel();
                }
            }
        });
        return layout;
    }
}
