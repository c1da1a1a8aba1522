/*
 * RecyclerView adapter over a list of Any, so one row layout can show search hits or read stories.
 * Each bind picks the cover, name and intro by the row's runtime type. Clicks report only the
 * position through OnItemClickListener.
 */
package com.meldemex.redapplebook.newactivity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.sdk.nov.api.model.NovStory
import com.meldemex.redapplebook.R
import com.meldemex.redapplebook.newactivity.bean.ShortPlayListBean
import com.meldemex.redapplebook.util.GlideUtil

/**
 * Result rows of either kind: search results (ShortPlayListBean.InfoData) or story history
 * (NovStory). Each row shows cover, name and intro.
 */
class SearchAdapter (
    val mContext: Context
    , var list : List<Any>)
    : RecyclerView.Adapter<SearchAdapter.ViewHolder>() {

    var onItemClickListener: OnItemClickListener? = null
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val row = list[position]
        var cover: String? = null
        var name: String? = null
        var intro: String? = null
        // Example: a NovStory row shows coverImage, title and desc; an InfoData row shows
        // thumb_image, display_name and intro; a row of any other type leaves all three values
        // null.
        if (row is NovStory) {
            cover = row.coverImage
            name = row.title
            intro = row.desc
        } else if (row is ShortPlayListBean.InfoData) {
            cover = row.thumb_image
            name = row.display_name
            intro = row.intro
        }
        GlideUtil.loadImgCenterInside(mContext, holder.iv_search_cover, cover)
        // Both texts are set on every bind, so a recycled row never keeps an earlier row's name or
        // intro.
        holder.tv_search_name.text = name
        holder.tv_search_intro.text = intro

        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                onItemClickListener?.onItemClick(holder.itemView, position)
            }
        })
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val iv_search_cover : ImageView= view.findViewById(R.id.iv_search_cover)
        val tv_search_name : TextView= view.findViewById(R.id.tv_search_name)
        val tv_search_intro : TextView= view.findViewById(R.id.tv_search_intro)

    }
    override fun getItemCount(): Int {
        return list.size
    }
    /**
     * Replaces the list reference and redraws all rows; callers resolve a clicked position against
     * the list they passed in.
     */
    fun setNewDatas(list : List<Any>){
        this.list = list
        notifyDataSetChanged()
    }

    /**
     * 点击监听接口
     */
    interface OnItemClickListener {
        /**
         * v is nullable here, unlike in the tab adapter's callback, though this adapter always
         * passes itemView.
         */
        fun onItemClick(v : View?, position: Int)
    }

    fun setOnItemClickListener1(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }
}
