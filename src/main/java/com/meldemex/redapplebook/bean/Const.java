package com.meldemex.redapplebook.bean;

public class Const {
    /** The "c" (client) parameter sent with every ad slot request. */
    public static final String GuanggaoweiC = "android";
}
