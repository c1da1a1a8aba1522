/*
 * Shows four tab titles in a single-row grid RecyclerView and switches the rl_newduanju container
 * between four pages by hiding one page and showing another. onViewCreated finds the views and
 * calls initData, which fills the titles and calls initView; initView builds the tab row and then
 * calls fragment, which creates the pages and adds the first one. A tab click stores the position
 * in index and calls replaces, which treats currIndex as the page now on screen. The pages are
 * added through the activity's supportFragmentManager.
 */
package com.meldemex.redapplebook.newactivity.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meldemex.redapplebook.R
import com.meldemex.redapplebook.newactivity.NewTheaterFragment1
import com.meldemex.redapplebook.newactivity.SearchActivity
import com.meldemex.redapplebook.newactivity.activity.ChartsActivity
import com.meldemex.redapplebook.newactivity.adapter.NewJuChangTableAdapter
import java.util.ArrayList

class NewJuChangFragment : Fragment() {
    private var adapter: NewJuChangTableAdapter? = null
    /**
     * Tab titles; their order must match the page order in fragments.
     */
    private val list = ArrayList<String>()
    private var btn_duanjusousuonew: LinearLayout? = null
    private var top_rv: RecyclerView? = null
    /**
     * Position of the tab clicked last; replaces compares it with currIndex.
     */
    var index = 0
    /**
     * Filled by fragment() in tab order, so tab position i selects fragments[i].
     */
    private var fragments: ArrayList<Fragment> = arrayListOf()
    /**
     * Page now shown; it starts at 0 because fragment() shows fragments[0] first.
     */
    var currIndex = 0
    /**
     * These initial instances are replaced by new ones in fragment(), so only those new ones are
     * ever added.
     */
    private var newTheaterFragment1: NewTheaterFragment1 = NewTheaterFragment1()
    private var sfragmentManager: FragmentManager? = null
    private var hotduanju: HotDuanJuFragment = HotDuanJuFragment()
    private var jxduanju: JingXuanDuanJuFragment = JingXuanDuanJuFragment()

    private var xxhaoju: XingXuanHaoJuFragment = XingXuanHaoJuFragment()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_newduanju, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btn_duanjusousuonew = view.findViewById(R.id.btn_duanjusousuonew)

        top_rv = view.findViewById(R.id.top_rv)
        initData()
    }

    private fun initData() {
        list.add("剧场")
        list.add("精选")
        list.add("热播")
        list.add("果选")
        initView()

        // view is non-null here because initData runs from onViewCreated.
        view!!.findViewById<ImageView>(R.id.btn_paihangbang).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(activity, ChartsActivity::class.java)
                activity!!.startActivity(intent)
            }
        })

    }

    /**
     * Creates the four pages in tab order and adds only the first one; the others are added on
     * first selection in replaces.
     */
    private fun fragment(data: ArrayList<String>) {

        newTheaterFragment1 = NewTheaterFragment1()
        fragments.add(newTheaterFragment1)

        jxduanju = JingXuanDuanJuFragment()
        fragments.add(jxduanju)

        hotduanju = HotDuanJuFragment()
        fragments.add(hotduanju)
        xxhaoju = XingXuanHaoJuFragment()
        fragments.add(xxhaoju)

        // Stored so that replaces uses the same manager that holds the first page.
        sfragmentManager = activity!!.supportFragmentManager
        activity!!.supportFragmentManager.beginTransaction().add(R.id.rl_newduanju, fragments[0]).show(fragments[0]).commit()

    }

    private fun initView() {

        btn_duanjusousuonew!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(activity, SearchActivity::class.java)
                startActivity(intent)
            }
        })

        // The span count equals the number of titles, so all four tabs share one row.
        val manager: RecyclerView.LayoutManager =
            GridLayoutManager(this.activity, list.size)
        top_rv!!.layoutManager = manager

        adapter = NewJuChangTableAdapter(activity!!, list, 0)
        top_rv!!.adapter = adapter
        adapter!!.setOnItemClickListener1(object :
            NewJuChangTableAdapter.OnItemClickListener {
            override fun onItemClick(
                v: View,
                position: Int
            ) {
                // Updates the adapter's selection before switching pages.
                index = position
                adapter!!.setIndex(index)
                replaces()
            }
        })

        adapter!!.setNewData(list)
        fragment(list)
    }

    private fun replaces() {
        // Clicking the tab already shown does nothing.
        if (index == currIndex) return
        val beginTransaction: FragmentTransaction =
            sfragmentManager!!.beginTransaction()
        beginTransaction.hide(fragments[currIndex])
        // A page is added once, on its first selection; after that it is only hidden and shown, so
        // its view and state persist.
        if (!fragments[index].isAdded) {
            beginTransaction.add(R.id.rl_newduanju, fragments[index])
        }

        beginTransaction.show(fragments[index])
        beginTransaction.commitAllowingStateLoss()
        // Updated after the commit so the next switch hides this page.
        currIndex = index

    }
}
