/*
 * Main screen that switches two tab fragments inside R.id.fl_main by hiding and showing them, so
 * each keeps its state; the history button opens HistoryActivity instead of a tab.
 */
package com.meldemex.redapplebook.newactivity

import android.os.Bundle
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.meldemex.redapplebook.R
import com.meldemex.redapplebook.newactivity.fragment.MyStoryHomeFragment
import com.meldemex.redapplebook.newactivity.fragment.NewJuChangFragment

/**
 * Main screen: the theater and the story home as two tabs, and the reading history.
 */
class MainActivity : BaseActivity() {

    /**
     * Indexes 0 and 1 match the two tab buttons and the value held in currIndex.
     */
    private val fragments = arrayListOf<Fragment>(NewJuChangFragment(), MyStoryHomeFragment())
    private var currIndex = 0

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_main)
    }

    override fun initData() {
        supportFragmentManager.beginTransaction().add(R.id.fl_main, fragments[0]).commit()
    }

    override fun setListener() {
        findViewById<TextView>(R.id.tv_main_juchang).setOnClickListener { select(0) }
        findViewById<TextView>(R.id.tv_main_story).setOnClickListener { select(1) }
        findViewById<TextView>(R.id.tv_main_history).setOnClickListener { HistoryActivity.startActivity(this) }
    }

    /**
     * Example: from tab 0, select(1) hides fragment 0, adds MyStoryHomeFragment on first use,
     * shows it and sets currIndex to 1; a later select(0) only hides and shows. Reselecting the
     * current tab does nothing.
     */
    private fun select(index: Int) {
        if (index == currIndex) return
        val transaction = supportFragmentManager.beginTransaction().hide(fragments[currIndex])
        if (!fragments[index].isAdded) {
            transaction.add(R.id.fl_main, fragments[index])
        }
        transaction.show(fragments[index]).commit()
        currIndex = index
    }
}
