// Stand-in for the ad download SDK's JumpUnknownSourceActivity (not served by any registry here): an empty activity the app names.
package com.ss.android.socialbase.appdownloader.view;

public class JumpUnknownSourceActivity extends android.app.Activity {}
