/*
 * Base for the app's activities: onCreate stores the activity as mContext before running the three
 * setup hooks, and showLoading and dismissLoading share one lazily built progress dialog.
 */
package com.meldemex.redapplebook.newactivity

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity

/**
 * onCreate calls initView, initData and setListener in that order.
 */
abstract class BaseActivity : AppCompatActivity() {

    lateinit var mContext: Context
    var mDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before initView so all three hooks can already use mContext.
        mContext = this
        initView(savedInstanceState)
        initData()
        setListener()
    }

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    abstract fun setListener()

    fun showLoading() {
        // The dialog is built on the first call and reused afterwards; dismissLoading does nothing
        // if it was never built.
        if (mDialog == null) {
            mDialog = Dialog(this)
            mDialog!!.setContentView(ProgressBar(this))
        }
        mDialog!!.show()
    }

    fun dismissLoading() {
        mDialog?.dismiss()
    }
}
