/*
 * Shows a time limit and a live countdown: setTime turns milliseconds into whole seconds for the
 * limit text and restarts a SimpleCountDownTimer that writes into the countdown TextView.
 */
package com.evtemex.aliweex.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.aliweex.utils.SimpleCountDownTimer;
import com.evtemex.view.SimpleView;

/**
 * 功能：倒计时时间
 */

public class CountDownView  extends SimpleView {

    private TextView countDownTv, limitTv;
    private SimpleCountDownTimer countDownTimer;

    public CountDownView(Context context) {
        super(context, R.layout.layout_wx_count_down);
    }

    @Override
    public void initView(View view) {
        limitTv = (TextView) view.findViewById(R.id.tv_time_limit);
        countDownTv = (TextView) view.findViewById(R.id.tv_time_count_down);
        // An empty listener still makes the view clickable, so taps on it are consumed here
        // instead of reaching views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //deliver no action.

            }
        });

    }

    public void setTime(int time){
        // Integer division drops the remainder, so 2500 ms shows a limit of 2.
        int timeLimit = time / 1000;
        limitTv.setText(String.format(getContext().getString(R.string.pai_limit_time_text), timeLimit));
        // Only one timer may drive countDownTv, so the old one is cancelled before a new one
        // replaces it.
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        countDownTimer = new SimpleCountDownTimer(time,countDownTv);
        countDownTimer.start();
    }
}
