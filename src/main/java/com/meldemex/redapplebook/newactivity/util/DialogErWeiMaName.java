/*
 * Full-screen dimmed popup that shows a supplied QR bitmap and a promotion-code line, and displays
 * itself as soon as it is constructed. Its only control is the close icon, which dismisses it. The
 * listener interface declares no methods.
 */
package com.meldemex.redapplebook.newactivity.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldemex.redapplebook.R;
import com.meldemex.redapplebook.newactivity.bean.SignConfigBean;

import java.util.List;

/**
 * app 二维码
 */
public class DialogErWeiMaName extends PopupWindow{


    public DialogErWeiMaName(Context context, String tgm, Bitmap bitmap,final setOnDialogClickListener listener) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pw_dialogerweimaname, null);
        ImageView pwEwmclose= view.findViewById(R.id.pw_ewmclose);
        ImageView pwErweima= view.findViewById(R.id.pw_erweima);
        TextView txTuiguangma = view.findViewById(R.id.btn_tgm);
        // tgm is appended after the label as given; a null tgm prints as the text null.
        txTuiguangma.setText("推广码："+tgm);
        pwEwmclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        // The bitmap is set as passed, and a null bitmap leaves the ImageView empty.
        pwErweima.setImageBitmap(bitmap);

        setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);  //设置弹出窗体的宽
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);   //设置弹出窗体的高
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x50000000);
        this.setBackgroundDrawable(dw);        //设置弹出窗体的背景
        this.setAnimationStyle(R.style.pupopWindowAnimation);   //添加淡入淡出效果
        setClippingEnabled(false);
        // Showing happens inside the constructor, after the close handler, the bitmap and the text
        // are set.
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        setOutsideTouchable(false);
    }

    private void setUI(int type, List<SignConfigBean> signinList) {

    }

    public interface setOnDialogClickListener{

    }

}
