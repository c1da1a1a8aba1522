/*
 * RecyclerView adapter with two view types over one list of ShortPlayListBean.InfoData. Rows
 * flagged by isgg get an ad holder, whose banner CsjAdBannerUtil loads. All other rows get a cell
 * with a cover and a name. Row clicks are reported by position through OnItemClickListener.
 * setNewData swaps in the rows of one VideoBean section.
 */
package com.meldemex.redapplebook.newactivity.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meldemex.redapplebook.R;
import com.meldemex.redapplebook.bean.VideoBean;
import com.meldemex.redapplebook.newactivity.bean.ShortPlayListBean;
import com.meldemex.redapplebook.util.GlideUtil;
import com.meldemex.redapplebook.utils.CsjAdBannerUtil;

import java.util.ArrayList;

/**
 * Drama grid: one cell per drama (cover and name); a row whose isgg is true is a full-width ad row
 * holding a banner.
 */
public class RMPHGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_AD = 1;

    private final Context context;
    /**
     * Held by reference; setNewData replaces it with the list that the bean's getBztj returns.
     */
    private ArrayList<ShortPlayListBean.InfoData> rows;
    private OnItemClickListener onItemClickListener;

    /**
     * context must be an Activity whenever an ad row is bound, since onBindViewHolder casts it for
     * the banner load.
     */
    public RMPHGridAdapter(Context context, ArrayList<ShortPlayListBean.InfoData> rows) {
        this.context = context;
        this.rows = rows;
    }

    /** Replaces the rows with the bean's bztj list and redraws. */
    public void setNewData(VideoBean.VideoItemBean bean) {
        this.rows = bean.getBztj();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Boolean.TRUE.equals treats a null isgg as a normal item instead of failing on unboxing.
        // Example: rows [A, isgg=true, B] give types 0, 1, 0.
        return Boolean.TRUE.equals(rows.get(position).getIsgg()) ? TYPE_AD : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_AD) {
            return new AdHolder(inflater.inflate(R.layout.item_rmph_ad, parent, false));
        }
        return new ItemHolder(inflater.inflate(R.layout.item_rmph_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Ad rows read nothing from their InfoData entry, so a placeholder row needs only isgg
        // set.
        if (holder instanceof AdHolder) {
            FrameLayout frameLayout = ((AdHolder) holder).fl_rmph_ad;
            // A holder keeps its banner once loaded, so rebinding does not request another one.
            if (frameLayout.getChildCount() == 0) {
                new CsjAdBannerUtil().load(frameLayout, (Activity) context);
            }
            return;
        }
        final ItemHolder itemHolder = (ItemHolder) holder;
        ShortPlayListBean.InfoData row = rows.get(position);
        GlideUtil.loadImgCenterInside(context, itemHolder.iv_rmph_cover, row.getThumb_image());
        itemHolder.tv_rmph_name.setText(row.getDisplay_name());
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Reports the position bound at this time; the caller looks up the row itself.
                    onItemClickListener.onItemClick(itemHolder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Its views are looked up once per holder and reused on every bind.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView iv_rmph_cover;
        final TextView tv_rmph_name;

        ItemHolder(View view) {
            super(view);
            iv_rmph_cover = view.findViewById(R.id.iv_rmph_cover);
            tv_rmph_name = view.findViewById(R.id.tv_rmph_name);
        }
    }

    /**
     * Container the banner is added into; its child count tells onBindViewHolder whether this
     * holder already has one.
     */
    static class AdHolder extends RecyclerView.ViewHolder {
        final FrameLayout fl_rmph_ad;

        AdHolder(View view) {
            super(view);
            fl_rmph_ad = view.findViewById(R.id.fl_rmph_ad);
        }
    }
}
