/*
 * Converts dp to whole pixels by screen density, rounding to nearest: 10 dp at density 2.75 gives
 * 27.5 + 0.5, which is 28.
 */
package com.meldemex.redapplebook.utils

import com.meldemex.redapplebook.App

object UIUtil {
    fun dp2px(dp: Float): Int {
        return (dp * App.context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
