package com.meldemex.redapplebook.views

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import com.meldemex.redapplebook.R
import com.meldemex.redapplebook.model.MySelfInfo
import com.meldemex.redapplebook.utils.LocalDataConfigImpl

import java.util.UUID

/**
 * Login by phone or name: any non-empty input logs in as the user whose uuid is derived from it,
 * so the same input is always the same user. A success stores "useruuid" and MySelfInfo's uid,
 * runs the login listener and closes.
 */
class LoginDialog(activity: Activity) : Dialog(activity) {

    private var loginListener: Runnable? = null

    fun setLoginListener(r: Runnable): LoginDialog {
        loginListener = r
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_login)
        setTitle("登录")
        findViewById<Button>(R.id.btn_login).setOnClickListener {
            val input = findViewById<EditText>(R.id.et_login_name).text.toString().trim()
            if (input.isEmpty()) {
                Toast.makeText(context, "请输入手机号或昵称", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val uuid = UUID.nameUUIDFromBytes(input.toByteArray()).toString()
            LocalDataConfigImpl.getLocalDataConfigImpl().setString("useruuid", uuid)
            MySelfInfo.getInstance().setUid(uuid)
            loginListener?.run()
            dismiss()
        }
    }
}
