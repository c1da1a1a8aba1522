package com.meldemex.redapplebook.newactivity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import com.meldemex.redapplebook.R
import com.meldemex.redapplebook.newactivity.bean.FirstCloseBeen
import com.meldemex.redapplebook.util.SharedPreferencesUtils

import org.greenrobot.eventbus.EventBus

/**
 * Launcher. Asks for consent once on the first launch, then opens the main screen. Started with
 * huanxing=1 after a return from the background, it shows itself and then closes, back to the
 * screen the user left.
 */
class SplashActivity : BaseActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_splash)
    }

    override fun initData() {
        if (intent.getIntExtra("huanxing", 0) == 1) {
            Handler(Looper.getMainLooper()).postDelayed({ finish() }, 1500)
            return
        }
        val sharedPreferencesUtils = SharedPreferencesUtils(this)
        if (sharedPreferencesUtils.getParam("firstLaunch", true) as Boolean) {
            AlertDialog.Builder(this)
                .setTitle("用户协议与隐私政策")
                .setMessage("请阅读并同意用户协议与隐私政策后开始使用。")
                .setCancelable(false)
                .setPositiveButton("同意") { _, _ ->
                    sharedPreferencesUtils.setParam("firstLaunch", false)
                    EventBus.getDefault().post(FirstCloseBeen("刷新初始化"))
                    goMain()
                }
                .setNegativeButton("不同意") { _, _ -> finish() }
                .show()
        } else {
            goMain()
        }
    }

    override fun setListener() {}

    private fun goMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
