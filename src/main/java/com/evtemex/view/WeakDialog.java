/*
 * Dialog that registers itself with the hosting BaseActivity through putDialog from each
 * constructor; a dialog created on any other kind of context is not registered.
 */
package com.evtemex.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evtemex.activity.BaseActivity;

public class WeakDialog extends Dialog
{
    public WeakDialog(final Context context)
    {
        super(context);
        putDialog(context);
    }

    public WeakDialog(final Context context, final int theme)
    {
        super(context, theme);
        putDialog(context);
    }

    protected WeakDialog(final Context context, final boolean cancelable,
            final DialogInterface.OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
        putDialog(context);
    }

    private void putDialog(final Context context)
    {
        // The instanceof check lets the dialog be built on any context without a failing cast.
        if (context instanceof BaseActivity)
        {
            final BaseActivity activity = (BaseActivity)context;
            activity.putDialog(this);
        }
    }

}
