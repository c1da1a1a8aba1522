/*
 * Shows a ranked list of short-play items in a RecyclerView, one inflated row per entry of list.
 * onBindViewHolder marks the first three rows with rank images and later rows with a one-based
 * number, then fills the cover, name, tags, intro and hot count from the same list entry. Row taps
 * go to onItemClickListener, which setOnItemClickListener1 or direct assignment sets; setNewDatas
 * swaps the list and redraws every row.
 */
package com.meldemex.redapplebook.newactivity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.meldemex.redapplebook.R
import com.meldemex.redapplebook.newactivity.bean.ShortPlayListBean
import com.meldemex.redapplebook.util.GlideUtil

class ChartsAdapter (
    val mContext: Context
    , var list : ArrayList<ShortPlayListBean.InfoData>)
    : RecyclerView.Adapter<ChartsAdapter.ViewHolder>() {

    /**
     * Null until set; taps are ignored while it is null.
     */
    var onItemClickListener: OnItemClickListener? = null
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_charts, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Every branch sets both rank views because holders are reused: a row bound at position 0
        // and later rebound at position 5 would otherwise keep its rank image.
        if (position == 0){

            holder.iv_chartsnum.visibility = View.VISIBLE
            holder.iv_chartsnum.setBackgroundResource(R.mipmap.firstnum)
            holder.tv_chartsnum.visibility = View.GONE

        }else if (position == 1){

            holder.iv_chartsnum.visibility = View.VISIBLE
            holder.iv_chartsnum.setBackgroundResource(R.mipmap.secondnum)
            holder.tv_chartsnum.visibility = View.GONE

        }else if (position == 2){

            holder.iv_chartsnum.visibility = View.VISIBLE
            holder.iv_chartsnum.setBackgroundResource(R.mipmap.thirdnum)
            holder.tv_chartsnum.visibility = View.GONE

        }else{

            // INVISIBLE rather than GONE keeps the image's space, so the number sits where the
            // rank images do; position 3 shows "4".
            holder.iv_chartsnum.visibility = View.INVISIBLE
            holder.tv_chartsnum.visibility = View.VISIBLE
            holder.tv_chartsnum.text = (position+1).toString()
        }
        GlideUtil.loadImgCenterInside(mContext, holder.iv_charts,list[position].thumb_image)

        holder.tv_chartsname.text = list[position].display_name
        holder.tv_chartstab.text = list[position].category_tags
        holder.tv_chartscontent.text =list[position].intro

        // The hot count follows a fixed text prefix with no separator.
        holder.tv_chartsredu.text = "热度值"+list[position].hot_num


        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // The position captured at bind time is the one reported.
                onItemClickListener?.onItemClick(holder.itemView, position)

            }
        })

    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val tv_chartsnum : TextView= view.findViewById(R.id.tv_chartsnum)
        val iv_chartsnum : ImageView= view.findViewById(R.id.iv_chartsnum)
        val iv_charts : ImageView= view.findViewById(R.id.iv_charts)
        val tv_chartsname : TextView= view.findViewById(R.id.tv_chartsname)
        val tv_chartstab : TextView= view.findViewById(R.id.tv_chartstab)
        val tv_chartscontent : TextView= view.findViewById(R.id.tv_chartscontent)
        val tv_chartsredu : TextView= view.findViewById(R.id.tv_chartsredu)

    }
    override fun getItemCount(): Int {
        return list.size
    }
    /**
     * Keeps the passed list itself rather than a copy; notifyDataSetChanged rebinds all rows.
     */
    fun setNewDatas(list : ArrayList<ShortPlayListBean.InfoData>){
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
