package com.meldemex.redapplebook.model;

import android.content.Context;

/** The current user's session values. */
public class MySelfInfo {
    private static final MySelfInfo instance = new MySelfInfo();
    private Context mContext;
    private int init_ad;
    private String uid;

    public static MySelfInfo getInstance() { return instance; }

    public Context getmContext() { return mContext; }
    public void setmContext(Context mContext) { this.mContext = mContext; }
    public int getInit_ad() { return init_ad; }
    public void setInit_ad(int init_ad) { this.init_ad = init_ad; }
    /** "" while no user has logged in (callers call toString() on it). */
    public String getUid() { return uid == null ? "" : uid; }
    public void setUid(String uid) { this.uid = uid; }
}
