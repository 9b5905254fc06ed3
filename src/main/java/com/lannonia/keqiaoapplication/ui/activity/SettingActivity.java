/*
 * Drives the settings screen with a single click handler that switches on the clicked view's id.
 * One option toggles the "isnew_open" preference between "0" and "1" and swaps the icon to match.
 * Others open web pages in WebActivity or open AboutActivity. Logging out sends a DELETE request
 * with the session cookie, and its callback clears the stored login fields and
 * Constants.jSESSIONID before closing the screen.
 */
package com.lannonia.keqiaoapplication.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lannonia.keqiaoapplication.R;
import com.lannonia.keqiaoapplication.utils.Constants;
import com.lannonia.keqiaoapplication.utils.HttpUtil;
import com.lannonia.keqiaoapplication.utils.Tools;

import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView back;
    ImageView newmessage;
    RelativeLayout account;
    ImageView exit;
    RelativeLayout about;
    RelativeLayout disclaimer;
    /**
     * One client per activity, and its delete callback is installed in the exit branch of onClick.
     */
    HttpUtil mHttpUtil = new HttpUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        newmessage = findViewById(R.id.newmessage);
        newmessage.setOnClickListener(this);
        account = findViewById(R.id.account);
        account.setOnClickListener(this);
        exit = findViewById(R.id.exit);
        exit.setOnClickListener(this);
        about = findViewById(R.id.about);
        about.setOnClickListener(this);
        disclaimer = findViewById(R.id.disclaimer);
        disclaimer.setOnClickListener(this);
        SharedPreferences sharedPreferences = getSharedPreferences("isnew_open", Context.MODE_PRIVATE);
        // A missing preference defaults to "0", which shows the open icon.
        String isnew_open = sharedPreferences.getString("isnew_open", "0");
        if (isnew_open.equals("0")) {
            newmessage.setImageResource(R.mipmap.open);
        } else {
            newmessage.setImageResource(R.mipmap.close);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.newmessage:
                SharedPreferences sharedPreferences = getSharedPreferences("isnew_open", Context.MODE_PRIVATE);
                String isnew_open = sharedPreferences.getString("isnew_open", "0");
                // Any stored value other than "0" is treated as the "1" state and flips back to
                // "0".
                if (isnew_open.equals("0")) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("isnew_open", "1");
                    editor.apply();
                    newmessage.setImageResource(R.mipmap.close);
                } else {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("isnew_open", "0");
                    editor.apply();
                    newmessage.setImageResource(R.mipmap.open);
                }
                break;
            case R.id.account:
                // Tools.isLogin chooses between the profile page and the login page, both shown
                // through WebActivity's "url" extra.
                if (Tools.isLogin(SettingActivity.this)) {
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("url", Constants.webBaseUrl + "/kq/#/pages/set/myInfo");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("url", Constants.webBaseUrl + "/kq/#/pages/login/LogIn");
                    startActivity(intent);
                }
                break;
            case R.id.exit:
                // The request has no parameters, only a cookie header. With an empty session id
                // the header is just "JSESSIONID=".
                HashMap<String, String> params = new HashMap<String, String>();
                Map<String, String> errHeaders = new HashMap<String, String>();
                errHeaders.put("Cookie", "JSESSIONID=" + Constants.jSESSIONID);
                mHttpUtil.delete(Constants.LoginoutUrl, params, errHeaders);
                mHttpUtil.setdTraceCallBack(new HttpUtil.deleteCallBack() {
                    @Override
                    public void calldelete(String s) {
                        // The four login keys are overwritten with empty strings rather than
                        // removed, and the in-memory session id is blanked too.
                        SharedPreferences.Editor editor = getSharedPreferences("login", Context.MODE_PRIVATE).edit();
                        editor.putString("username", "");
                        editor.putString("password", "");
                        editor.putString("userid", "");
                        editor.putString("userphoto", "");
                        editor.apply();
                        Constants.jSESSIONID = "";
                        finish();
                    }
                });
                break;
            case R.id.about:
                Intent intent1 = new Intent(this, AboutActivity.class);
                startActivity(intent1);
                break;
            case R.id.disclaimer:
                Intent intent3 = new Intent(this, WebActivity.class);
                intent3.putExtra("url", Constants.webBaseUrl + "/kq/#/pages/set/state");
                startActivity(intent3);
                break;
            default:
                // Ids not handled above show a short toast saying the feature is still being
                // developed.
                Toast.makeText(this, "功能正在研发中...", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
