// Stand-in for the ad download SDK's AppDetailInfoActivity (not served by any registry here): an empty activity the app names.
package com.ss.android.downloadlib.addownload.compliance;

public class AppDetailInfoActivity extends android.app.Activity {}
