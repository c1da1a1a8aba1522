/*
 * Shows on a TextView the whole seconds left before an ad, calling going() on each tick; on finish
 * the text keeps its last value and only success() is called.
 */
package com.meldemex.redapplebook.utils

import android.os.CountDownTimer
import android.widget.TextView

class CountDownTimerUtilsJieSuo(
    var mTextView: TextView, millisInFuture: Long,
    countDownInterval: Long,
    var callback: Callback
) :
    CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        mTextView.setText("${millisUntilFinished / 1000}秒后进入广告")
        callback.going()
    }

    override fun onFinish() {

        callback.success()
    }

    interface Callback : InitCallback

    @Deprecated("")
    interface InitCallback {
        fun success()
        fun going()
    }
}
