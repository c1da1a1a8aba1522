// Stand-in for the ad download SDK's JumpKllkActivity (not served by any registry here): an empty activity the app names.
package com.ss.android.downloadlib.activity;

public class JumpKllkActivity extends android.app.Activity {}
