/*
 * RecyclerView adapter for a row of tab titles, where one index marks the selected title. Clicks
 * only report the position to onItemClickListener, so the caller must call setIndex to move the
 * highlight. Both setIndex and setNewData redraw every row.
 */
package com.meldemex.redapplebook.newactivity.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.meldemex.redapplebook.R

/**
 * Tab titles, one per column; the title at index is shown bold, coloured and underlined.
 */
class NewJuChangTableAdapter (
    val mContext: Context
    , var list : ArrayList<String>
    , private var index: Int)
    : RecyclerView.Adapter<NewJuChangTableAdapter.ViewHolder>() {

    var onItemClickListener: OnItemClickListener? = null
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_juchang_tab, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tv_tab_title.text = list[position]
        // Both branches set all three properties because recycled holders keep the last row's
        // styling. Example: with index 2 and four titles, row 2 gets chart_color, bold text and a
        // visible line; rows 0, 1 and 3 get grey regular text and an INVISIBLE line that still
        // takes up space.
        if (position == index) {
            holder.tv_tab_title.setTextColor(mContext.resources.getColor(R.color.chart_color))
            holder.tv_tab_title.setTypeface(Typeface.DEFAULT_BOLD)
            holder.v_tab_line.visibility = View.VISIBLE
        } else {
            holder.tv_tab_title.setTextColor(Color.parseColor("#FF666666"))
            holder.tv_tab_title.setTypeface(Typeface.DEFAULT)
            holder.v_tab_line.visibility = View.INVISIBLE
        }
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Passes the position bound here; with no listener set, a click does nothing.
                onItemClickListener?.onItemClick(holder.itemView, position)
            }
        })
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val tv_tab_title : TextView= view.findViewById(R.id.tv_tab_title)
        val v_tab_line : View= view.findViewById(R.id.v_tab_line)

    }
    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Marks the title at i as selected.
     */
    fun setIndex(i: Int){
        index = i
        notifyDataSetChanged()
    }

    /**
     * Keeps the passed list itself and leaves index unchanged, so after a shorter list the index
     * can point past the end, and then no row is highlighted.
     */
    fun setNewData(list : ArrayList<String>){
        this.list = list
        notifyDataSetChanged()
    }

    /**
     * 点击监听接口
     */
    interface OnItemClickListener {
        fun onItemClick(v : View, position: Int)
    }

    fun setOnItemClickListener1(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }
}
