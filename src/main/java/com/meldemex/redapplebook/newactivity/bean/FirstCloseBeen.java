package com.meldemex.redapplebook.newactivity.bean;

/** EventBus message; "刷新初始化" asks App to run initValue. */
public class FirstCloseBeen {
    private String message;

    public FirstCloseBeen(String message) { this.message = message; }

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
