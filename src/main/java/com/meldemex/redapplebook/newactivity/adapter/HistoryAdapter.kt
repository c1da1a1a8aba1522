/*
 * Lists watch-history dramas from a nullable list, binding cover, episode total, title,
 * description and type into each row and sending row taps to onItemClickListener. setNewDatas
 * swaps the list and redraws every row. The total, title and description use toString on nullable
 * values, so a missing value shows as the text null instead of failing.
 */
package com.meldemex.redapplebook.newactivity.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.sdk.djx.model.DJXDrama
import com.meldemex.redapplebook.R
import com.meldemex.redapplebook.util.GlideUtil

class HistoryAdapter (
    val context: Context
    , var list: List<DJXDrama>?)
    : RecyclerView.Adapter<HistoryAdapter.ViewHolder>() {

    /**
     * Null until set; taps are ignored while it is null.
     */
    var onItemClickListener: OnItemClickListener? = null
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_history, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        GlideUtil.loadImgCenterInside(context ,holder.iv_history,list?.get(position)?.coverImage)
        // Logs the whole entry's toString on each bind.
        Log.d("查看标签",list?.get(position).toString())
        // total.toString() runs on a nullable value, so a missing entry shows "null" before the
        // fixed suffix.
        holder.tv_historyjishu.text = list?.get(position)?.total.toString()+"集全"
        holder.tv_historyname.text = list?.get(position)?.title.toString()
        holder.tv_historyjj.text = list?.get(position)?.desc.toString()
        // Unlike the lines above, ?.toString() passes null through, which leaves the field without
        // text.
        holder.tv_historytitle.text = list?.get(position)?.type?.toString()

        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                onItemClickListener?.onItemClick(holder.itemView, position)

            }
        })

    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {


        val iv_history : ImageView= view.findViewById(R.id.iv_history)
        val tv_historyname : TextView= view.findViewById(R.id.tv_historyname)
        val tv_historyjishu : TextView= view.findViewById(R.id.tv_historyjishu)
        val tv_historyjj : TextView= view.findViewById(R.id.tv_historyjj)
        val tv_historytitle : TextView= view.findViewById(R.id.tv_historytitle)

    }
    override fun getItemCount(): Int {
        // The list must be non-null whenever RecyclerView asks for the count; !! throws otherwise.
        return list!!.size
    }
    fun setNewDatas(list : List<DJXDrama>?){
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
