/*
 * Shows gold log entries as rows of amount, time and memo. The sign and color of the amount come
 * from comparing the after and before balances. createtime is a seconds value multiplied by 1000
 * before formatting, so 1 becomes 1000 milliseconds, and SimpleDateFormat renders it in the
 * device's default time zone.
 */
package com.meldemex.redapplebook.newactivity.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.meldemex.redapplebook.R
import com.meldemex.redapplebook.newactivity.bean.GoldLogBean

import java.text.SimpleDateFormat
import java.util.Date

class GoldRecordsAdapter (
    val mContext: Context
    , var list : ArrayList<GoldLogBean.GoldLogInfo>)
    : RecyclerView.Adapter<GoldRecordsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_withdrawalrecord, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // cha is the balance change; before 10 and after 15 give 5, so the amount shows with a
        // plus sign in red.
        val cha = list[position].after.toDouble()-list[position].before.toDouble()

        if (cha >0){

            holder.tv_wr_je.text = "+"+list[position].money
            holder.tv_wr_je.setTextColor(Color.parseColor("#f04142"))
        }else{

            // Zero or negative changes show money unchanged in dark gray; any minus sign must come
            // from money itself.
            holder.tv_wr_je.text = list[position].money.toString()
            holder.tv_wr_je.setTextColor(Color.parseColor("#FF333333"))
        }
        // 创建一个Date对象，传入你需要转换的时间戳
        val date = Date(list[position].createtime * 1000)

        // 创建一个SimpleDateFormat对象，传入你想要的日期格式
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

        // 使用SimpleDateFormat的format方法将Date对象转换为字符串
        val dateString = formatter.format(date)
        // 输出转换后的日期字符串
        holder.tv_wr_time.text = dateString
        // The memo text fills the status field.
        holder.tv_wr_status.text = list[position].memo
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val tv_wr_je : TextView= view.findViewById(R.id.tv_wr_je)
        val tv_wr_time : TextView= view.findViewById(R.id.tv_wr_time)
        val tv_wr_status : TextView= view.findViewById(R.id.tv_wr_status)

    }
    override fun getItemCount(): Int {
        return list.size
    }
    /**
     * Replaces the list reference and rebinds every row.
     */
    fun setNewData(list : ArrayList<GoldLogBean.GoldLogInfo>){
        this.list = list
        notifyDataSetChanged()
    }
}
