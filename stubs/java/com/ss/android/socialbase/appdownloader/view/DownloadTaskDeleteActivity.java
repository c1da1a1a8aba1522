// Stand-in for the ad download SDK's DownloadTaskDeleteActivity (not served by any registry here): an empty activity the app names.
package com.ss.android.socialbase.appdownloader.view;

public class DownloadTaskDeleteActivity extends android.app.Activity {}
