/*
 * Callback pair that reports success or failure for a given request type.
 */
package com.meldemex.redapplebook.newactivity.interfaces;

public interface OnCallBack {

    void callSuccessBack(String requestType);

    void callErrorBack(String requestType);

}
