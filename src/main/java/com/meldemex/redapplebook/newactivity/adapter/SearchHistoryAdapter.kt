/*
 * RecyclerView adapter showing one saved search term per row in tv_history_term. A row click
 * reports its position to onItemClickListener, and the caller reads the term from list.
 */
package com.meldemex.redapplebook.newactivity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.meldemex.redapplebook.R

/**
 * Saved search terms, one per row.
 */
class SearchHistoryAdapter (
    val mContext: Context
    , var list : ArrayList<String>)
    : RecyclerView.Adapter<SearchHistoryAdapter.ViewHolder>() {

    var onItemClickListener: OnItemClickListener? = null
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_history, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The text and the click handler are reset on every bind, so recycled holders carry
        // nothing over from earlier rows.
        holder.tv_history_term.text = list[position]
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                onItemClickListener?.onItemClick(holder.itemView, position)
            }
        })
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val tv_history_term : TextView= view.findViewById(R.id.tv_history_term)

    }
    override fun getItemCount(): Int {
        return list.size
    }
    /**
     * Swaps in the given list itself and redraws every row; an empty list shows no rows.
     */
    fun setNewDatas(list : ArrayList<String>){
        this.list = list
        notifyDataSetChanged()
    }

    /**
     * 点击监听接口
     */
    interface OnItemClickListener {
        fun onItemClick(v : View?, position: Int)
    }

    fun setOnItemClickListener1(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }
}
