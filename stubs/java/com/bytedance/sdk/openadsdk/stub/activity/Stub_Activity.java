// Stand-in for the Pangle/CSJ ad SDK's Stub_Activity (not served by any registry here): an empty activity the app names.
package com.bytedance.sdk.openadsdk.stub.activity;

public class Stub_Activity extends android.app.Activity {}
