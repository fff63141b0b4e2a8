/*
 * Runs the phone-verification step before registration. The user enters an 11-digit number
 * starting with 1 and requests an SMS code, and can move on only when the typed code equals the
 * string the server returned. onIdentify starts a background countdown thread and an HTTP GET side
 * by side, and both report to the main thread through the shared handler: what=1 carries the
 * remaining seconds, and what=2 resets the button and interrupts the countdown. The server's reply
 * is kept in identifyTxt, which onNextClick compares with the user's input before passing the
 * phone and the incoming flag on to RegisterActivity.
 */
package com.solrolin.fybanks.b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.UriUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 短信验证
 */
public class IdentifyActivity extends BaseActivity {

    /**
     * Taken from the launching intent (0 when absent) and only forwarded to RegisterActivity; this
     * screen never branches on it.
     */
    private int flag;
    @ViewInject(click = "onBack", id = R.id.iv_reg_previous)
    private ImageView iv_reg_previous;
    @ViewInject(id = R.id.txt_identify_code)
    private EditText txtIdentify;
    @ViewInject(click = "onIdentify", id = R.id.btn_identify_code)
    private Button identifyBtn;
    @ViewInject(id = R.id.txtMobilephone)
    private EditText txtMobilephone;
    @ViewInject(click = "onNextClick", id = R.id.btnNext)
    private Button nextBtn;
    /**
     * Starting value of the countdown; the thread posts every value from count down to 0
     * inclusive, so 60 gives 61 messages spread over about 60 seconds.
     */
    private int count = 60;//定义秒
    /**
     * Expected verification code, filled only by a successful reply that is not a status code; it
     * stays empty until then.
     */
    private String identifyTxt = "";
    //声明一个Thread类对象，用来在程序中启动线程
    private Thread myThread = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identify_phone);
        app.addActivity1(this);
        flag = getIntent().getIntExtra("flag", 0);

    }

    /**
     * Checks run in a fixed order (phone empty, phone format, code empty, code mismatch), and the
     * first failure shows a toast, focuses the field and stops.
     */
    public void onNextClick(View v) {
        String mobilephone = txtMobilephone.getText().toString();

        // 2.1判断手机号中是否全为数字
        Pattern ptn = Pattern.compile("^[1]\\d{10}$");
        // The pattern needs exactly a leading 1 and ten more digits, so "10000000000" matches
        // while a 10-digit string or one with spaces or dashes fails.
        Matcher mat = ptn.matcher(mobilephone);

        if (StringUtils.isEmpty(mobilephone)) {
            Toast.makeText(this, "请输入'手机号'", Toast.LENGTH_SHORT).show();
            txtMobilephone.requestFocus();
        } else if (!mat.matches()) {
            Toast.makeText(this, "手机号有误或者含有非法字符", Toast.LENGTH_SHORT).show();
            txtMobilephone.requestFocus();
        } else {
            String identifyText = txtIdentify.getText().toString();
            if (StringUtils.isEmpty(identifyText)) {
                Toast.makeText(this, "请输入'验证码'", Toast.LENGTH_SHORT).show();
                txtIdentify.requestFocus();
            } else if (!identifyText.equals(identifyTxt)) {
                Toast.makeText(this, "验证码输入有误...", Toast.LENGTH_SHORT).show();
                txtIdentify.requestFocus();
            } else {
                Intent intent = new Intent(IdentifyActivity.this, RegisterActivity.class);
                intent.putExtra("phone", mobilephone);
                intent.putExtra("flag", flag);
                startActivity(intent);

            }
        }
    }

    /**
     * Uses the same phone checks as onNextClick, then starts the countdown and sends the request
     * at once, without waiting for the reply.
     */
    public void onIdentify(View v) {

        String mobilephone = txtMobilephone.getText().toString();

        // 2.1判断手机号中是否全为数字
        Pattern ptn = Pattern.compile("^[1]\\d{10}$");
        Matcher mat = ptn.matcher(mobilephone);

        if (StringUtils.isEmpty(mobilephone)) {
            Toast.makeText(this, "请输入'手机号'", Toast.LENGTH_SHORT).show();
            txtMobilephone.requestFocus();
        } else if (!mat.matches()) {
            Toast.makeText(this, "手机号有误或者含有非法字符", Toast.LENGTH_SHORT).show();
            txtMobilephone.requestFocus();
        } else {

            //定时器自身的线程，每秒发送一次剩余秒数
            myThread = new Thread(new Runnable() {
                public void run() {
                    try {

                        // The countdown posts first and then sleeps, so the button shows 60 at
                        // once, then 59 a second later, and so on down to 0.
                        for (int i = count; i >= 0; i--) {
                            Message msg = new Message();
                            msg.what = 1;
                            Bundle bundle = new Bundle();
                            bundle.putInt("second", i);
                            msg.setData(bundle);
                            handler.sendMessage(msg);

                            // An interrupt from the what=2 branch of the handler arrives here as
                            // InterruptedException, which the catch below absorbs, ending the
                            // loop.
                            Thread.sleep(1000);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            myThread.start();

            FinalHttp http = new FinalHttp();
            // One retry and a timeout value of 50000 are set on this client only; a new FinalHttp
            // is built on each click.
            http.configRequestExecutionRetryCount(1);
            http.configTimeout(50000);
            AjaxParams regParam = new AjaxParams();
            regParam.put("phone", mobilephone);
            regParam.put("type", "1");
            http.get(UriUtils.buildAPIUrl("sms/sc"), regParam, new BaseAjaxCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);

                    // A null or empty reply does nothing: the countdown keeps running and
                    // identifyTxt keeps its old value.
                    if (t != null && !t.equals("")) {
                        // "-1", "-2" and "-3" are status replies; each shows its own toast and
                        // posts what=2 so the button becomes usable again at once.
                        if (t.equals("-1")) {
                            Toast.makeText(IdentifyActivity.this, "手机号有误或者含有非法字符...", Toast.LENGTH_SHORT).show();
                            //暂停线程
                            Message msg = new Message();
                            msg.what = 2;
                            handler.sendMessage(msg);

                        } else if (t.equals("-2")) {
                            Toast.makeText(IdentifyActivity.this, "账号已存在...", Toast.LENGTH_SHORT).show();
                            //暂停线程
                            Message msg = new Message();
                            msg.what = 2;
                            handler.sendMessage(msg);
                        } else if (t.equals("-3")) {
                            Toast.makeText(IdentifyActivity.this, "此号码超过当日发送数量...", Toast.LENGTH_SHORT).show();
                            //暂停线程
                            Message msg = new Message();
                            msg.what = 2;
                            handler.sendMessage(msg);
                        } else if (t.indexOf("html") != -1) {
                            Toast.makeText(IdentifyActivity.this, "网络不佳，请求失败...", Toast.LENGTH_SHORT).show();
                            Message msg = new Message();
                            msg.what = 2;
                            handler.sendMessage(msg);
                        } else {
                            // Any other non-empty reply is taken as the code that onNextClick
                            // compares against.
                            identifyTxt = t;
                        }

                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    //暂停线程
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            });
        }

    }

    public void onBack(View v) {
        finish();
    }


    /**
     * Built with the no-argument constructor while the activity is created, so it is tied to the
     * main thread and may touch identifyBtn.
     */
    private Handler handler = new Handler() {
        //重写接受消息函数
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String txt;
                    // Reaching 0 brings back the clickable blue "获取验证码" state, the same look as
                    // the what=2 branch.
                    if (msg.getData().getInt("second") == 0) {
                        identifyBtn.setClickable(true);
                        txt = "获取验证码";
                        identifyBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_blue_bg));
                    } else {
                        // While seconds remain the button is disabled and grey; for example 42
                        // shows "42秒后重发".
                        identifyBtn.setClickable(false);
                        txt = msg.getData().getInt("second") + "秒后重发";
                        identifyBtn.setBackgroundColor(getResources().getColor(R.color.gray));
                    }

                    identifyBtn.setText(txt);


                    break;
                case 2:
                    txt = "获取验证码";
                    // Stops the countdown thread so that later what=1 messages do not overwrite
                    // the reset label.
                    myThread.interrupt();
                    identifyBtn.setText(txt);
                    identifyBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_blue_bg));
                    identifyBtn.setClickable(true);

                    break;

                default:
                    break;
            }
        }
    };

}
