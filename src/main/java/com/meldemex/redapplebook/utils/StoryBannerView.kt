/*
 * Banner view that reports a height set from outside and shows each theme color it receives as a
 * long toast.
 */
package com.meldemex.redapplebook.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.Toast

import com.bytedance.sdk.nov.api.widget.AbsNovBannerView

class StoryBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AbsNovBannerView(context, attrs) {

    private var realMeasureHeight = 0
    /**
     * Returns 0 until setRealMeasureHeight is called, and the value is stored as given.
     */
    override fun getRealMeasureHeight(): Int {
        return realMeasureHeight
    }

    fun setRealMeasureHeight(realMeasureHeight: Int) {
        this.realMeasureHeight = realMeasureHeight
    }


    override fun updateByTheme(currentThemeColor: Int) {
        Toast.makeText(context, "当前主题色：@ColorInt=$currentThemeColor", Toast.LENGTH_LONG).show()
    }
}
