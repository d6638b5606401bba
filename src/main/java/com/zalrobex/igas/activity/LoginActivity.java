/*
 * Checks that the phone and password fields are not empty, then posts them to user/login. On the
 * success code it stores the returned user in App, records the login state in shared preferences,
 * opens HomeActivity and closes. On errors it shows the server's message or a generic one. A
 * progress dialog covers the request, and both callback paths dismiss it.
 */
package com.zalrobex.igas.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalrobex.igas.App;
import com.zalrobex.igas.BaseActivity;
import com.zalrobex.igas.R;
import com.zalrobex.igas.pojo.UserRelatedInfoPojo;
import com.zalrobex.igas.utils.net.HttpUtil;
import com.zalrobex.igas.utils.view.DialogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录：手机号 + 密码，成功后保存用户并回到首页
 */
public class LoginActivity extends BaseActivity {

    private EditText phoneEt;
    private EditText passwordEt;
    /**
     * Separate from BaseActivity's private DialogUtil; this one owns the progress dialog for the
     * login request.
     */
    private final DialogUtil dialogUtil = new DialogUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle("登录");
        phoneEt = findViewById(R.id.phoneEt);
        passwordEt = findViewById(R.id.passwordEt);
        findViewById(R.id.loginBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
    }

    private void login() {
        // The phone is trimmed, but the password is kept as typed, so spaces in it count.
        String phone = phoneEt.getText().toString().trim();
        String password = passwordEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }
        Map<String, String> property = new HashMap<>();
        property.put("phone", phone);
        property.put("password", password);
        // Shown before the post; both callbacks dismiss it first.
        dialogUtil.showProgressDialog(this, getString(R.string.loading_tip));
        HttpUtil.post("user/login", property, new HttpUtil.HttpJSONCallBack() {
            @Override
            public void onResponse(JSONObject response) {
                dialogUtil.dismissProgressDialog();
                if (!"100000".equals(response.getString("responseCode"))) {
                    String msg = response.getString("message");
                    // A reply without a message falls back to the common error string.
                    showToast(msg == null ? getString(R.string.common_error) : msg);
                    return;
                }
                // Only the result object is mapped to UserRelatedInfoPojo; App keeps it for later
                // pages.
                App.getInstance().setUserRelatedInfo(JSON.toJavaObject(response.getJSONObject("result"), UserRelatedInfoPojo.class));
                // commit writes synchronously, so the flag is stored before HomeActivity starts.
                getSharedPreferences("STATE", Context.MODE_PRIVATE).edit().putString("LoginState", "1").commit();
                startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                // finish takes login off the back stack, so pressing back on the home page does
                // not return here.
                finish();
            }

            @Override
            public void onException(Exception exp) {
                dialogUtil.dismissProgressDialog();
                showCommonErrToast();
            }
        });
    }
}
