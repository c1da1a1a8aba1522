/*
 * Countdown that keeps a TextView unclickable and showing the seconds left. When it ends, it
 * restores the download label and makes the view clickable again. Callers must call start() to
 * begin it.
 */
package com.meldemex.redapplebook.newactivity.util;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CountDownTimerUtils1 extends CountDownTimer {
    private TextView mTextView;

    /**
     * @param textView          使用倒计时的按钮
     * @param millisInFuture    倒计时总时间（单位：毫秒）
     * @param countDownInterval 倒计时间隔（单位：毫秒）
     */
    public CountDownTimerUtils1(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
    }

    //计时过程中  显示剩余时间（秒）
    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // Integer division floors the value: 59,800 ms left shows 59.
        mTextView.setText(millisUntilFinished / 1000 + "秒后可重新下载");

    }

    //计时结束 显示按钮文字
    @Override
    public void onFinish() {
        mTextView.setText("下载");
        mTextView.setClickable(true);
    }
}
