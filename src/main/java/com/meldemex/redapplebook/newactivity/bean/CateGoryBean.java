/*
 * Bean carrying one tag_name string, read and written through its getter and setter.
 */
package com.meldemex.redapplebook.newactivity.bean;

public class CateGoryBean {
    private String tag_name;

    public String getTag_name() { return tag_name; }
    public void setTag_name(String tag_name) { this.tag_name = tag_name; }
}
