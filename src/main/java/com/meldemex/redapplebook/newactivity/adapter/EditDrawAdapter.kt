/*
 * Lists editable option rows labelled by their one-based number and reports each edit to the
 * hosting Context. Each holder keeps its own TextWatcher, which onBindViewHolder removes before
 * loading the row's text and re-adds afterwards. The field's tag carries the bound position, so
 * the watcher reports the row the holder now shows. The Context must implement SaveEditListener,
 * since the watcher casts it on every change.
 */
package com.meldemex.redapplebook.newactivity.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.meldemex.redapplebook.R

class EditDrawAdapter (var list: ArrayList<String>,val context: Context)
    : RecyclerView.Adapter<EditDrawAdapter.ViewHolder>() {

    var onItemClickListener: OnItemClickListener? = null
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_editdraw, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Labels are one-based: position 0 reads "选项1".
        holder.tv_item_editdraw.text ="选项"+(position+1).toString()
        // The watcher of the row this holder showed before goes first, so setting this row's text
        // reports nothing and only one watcher is left on the field.
        holder.item_editdraw_et.removeTextChangedListener(holder.watcher)
        holder.item_editdraw_et.setText(list[position])

        // The watcher reads this tag, not a captured position, when text changes, so the tag must
        // hold the bound position before the watcher is attached.
        holder.item_editdraw_et.tag = position
        holder.watcher = object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                val listener:EditDrawAdapter.SaveEditListener = context as EditDrawAdapter.SaveEditListener
                // Null or empty text is not reported, so clearing a field sends nothing.
                if (s!=null&&s.toString()!=""){

                    listener.SaveEdit(holder.item_editdraw_et.tag.toString().toInt(),s.toString())
                }

            }

            override fun afterTextChanged(s: Editable?) {

            }

        }
        holder.item_editdraw_et.addTextChangedListener(holder.watcher)

    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {


        val tv_item_editdraw : TextView= view.findViewById(R.id.tv_item_editdraw)
        val item_editdraw_et : EditText= view.findViewById(R.id.item_editdraw_et)
        /**
         * Kept on the holder so the next bind can detach it; null before the first bind.
         */
        var watcher: TextWatcher? = null

    }
    override fun getItemCount(): Int {
        return list.size
    }
    /**
     * Replaces the list reference and rebinds every row.
     */
    fun setNewDatas(list : ArrayList<String>){
        this.list = list
        notifyDataSetChanged()
    }

    /**
     * 点击监听接口
     */
    interface OnItemClickListener {
        fun onItemClick(v : View, position: Int)
    }
    interface SaveEditListener{
        fun SaveEdit(position:Int,string:String)
    }

    /**
     * Returns the adapter's own list, the one set by the constructor or setNewDatas.
     */
    fun getList1(): java.util.ArrayList<String>? {
        return list
    }
    fun setOnItemClickListener1(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }
}
