// Stand-in for the ad download SDK's TTDelegateActivity (not served by any registry here): an empty activity the app names.
package com.ss.android.downloadlib.activity;

public class TTDelegateActivity extends android.app.Activity {}
