/*
 * Initializes the application: it registers activity lifecycle tracking, sets up the preference
 * helper and the local data cache, and then runs SDK setup through initValue. Setup is skipped on
 * the very first launch and runs later when a FirstCloseBeen event with the refresh text arrives
 * on EventBus. initValue starts the ad SDK chain, records proxy and VPN detection, fetches the
 * server system config, configures HTTPCaller and excludes SDK activities from AutoSize. DemoLife
 * counts started activities to detect when the app leaves and returns, and reopens SplashActivity
 * after an absence of at least 30 seconds.
 */
package com.meldemex.redapplebook

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.multidex.MultiDexApplication

import com.ansen.http.entity.HttpConfig
import com.ansen.http.net.HTTPCaller
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.DJXSdkConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Activity
import com.bytedance.sdk.openadsdk.stub.activity.Stub_SingleTask_Activity
import com.bytedance.sdk.openadsdk.stub.activity.Stub_SingleTask_Activity_T
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Activity
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Activity_T
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Landscape_Activity
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity
import com.qq.e.comm.managers.setting.GlobalSetting
import com.meldemex.redapplebook.bean.ResponseDataBaseBean
import com.meldemex.redapplebook.model.MySelfInfo
import com.meldemex.redapplebook.netword.RetrofitManager
import com.meldemex.redapplebook.newactivity.SplashActivity
import com.meldemex.redapplebook.newactivity.bean.FirstCloseBeen
import com.meldemex.redapplebook.newactivity.bean.SysConfigBean
import com.meldemex.redapplebook.util.SharedPreferencesUtils
import com.meldemex.redapplebook.util.ToastUtils
import com.meldemex.redapplebook.util.UmInitConfig
import com.meldemex.redapplebook.util.UtilBox
import com.meldemex.redapplebook.utils.CsjAdHolder
import com.meldemex.redapplebook.utils.LocalDataConfigImpl
import com.meldemex.redapplebook.video.utils.DPHolder
import com.meldemex.redapplebook.video.utils.NovHolder
import com.ss.android.downloadlib.activity.JumpKllkActivity
import com.ss.android.downloadlib.activity.TTDelegateActivity
import com.ss.android.downloadlib.addownload.compliance.AppDetailInfoActivity
import com.ss.android.downloadlib.addownload.compliance.AppPrivacyPolicyActivity
import com.ss.android.socialbase.appdownloader.view.DownloadTaskDeleteActivity
import com.ss.android.socialbase.appdownloader.view.JumpUnknownSourceActivity
import com.umeng.commonsdk.UMConfigure
import com.windmill.sdk.WMAdConfig
import com.windmill.sdk.WMCustomController
import com.windmill.sdk.WindMillAd
import com.windmill.sdk.WindMillConsentStatus
import com.windmill.sdk.WindMillUserAgeStatus

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference

import me.jessyan.autosize.AutoSizeConfig

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class App : MultiDexApplication() {

    /**
     * These fields are set from onCreate and the lifecycle callbacks; reading a lateinit field
     * before it is assigned throws UninitializedPropertyAccessException.
     */
    companion object{
        @Volatile
        lateinit var context: Context
        @Volatile
        lateinit var instance: Application
        private val TAG:String="App"
        @Volatile
        lateinit var weakTopActivity: WeakReference<Activity>
        @Volatile
        lateinit var weakTopRunningActivity: WeakReference<Activity>

        /**
         * Counts activities that are started but not yet stopped; a value of 0 means nothing is
         * visible and the app is treated as in the background.
         */
        var activityCount = 0
        //是否从后台进入前台
        var isForeground = true

        /**
         * Returns the most recently created activity, which need not be the one on screen; it
         * returns null once that activity has been garbage collected.
         */
        fun getTopActivity(): Activity? = weakTopActivity.get()
        /**
         * Returns the most recently resumed activity, so it follows the activity the user is
         * actually using.
         */
        fun getTopRunningActivity(): Activity? = weakTopRunningActivity.get()
    }

    var sharedPreferencesUtils: SharedPreferencesUtils? = null
    override fun onCreate() {
        super.onCreate()
        instance=this
        context=this
        Log.e("初始化广告","开始APP")
        // Registered first so the weak activity references are assigned as soon as the first
        // activity is created.
        registerActivityLifecycleCallbacks(DemoLife())

        sharedPreferencesUtils= SharedPreferencesUtils(context)
        //初始化缓存数据
        LocalDataConfigImpl.init(context,"local_data_cache")

        // Must come before initValue, whose config callback reads and writes MySelfInfo.
        MySelfInfo.getInstance().setmContext(context)

       //判断首次启动
        var firstLaunch= sharedPreferencesUtils!!.getParam("firstLaunch", true) as Boolean
        // The flag defaults to true when it has never been stored, so a fresh install skips setup
        // here and waits for the refresh event.
        if (!firstLaunch) {
            initValue()
        }
        // Registration happens after the first-launch check, so the refresh event can only trigger
        // setup from this point on.
        EventBus.getDefault().register(this)
    }


    /**
     * Runs on the main thread; every event whose text equals the refresh literal reruns the whole
     * of initValue.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: FirstCloseBeen) {
        if (message.message.equals("刷新初始化")) {
            initValue()
        }
    }


    /**
     * Starts three independent paths: the ad SDK chain, which runs asynchronously, the network
     * config request, which also runs asynchronously, and the synchronous HTTP and AutoSize setup
     * at the end.
     */
    fun initValue() {
        //配置信息
        CsjAdHolder.init(DemoConst.SITE_ID, instance, object : TTAdSdk.Callback {
            override fun success() {
                Log.e("初始化广告", "CsjAdHolder init success")
                    // The content SDKs are initialized only inside the success callback, so if
                    // CsjAdHolder fails, none of them is started.
                    DPHolder.init(instance)
                    DJXSdk.init(
                        instance,
                        DemoConst.SDK_SETTINGS_CONFIG,
                        DJXSdkConfig.Builder().build());
                    NovHolder.init(
                        instance,
                        { flag: Boolean ->
                            if (flag) {
                                // Posts a plain String event, so only subscribers that accept a
                                // String receive this success signal.
                                EventBus.getDefault().post("初始化成功")
                            } else {
                                Log.e("初始化广告", "初始化失败")
                            }
                        });
            }
            override fun fail(code: Int, msg: String) {
                // On failure the chain stops after logging, and no event is posted.
                Log.e("初始化广告", "CsjAdHolder init fail: " + code + ", " + msg)
            }
        })
        GlobalSetting.setEnableCollectAppInstallStatus(false)
            //记录是否检测到代理配置
            val proxyEnabledVPN = UtilBox.isProxyEnabled(this)
            val jvmProxyEnabled = UtilBox.isJvmProxyEnabled()
            val vpnActive = UtilBox.isVpnActive()
            // The flag is true if any one of the three checks detects a proxy or VPN, and false
            // only when all three find none; it is rewritten each time initValue runs.
            if (proxyEnabledVPN || jvmProxyEnabled || vpnActive) {
                LocalDataConfigImpl.getLocalDataConfigImpl().setBoolean("abcdefg", true)
            } else {
                LocalDataConfigImpl.getLocalDataConfigImpl().setBoolean("abcdefg", false)
            }

        // The request runs on the IO scheduler, and its results are delivered on the main thread,
        // where the toast and the SDK calls that follow need to run.
        RetrofitManager.getInstance()
            .getApiService().getsysConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<SysConfigBean>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(model: ResponseDataBaseBean<SysConfigBean>) {
                        // A code of 1 is the only success value; any other code shows the server
                        // message and reports it.
                        if (model.getCode() == 1) {
                            val myAppInfo = MySelfInfo.getInstance()
                            myAppInfo.setInit_ad(model.getData().getInit_ad())
                            // The WindMill ad SDK is started only when the server sets init_ad to
                            // 1, and that value is stored in MySelfInfo in either case.
                            if (model.getData().getInit_ad() == 1) {
                                val customMap: MutableMap<String?, String?> = HashMap<String?, String?>()
                                customMap.put("channel", "yingyongbao")
                                WindMillAd.sharedAds()
                                val windMillAd: WindMillAd = WindMillAd.sharedAds()
                                // These user attributes are fixed values and are not read from any
                                // user setting.
                                windMillAd.setUserAge(18)
                                windMillAd.setAdult(true) // 设置是否为成年人
                                windMillAd.setPersonalizedAdvertisingOn(true) // 用户个性化广告推荐
                                windMillAd.setIsAgeRestrictedUser(WindMillUserAgeStatus.WindAgeRestrictedStatusNO) // 设置是否为受年龄限制的用户
                                windMillAd.setUserGDPRConsentStatus(WindMillConsentStatus.ACCEPT) // 设置用户 GDPR 授权状态
                                // The app id comes from the config response, so this SDK cannot
                                // start before the request succeeds.
                                windMillAd.startWithAppId(
                                        context,
                                        model.getData().getSigmob_appid(),
                                        WMAdConfig.Builder()
                                                .customController(object : WMCustomController() {
                                                })
                                                .build()
                                )
                                // The custom map is passed in after startWithAppId.
                                windMillAd.initCustomMap(customMap)
                            }
                            //初始化友盟
                            UMConfigure.setLogEnabled(true)
                            // Both the app key and the channel reach preInit before UmInitConfig
                            // runs the full initialization.
                            UMConfigure.preInit(applicationContext, model.getData().getYoumeng_appkey(), "yingyongbao")

                            UmInitConfig().UMinit(applicationContext)

                        } else {
                            ToastUtils.showToastLong(context, model.getMsg())
                            UtilBox.postRecordError(context, model.getMsg())
                        }
                }
                override fun onError(e: Throwable) {
                    // If the throwable has no message, Kotlin's toString on null sends the text
                    // "null".
                    UtilBox.postRecordError(context, e.message.toString())
                }

                override fun onComplete() {}
                    })


        //网络初始化
        val config: HttpConfig = HttpConfig()
        config.setAgent(true)
        config.setDebug(true)
        config.setTagName("ansen")
        config.addCommonField("pf", "android")
        config.addCommonField("version_code", "1")
        // Every request made through HTTPCaller after this point uses this config, which has two
        // common fields: pf=android and version_code=1.
        HTTPCaller.getInstance().setHttpConfig(config)

        val autoSizeConfig = AutoSizeConfig.getInstance()
        // Removes these SDK activities from AutoSize density adaptation, so they keep the system's
        // own sizing.
        autoSizeConfig.externalAdaptManager
            .addCancelAdaptOfActivity(Stub_Activity::class.java)
            .addCancelAdaptOfActivity(Stub_SingleTask_Activity::class.java)
            .addCancelAdaptOfActivity(Stub_SingleTask_Activity_T::class.java)
            .addCancelAdaptOfActivity(Stub_Standard_Activity::class.java)
            .addCancelAdaptOfActivity(Stub_Standard_Activity_T::class.java)
            .addCancelAdaptOfActivity(Stub_Standard_Landscape_Activity::class.java)
            .addCancelAdaptOfActivity(Stub_Standard_Portrait_Activity::class.java)

        autoSizeConfig.externalAdaptManager
            .addCancelAdaptOfActivity(AppPrivacyPolicyActivity::class.java)
            .addCancelAdaptOfActivity(AppDetailInfoActivity::class.java)
            .addCancelAdaptOfActivity(TTDelegateActivity::class.java)
            .addCancelAdaptOfActivity(JumpKllkActivity::class.java)
            .addCancelAdaptOfActivity(DownloadTaskDeleteActivity::class.java)
            .addCancelAdaptOfActivity(JumpUnknownSourceActivity::class.java)


    }


    //关于app进入后台时间计算
    class DemoLife : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
            weakTopActivity = WeakReference(activity)
        }

        override fun onActivityStarted(activity: Activity) {
            // When an activity is started, the count goes up; the first start after a stop to 0 is
            // the return from the background.
            activityCount++
            // Activity前台流程
            if (activityCount == 1) {
                if (!isForeground) {
                    // Example: the app is backgrounded at backtime 1,000,000 and returns at
                    // 1,040,000, so cha is 40,000, which is at least 30,000 and reopens the
                    // splash; a return at 1,020,000 gives 20,000, and no splash is shown.
                    val backTime = LocalDataConfigImpl.getLocalDataConfigImpl().getLong("backtime", 0)
                    val nowTime = System.currentTimeMillis()
                    val cha = nowTime - backTime
                    Log.e("测试Activity数量", "$backTime------------------$nowTime--------------$cha")
                    if (cha >= 30 * 1000) {
                        Log.e("测试Activity数量", "启动开屏")
                        val intent = Intent(context, SplashActivity::class.java)
                        // A new task is required because the activity is started from the
                        // application context, not from an activity.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.putExtra("huanxing", 1)
                        context.startActivity(intent)
                        // isForeground becomes true again only on this splash branch.
                        isForeground = true
                    }
                    // backtime is cleared on every return, so the next gap is measured from the
                    // next time the app goes to the background.
                    LocalDataConfigImpl.getLocalDataConfigImpl().setLong("backtime", 0L)
                }
            }
        }

        override fun onActivityResumed(activity: Activity) {
            weakTopRunningActivity = WeakReference(activity)
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
            activityCount--
            Log.e("测试Activity数量",activityCount.toString())
            // A count of 0 means the last visible activity has stopped.
            if (activityCount == 0) {
                //当为0的时候说明App已进入后台
                val backTime =
                    LocalDataConfigImpl.getLocalDataConfigImpl().getLong("backtime", 0)
                // Only an unset value of 0 is overwritten; the return to the foreground clears it.
                if (backTime == 0L) {
                    LocalDataConfigImpl.getLocalDataConfigImpl().setLong("backtime", System.currentTimeMillis())
                }
                Log.e("测试Activity数量",backTime.toString())
                // Marks the app as in the background, so the next start that brings the count back
                // to 1 runs the time check.
                isForeground = false
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }


}
