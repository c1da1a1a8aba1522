// Stand-in for the ad download SDK's AppPrivacyPolicyActivity (not served by any registry here): an empty activity the app names.
package com.ss.android.downloadlib.addownload.compliance;

public class AppPrivacyPolicyActivity extends android.app.Activity {}
