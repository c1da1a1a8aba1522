/*
 * Full-screen popup that dims the screen, shows itself as soon as it is constructed and offers up
 * to three recommended items. The constructor wires the buttons first. It then requests the hot
 * list on an IO thread and fills the three slots on the main thread when the reply arrives. One
 * button only dismisses the popup; the other hands the click to onfinishClick and leaves the popup
 * open. Each slot dismisses the popup and passes the shared list, with its index 0, 1 or 2, to
 * onGoDetail.
 */
package com.meldemex.redapplebook.newactivity.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldemex.redapplebook.R;
import com.meldemex.redapplebook.bean.ResponseDataBaseBean;
import com.meldemex.redapplebook.netword.RetrofitManager;
import com.meldemex.redapplebook.newactivity.bean.ShortPlayListBean;
import com.meldemex.redapplebook.newactivity.bean.SignConfigBean;
import com.meldemex.redapplebook.util.GlideUtil;
import com.meldemex.redapplebook.utils.CountDownTimerUtilsJieSuo;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DialogBack extends PopupWindow{
    private int day = 0;
    private boolean status = false;
    private CountDownTimerUtilsJieSuo ctimer;
    private Boolean isStatus = false;
    /**
     * Starts empty and is replaced only by a successful reply. Slot clicks read whichever list is
     * current at the moment of the click.
     */
    private ArrayList<ShortPlayListBean.InfoData> list = new ArrayList<>();

    private Context context;
    public DialogBack(Context context, String text, final setOnDialogClickListener onDialogClick) {
        super(context);
        this.context = context;
        ctimer = null;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pw_dialogback, null);

        TextView tvbacktuijianone = view.findViewById(R.id.tvbacktuijianone);
        TextView tvbacktuijiangoosone = view.findViewById(R.id.tvbacktuijiangoosone);
        TextView tvbacktuijiantwo = view.findViewById(R.id.tvbacktuijiantwo);
        TextView tvbacktuijiangoostwo = view.findViewById(R.id.tvbacktuijiangoostwo);
        TextView tvbacktuijianthree = view.findViewById(R.id.tvbacktuijianthree);
        TextView tvbacktuijiangoosthree = view.findViewById(R.id.tvbacktuijiangoosthree);
        ImageView ivbacktuijianone = view.findViewById(R.id.ivbacktuijianone);
        ImageView ivbacktuijiantwo = view.findViewById(R.id.ivbacktuijiantwo);
        ImageView ivbacktuijianthree = view.findViewById(R.id.ivbacktuijianthree);


        TextView tvBackJxgk = view.findViewById(R.id.tv_back_jxgk);
        TextView tvBackJctc = view.findViewById(R.id.tv_back_jctc);
        LinearLayout leftTuijian = view.findViewById(R.id.lefttuijian);
        LinearLayout centerTuijian = view.findViewById(R.id.centertuijian);
        LinearLayout rightTuijian = view.findViewById(R.id.righttuijian);


        setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);  //设置弹出窗体的宽
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);   //设置弹出窗体的高
        this.setFocusable(true);
        // An ARGB colour with alpha 0x50, which is 80 of 255 or about 31% black, drawn behind the
        // content.
        ColorDrawable dw = new ColorDrawable(0x50000000);
        this.setBackgroundDrawable(dw);        //设置弹出窗体的背景
        this.setAnimationStyle(R.style.pupopWindowAnimation);   //添加淡入淡出效果
        // Lets the popup window extend beyond the screen bounds.
        setClippingEnabled(false);
        // Showing happens inside the constructor, so creating a DialogBack displays it. The
        // handlers and the request below are attached after it is already visible.
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        setOutsideTouchable(false);
        tvBackJxgk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               DialogBack.this.dismiss();
            }
        });
        tvBackJctc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other buttons, this one does not dismiss the popup; the listener
                // decides what follows.
                onDialogClick.onfinishClick(v);
            }
        });

        leftTuijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the callback, so the listener sees a closed popup. If the
                // reply has not arrived or held no items, index 0 is outside the list, so
                // onGoDetail must check the size.
                DialogBack.this.dismiss();
                onDialogClick.onGoDetail(v,list,0);
            }
        });
        centerTuijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogBack.this.dismiss();
                // Index 1 needs at least two items in the list.
                onDialogClick.onGoDetail(v,list,1);
            }
        });
        rightTuijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogBack.this.dismiss();
                // Index 2 needs at least three items.
                onDialogClick.onGoDetail(v,list,2);
            }
        });

        //获取三条推荐
        RetrofitManager.getInstance().getApiService().getHotlist("2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseDataBaseBean<ShortPlayListBean>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(ResponseDataBaseBean<ShortPlayListBean> responseDataBaseBean) {
                        // Only code 1 counts as success. Any other code leaves the list and the
                        // slots as they were.
                        if (responseDataBaseBean.getCode() == 1){
                            // Runs on the main thread because of observeOn, so replacing the field
                            // and touching views here cannot race the click handlers.
                            list  = responseDataBaseBean.getData().getData();
                            //第一个视频信息
                            if (list.size() > 0) {
                                // Each slot is filled only if the list reaches it. With two items,
                                // the third slot keeps its layout defaults.
                                GlideUtil.loadImgCenterInside(context,ivbacktuijianone, list.get(0).getThumb_image());
                                tvbacktuijianone.setText(list.get(0).getDisplay_name());
                                tvbacktuijiangoosone.setText(list.get(0).getCategory_tags());
                            }
                            //2
                            if (list.size() > 1) {
                                GlideUtil.loadImgCenterInside(context,ivbacktuijiantwo, list.get(1).getThumb_image());
                                tvbacktuijiantwo.setText(list.get(1).getDisplay_name());
                                tvbacktuijiangoostwo.setText(list.get(1).getCategory_tags());
                            }
                            //3
                            if (list.size() > 2) {
                                GlideUtil.loadImgCenterInside(context,ivbacktuijianthree, list.get(2).getThumb_image());
                                tvbacktuijianthree.setText(list.get(2).getDisplay_name());
                                tvbacktuijiangoosthree.setText(list.get(2).getCategory_tags());
                            }

                        }
                    }

                    // Failures are dropped, and the popup stays open with the slots unfilled.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    private void setUI(int type, List<SignConfigBean> signinList) {

    }

    /**
     * Implemented by the caller. onGoDetail receives the shared list itself plus the slot index.
     */
    public interface setOnDialogClickListener{
        void onfinishClick(View view);
        void onGoDetail(View view, ArrayList<ShortPlayListBean.InfoData> infoDataList,int type);
        void ondissClick(View view);
    }

}
