// Stand-in for the Pangle/CSJ ad SDK's Stub_Standard_Portrait_Activity (not served by any registry here): an empty activity the app names.
package com.bytedance.sdk.openadsdk.stub.activity;

public class Stub_Standard_Portrait_Activity extends android.app.Activity {}
