// Stand-in for the Pangle/CSJ ad SDK's Stub_SingleTask_Activity_T (not served by any registry here): an empty activity the app names.
package com.bytedance.sdk.openadsdk.stub.activity;

public class Stub_SingleTask_Activity_T extends android.app.Activity {}
