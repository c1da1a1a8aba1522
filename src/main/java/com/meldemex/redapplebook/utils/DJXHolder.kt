/*
 * Wraps the short-drama SDK: init() builds a debug config with teenager mode off and the app's
 * login router, then starts the SDK and retries on failure. The two load methods build the draw
 * feed and drama home widgets. Both widgets use the common unlock ad mode with
 * DefaultDramaUnlockListener(LOCK_SET, null), and the caller's listeners are wrapped in the
 * Default* listener classes.
 */
package com.meldemex.redapplebook.utils

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.DJXSdkConfig
import com.bytedance.sdk.djx.IDJXPrivacyController
import com.bytedance.sdk.djx.IDJXWidget
import com.bytedance.sdk.djx.interfaces.listener.IDJXAdListener
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaHomeListener
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener
import com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.params.DJXWidgetDramaHomeParams
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams

object DJXHolder {

    private const val TAG = "DJXHolder"
    private const val RETRY_DELAY_MS = 5000L

    fun init( application: Application, callback: ((Boolean) -> Unit)?) {
        doInitTask(application,callback)
    }

    private fun doInitTask( application: Application,callback: ((Boolean) -> Unit)?) {
        val builder = DJXSdkConfig.Builder()
            .debug(true)

        // newUser(true) is set on every init, whoever the user is.
        builder.newUser(true)
        val config = builder.build()
        config.setPrivacyController(object : IDJXPrivacyController() {
            override fun isTeenagerMode(): Boolean {
                return false
            }
        })
        // Login requests from the SDK go to DJXRouterImpl, which shows the app's login dialog.
        config.setRouter(DJXRouterImpl())
        sdkStart(application,config,callback)
    }

    // 启动失败时会延时重新初始化并启动
    private fun sdkStart( application: Application,config:DJXSdkConfig,callback: ((Boolean) -> Unit)?){
        // Each retry calls init again with the same settings file and config before starting.
        DJXSdk.init(application, "SDK_Setting_5691757.json", config)
        DJXSdk.start(object : DJXSdk.StartListener {
            override fun onStartComplete( isSuccess: Boolean, errCode: String?,  error: DJXError?) {
                Log.d("初始化广告", "doInitTask: $isSuccess, $errCode")
                // The callback fires once per attempt, so a failing start reports false before
                // every retry. The next attempt waits RETRY_DELAY_MS, so a failing start never spins.
                callback?.invoke(isSuccess)
                if (!isSuccess){
                    // The retry is posted to the main looper and nothing cancels it, so retries go
                    // on until a start succeeds.
                    Handler(Looper.getMainLooper()).postDelayed({ sdkStart(application,config,callback) }, RETRY_DELAY_MS)
                }
            }
        })
    }

    fun loadDramaDraw(dramaListener: IDJXDramaListener?, drawListener: IDJXDrawListener?,adListener: IDJXAdListener?):IDJXWidget {
        // The detail view gets the raw adListener, while the draw feed below receives it wrapped
        // in DefaultAdListener.
        val detailConfig = DJXDramaDetailConfig.obtain(DJXDramaUnlockAdMode.MODE_COMMON, 5,DefaultDramaUnlockListener(LOCK_SET,null))
            .listener(DefaultDramaListener(dramaListener))
            .adListener(adListener)
        // The feed hides the like, favourite, close and channel name controls, and puts its ads at
        // offset 0.
        val drawParams = DJXWidgetDrawParams.obtain()
            //设置是否隐藏点赞
            .hideLikeButton(true)
            //设置是否隐藏追剧按钮
            .hideFavorButton(true)
            //设置广告位置
            .adOffset(0)
            //设置信息流类型
            .drawContentType(1)
            //设置信息流频道
            .drawChannelType(1)
            .hideClose(true,null)
            .hideChannelName(true)
            .detailConfig(detailConfig)
            //信息流播放器状态监听
            .listener(DefaultDrawListener( drawListener))
            //信息流广告监听
            .adListener(DefaultAdListener( adListener))
        // Each call creates a new widget from these params.
        return DJXSdk.factory().createDraw(drawParams)
    }
    const val FREE_SET=5
    const val LOCK_SET=2
    fun loadDramaHome(listener: IDJXDramaHomeListener?):IDJXWidget{
        // Uses the same unlock setup as the draw feed's detail view, with the back button hidden.
        val params = DJXWidgetDramaHomeParams.obtain(DJXDramaDetailConfig.obtain(DJXDramaUnlockAdMode.MODE_COMMON,5,DefaultDramaUnlockListener(LOCK_SET,null)))
            .showBackBtn(false)
            .listener(DefaultDramaHomeListener(listener))
        return DJXSdk.factory().createDramaHome(params)
    }
}
