/*
 * Payload of ApiService.getsysConfig: the init_ad flag and two app keys as strings. MySelfInfo
 * keeps its own init_ad, which AdUtilBox.showDramaADjili compares with 1.
 */
package com.meldemex.redapplebook.newactivity.bean;

public class SysConfigBean {
    private int init_ad;
    private String sigmob_appid;
    private String youmeng_appkey;

    public int getInit_ad() { return init_ad; }
    public void setInit_ad(int init_ad) { this.init_ad = init_ad; }
    public String getSigmob_appid() { return sigmob_appid; }
    public void setSigmob_appid(String sigmob_appid) { this.sigmob_appid = sigmob_appid; }
    public String getYoumeng_appkey() { return youmeng_appkey; }
    public void setYoumeng_appkey(String youmeng_appkey) { this.youmeng_appkey = youmeng_appkey; }
}
