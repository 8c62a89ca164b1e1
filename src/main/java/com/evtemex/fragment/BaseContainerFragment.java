/*
 * Abstract base for container fragments that keeps itself subscribed to the default EventBus from
 * onCreate to onDestroy and hands UI work to a UiImpl built around itself. The UiImpl is shown on
 * resume and hidden on pause. Messages, clicks and the shown state are forwarded to it, and the
 * null checks cover calls that arrive before onCreate has built it.
 */
package com.evtemex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evtemex.eventbus.NullEvent;
import com.evtemex.ui.interfaces.UiImpl;
import com.evtemex.ui.interfaces.UiInterface;
import com.evtemex.utils.LogUtil;

import de.greenrobot.event.EventBus;

public abstract class BaseContainerFragment extends Fragment implements UiInterface {
    private UiImpl mUiImpl;

    protected Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering only when not already registered avoids EventBus rejecting a second
        // registration of the same subscriber.
        if(!EventBus.getDefault().isRegistered(this)){
        	EventBus.getDefault().register(this);
    	}
        mUiImpl = new UiImpl(this);
        // handler is exposed to subclasses and comes from the UiImpl, so it stays null until
        // onCreate has run.
        handler =mUiImpl.getHandler();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mUiImpl != null) {
            mUiImpl.show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mUiImpl != null) {
            mUiImpl.hide();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
        	EventBus.getDefault().unregister(this);
    	}
    }

    public abstract boolean onBackPressed();

    public boolean isUseful() {
        return isAdded() && getActivity() != null;
    }

    /**
     * This empty NullEvent handler gives the class an onEvent method that EventBus can find when
     * register is called in onCreate.
     */
    public void onEvent(NullEvent nullEvent) {

    }

    public String getUTPageName() {
        return null;
    }

    @Override
    public void handleMessage(Message msg) {
        if (mUiImpl != null) {
            mUiImpl.handleMessage(msg);
        }
    }

    @Override
    public void onClick(View v){
        if (mUiImpl != null) {
            mUiImpl.onClick(v);
        }
    }

    @Override
    public boolean isFinishing() {
        // Finishing is taken to mean that the fragment is no longer added to an activity.
        return !super.isAdded();
    }
    
    @Override
    public boolean isShown() {
    	LogUtil.logInfo("BaseContainerFragment", ""+isVisible());
    	return mUiImpl != null ? mUiImpl.isShown() : false;
    }
}
