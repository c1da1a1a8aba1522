/*
 * Payload of ApiService.getguanggaowei; guanggaoweiid holds the id that call returns.
 */
package com.meldemex.redapplebook.newactivity.bean;

public class GuangGaoBean {
    private String guanggaoweiid;

    public String getGuanggaoweiid() { return guanggaoweiid; }
    public void setGuanggaoweiid(String guanggaoweiid) { this.guanggaoweiid = guanggaoweiid; }
}
