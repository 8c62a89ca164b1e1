/*
 * Click listener that posts the given Runnable through a Handler and then ignores clicks until the
 * interval elapses. A zero or negative interval turns this throttling off.
 */
package com.autonavi.indoor2d.sdk.widget;

import android.os.Handler;
import android.view.View;

public class IntervalOnclickListener implements View.OnClickListener{

	boolean 	mIsResponsed        = true ;
    long 		mIntervalResponsedTime = 500 ;
    Runnable 	mTimeRunnable 		= new Runnable() {
        @Override
        public void run() {
            // Once the interval ends, any click work still queued is dropped and clicks are
            // accepted again.
            mHandler.removeCallbacks(mClickRunnable) ;
            mHandler.removeCallbacks(mTimeRunnable) ;
            mIsResponsed = true ;
        }
    };
    /**
     * Bound to the looper of the thread that constructs the listener, so both runnables run on
     * that thread.
     */
    Handler     mHandler            = new Handler() ;
    Runnable    mClickRunnable = null ;

    public IntervalOnclickListener(Runnable doWorkRunnable , long interval) {
        mClickRunnable = doWorkRunnable ;
        mIntervalResponsedTime = interval ;
    }
    @Override
    public void onClick(View v) {
        if ( mIsResponsed ) {
            if ( mIntervalResponsedTime > 0 ) {
                mIsResponsed = false ;
                mHandler.postDelayed(mTimeRunnable, mIntervalResponsedTime) ;
            }
            mHandler.post(mClickRunnable) ;
        }
    }
	
	
	
}
