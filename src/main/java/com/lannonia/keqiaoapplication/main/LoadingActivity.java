/*
 * Shows a splash screen, waits about two seconds with a handler countdown, then either shows a
 * non-cancelable terms and privacy dialog or goes straight to MainActivity. The countdown runnable
 * and the activity share the time counter and the handler. onCreate starts the countdown, each
 * tick reposts itself until the counter reaches zero, and onDestroy removes it so no dialog or
 * navigation fires after the page is gone. Agreeing stores a flag in shared preferences before the
 * main page opens.
 */
package com.lannonia.keqiaoapplication.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.lannonia.keqiaoapplication.R;
import com.lannonia.keqiaoapplication.ui.activity.WebActivity;
import com.lannonia.keqiaoapplication.utils.Constants;
import com.lannonia.keqiaoapplication.utils.Tools;

public class LoadingActivity extends AppCompatActivity {

    //初始化倒计时时间
    int time=2;

    /**
     * Created during field initialisation on the main thread, so it posts to the main looper and
     * the dialog is built on the UI thread.
     */
    private Handler handler=new Handler();

    //倒计时任务
    private Runnable runnable=new Runnable() {
        @Override
        public void run() {

            //循环-1
            time--;
            // The counter is checked after decrementing, so the runnable runs exactly as many
            // times as the starting value of time.
            if(time>0){
                //延迟1000ms重复调用
                handler.postDelayed(this,1000);
            }else{
                //隐私政策
                privacyDlg();

                //当时间到0时，停止重复调用
                handler.removeCallbacks(runnable);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        //     主页面延迟显示
        handler.postDelayed(runnable, 1000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 页面关闭或重建时取消倒计时，避免在已销毁的页面上弹窗或跳转
        handler.removeCallbacks(runnable);
    }

    public void privacyDlg() {
        // On a first launch the user must explicitly agree; otherwise the else branch skips the
        // dialog entirely.
        if (Tools.isFirstOpen(LoadingActivity.this)) {

            SpannableString msp = new SpannableString("请你务必审慎阅读、充分理解“服务协议”和“隐私政策”各类条款,你可以在设置中查看变更、删除个人信息并管理你的授权，请阅读《用户协议》和《隐私政策》了解详细信息,如你同意，请点击“同意”开始接受我们的服务。");
            // Offsets 60–66 and 67–73 are character positions in the message above, so editing the
            // text without updating them moves the links and colours onto other characters. Both
            // spans open WebActivity with the same page under Constants.webBaseUrl.
            msp.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(LoadingActivity.this, WebActivity.class);
                    intent.putExtra("url", Constants.webBaseUrl + "/kq/#/pages/set/state");
                    startActivity(intent);

                }
            }, 60, 66, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            msp.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(LoadingActivity.this, WebActivity.class);
                    intent.putExtra("url", Constants.webBaseUrl + "/kq/#/pages/set/state");
                    startActivity(intent);
                }
            }, 67, 73, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            // Colours the same ranges as the clickable spans so the tappable text stands out.
            msp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorAuxiliary)), 60, 66, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            msp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorAuxiliary)), 67, 73, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            TextView textView = new TextView(LoadingActivity.this);
            textView.setText(msp);
            textView.setTextColor(getResources().getColor(R.color.colorMain));
            textView.setPadding(20, 10, 10, 10);

            // Without LinkMovementMethod the ClickableSpans would be drawn but would not receive
            // taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());

            TextView title = new TextView(this);
            title.setGravity(Gravity.CENTER);
            title.setTextColor(getResources().getColor(R.color.colorMain));
            title.setPadding(5, 40, 5, 5);
            title.setText("服务协议和隐私政策");

            // setCancelable(false) blocks back presses and outside taps, so the dialog only closes
            // through one of its two buttons.
            new AlertDialog.Builder(this)
                    .setCustomTitle(title)
                    .setView(textView)
                    .setCancelable(false)
                    .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss(); //关闭dialog
                            // apply writes the flag asynchronously. Finishing after starting
                            // MainActivity keeps the splash off the back stack.
                            SharedPreferences spf = getSharedPreferences("first_open", MODE_PRIVATE);
                            SharedPreferences.Editor editor = spf.edit();
                            editor.putString("first_open", "yes");
                            editor.apply(); //提交设置
                            Intent intent = new Intent(LoadingActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    })
                    .setNegativeButton("暂不使用", new DialogInterface.OnClickListener() {
                        // Declining only finishes this activity and stores nothing.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // 取消
                            finish();
                        }
                    })
                    .show();
        } else {
            // Returning users go straight to MainActivity, and finishing here keeps the splash off
            // the back stack.
            Intent mainIntent = new Intent(LoadingActivity.this, MainActivity.class);
            LoadingActivity.this.startActivity(mainIntent);
            LoadingActivity.this.finish();
        }
    }
}
