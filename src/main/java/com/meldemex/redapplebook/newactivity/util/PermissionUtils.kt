/*
 * Checks storage or camera runtime permissions for an activity and, if any is missing, requests
 * them under the caller's request code. Each method returns true only when nothing needs
 * requesting; otherwise the result arrives later in the activity's permission-result callback for
 * that code.
 */
package com.meldemex.redapplebook.newactivity.util

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build

object PermissionUtils {
    private val PERMISSIONS_STORAGE = arrayOf(
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE"
    )
    private val PERMISSIONS_CAMERA = arrayOf("android.permission.CAMERA")

    /**
     * 申请读取SD卡权限
     *
     * @param activity 当前的acitivity
     * @return true：权限已申请  ;  false：权限未申请，则去申请权限
     */
    fun requestStoragePermission(activity: Activity, requestCode: Int): Boolean {
        // Below API 23, permissions are granted at install, so the check is skipped and true is
        // returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //6.0才用动态权限
            val writePermission: Int =
                activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val readPermission: Int = activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
            // If either permission is missing, both are requested; for example, read granted but
            // write denied still requests the pair.
            if (writePermission != PackageManager.PERMISSION_GRANTED
                || readPermission != PackageManager.PERMISSION_GRANTED
            ) {
                activity.requestPermissions(
                    PERMISSIONS_STORAGE,
                    requestCode
                )
                // False means a request is pending, not that it was denied.
                return false
            }
        }
        return true
    }

    /**
     * 申请相机权限
     *
     * @param activity 当前的acitivity
     * @return true：权限已申请  ;  false：权限未申请，则去申请权限
     */
    fun requestCameraPermission(activity: Activity, requestCode: Int): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //6.0才用动态权限
            val permission: Int = activity.checkSelfPermission(Manifest.permission.CAMERA)
            if (permission != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(
                    PERMISSIONS_CAMERA,
                    requestCode
                )
                return false
            }
        }
        return true
    }
}
