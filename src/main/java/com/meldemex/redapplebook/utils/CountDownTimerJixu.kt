/*
 * Shows on a TextView the whole seconds left before the viewer may swipe up to keep watching, then
 * a swipe-up prompt, calling going() on each tick and success() at the end.
 */
package com.meldemex.redapplebook.utils

import android.os.CountDownTimer
import android.widget.TextView

class CountDownTimerJixu(
    var mTextView: TextView,
    millisInFuture: Long,
    countDownInterval: Long,
    var callback: Callback
) :
    CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        // Integer division truncates, so 4,900 ms left shows 4.
        mTextView.setText("${millisUntilFinished / 1000}秒后可上滑继续观看")
        callback.going()
    }

    override fun onFinish() {
        mTextView.setText("上滑继续观看")
        callback.success()
    }

    interface Callback : InitCallback

    @Deprecated("")
    interface InitCallback {
        fun success()
        fun going()
    }
}
