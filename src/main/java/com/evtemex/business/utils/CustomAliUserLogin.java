/*
 * Replaces the login library's login page with the app's WelcomeActivity. openLoginPage hands a
 * CoordinatorWrapper an AsyncTask whose background step does nothing, and the task's onPostExecute
 * starts the activity.
 */
package com.evtemex.business.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.coordinator.CoordinatorWrapper;
import com.evtemex.activity.WelcomeActivity;

public class CustomAliUserLogin extends AliUserLogin {
    @Override
    public void openLoginPage(final Context context) {
        CoordinatorWrapper coordinatorWrapp = new CoordinatorWrapper();

        coordinatorWrapp.execute(new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                Intent intent = new Intent(context, WelcomeActivity.class);
                // A context that is not an Activity has no task to start into, so Android requires
                // FLAG_ACTIVITY_NEW_TASK there; an Activity context launches into its own task.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }

        });

    }
}
