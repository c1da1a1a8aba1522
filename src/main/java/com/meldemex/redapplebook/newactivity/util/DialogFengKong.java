/*
 * Full-screen dimmed popup with a single button, displayed as soon as it is constructed. The
 * button hands its click to onfinishClick and does not dismiss the popup, so closing is left to
 * the listener.
 */
package com.meldemex.redapplebook.newactivity.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldemex.redapplebook.R;
import com.meldemex.redapplebook.newactivity.bean.SignConfigBean;

import java.util.List;

public class DialogFengKong extends PopupWindow{

    public DialogFengKong(Context context, String dialog_title, final setOnDialogClickListener onDialogClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pw_dialogfengkong, null);
        TextView tvBtn=  view.findViewById(R.id.fk_tv_btn);
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDialogClick.onfinishClick(v);
            }
        });

        setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);  //设置弹出窗体的宽
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);   //设置弹出窗体的高
        // Focusable, so the popup takes key events such as Back while it is shown.
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x50000000);
        this.setBackgroundDrawable(dw);        //设置弹出窗体的背景
        this.setAnimationStyle(R.style.pupopWindowAnimation);   //添加淡入淡出效果
        setClippingEnabled(false);
        // Called after the button handler is attached, so the popup is live once the constructor
        // returns.
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        setOutsideTouchable(false);
    }

    private void setUI(int type, List<SignConfigBean> signinList) {

    }

    /**
     * Implemented by the caller, which must dismiss the popup itself if needed.
     */
    public interface setOnDialogClickListener{
        void onfinishClick(View view);
    }
}
