/*
 * Full-screen dimmed popup, shown as soon as it is constructed, with a claim button and a close
 * button. For a logged-in user, the claim button cancels ctimer while isStatus is false, then
 * clears the reference and calls onGGClick without dismissing. The close button dismisses the
 * popup, cancels and clears ctimer for a logged-in user, then calls onfinishClick. Login state is
 * checked at click time, not at construction.
 */
package com.meldemex.redapplebook.newactivity.util;

import android.content.Context;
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
import com.meldemex.redapplebook.util.AppUtils;
import com.meldemex.redapplebook.utils.CountDownTimerUtilsJieSuo;

import java.util.List;

public class DialogDJRedPack extends PopupWindow{
    private List<SignConfigBean> list;
    private int day = 0;
    private boolean status = false;
    private CountDownTimerUtilsJieSuo ctimer;
    private Boolean isStatus = false;

    private Context context;
    public DialogDJRedPack(Context context, String text, final setOnDialogClickListener onDialogClick) {
        super(context);
        this.context = context;
        ctimer = null;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pw_dialogdjredpack, null);

        TextView btnDjrpLingqu = view.findViewById(R.id.btn_djrp_lingqu);

        btnDjrpLingqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断是否登录
                if (AppUtils.isLogin()) {

                    // When isStatus is true the timer is not cancelled, but the reference is still
                    // cleared on the next line.
                    if (!isStatus) {
                        if (ctimer != null) {
                            ctimer.cancel();
                        }
                    }
                    ctimer = null;

                }
                // Runs whether or not the user is logged in, and the popup stays open.
                onDialogClick.onGGClick(v);
            }
        });

        ImageView btnDjrpClose = view.findViewById(R.id.btn_djrp_close);
        btnDjrpClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the callback, whatever the login state.
                dismiss();
                // 判断是否登录
                if (AppUtils.isLogin()) {
                    if (ctimer != null) {
                        ctimer.cancel();
                    }
                    ctimer = null;
                }
                // 传入弹窗的根视图
                onDialogClick.onfinishClick(view);
            }
        });

        setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);  //设置弹出窗体的宽
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);   //设置弹出窗体的高
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x50000000);
        this.setBackgroundDrawable(dw);        //设置弹出窗体的背景
        this.setAnimationStyle(R.style.pupopWindowAnimation);   //添加淡入淡出效果
        setClippingEnabled(false);
        // Constructing the popup shows it; both click handlers are already set by this point.
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        setOutsideTouchable(false);

    }

    private void setUI(int type, List<SignConfigBean> signinList) {

    }

    /**
     * onfinishClick receives the popup's root view, and onGGClick receives the clicked button.
     */
    public interface setOnDialogClickListener{
        void onfinishClick(View v);
        void onGGClick(View v);
    }


}
