/*
 * Holds a list of grid sections, each a VideoItemBean that pairs an int type with its rows of
 * ShortPlayListBean.InfoData; RMPHGridAdapter.setNewData takes one section and shows its bztj
 * rows.
 */
package com.meldemex.redapplebook.bean;

import com.meldemex.redapplebook.newactivity.bean.ShortPlayListBean;

import java.util.ArrayList;

/** Grid sections: each item holds the rows of one section. */
public class VideoBean {
    private ArrayList<VideoItemBean> list = new ArrayList<>();

    public ArrayList<VideoItemBean> getList() { return list; }
    public void setList(ArrayList<VideoItemBean> list) { this.list = list; }

    public static class VideoItemBean {
        private int type;
        /**
         * Starts as an empty list, not null, unless setBztj replaces it.
         */
        private ArrayList<ShortPlayListBean.InfoData> bztj = new ArrayList<>();

        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public ArrayList<ShortPlayListBean.InfoData> getBztj() { return bztj; }
        public void setBztj(ArrayList<ShortPlayListBean.InfoData> bztj) { this.bztj = bztj; }
    }
}
