/*
 * Collects a recipient's name, email, phone and message, checks them in a fixed order, and posts
 * them as an email invitation to the linkinvite/email API. Views and their click handlers are
 * bound through the ViewInject annotations: onBtnClick handles back and the switch to the SMS
 * form, while sendInvite validates and sends the request. A progress dialog covers the request. On
 * success RequestSendActivity opens and this screen closes; on failure a message built from the
 * error number appears and the form stays open for another try.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.UriUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * Email邀请
 */
public class LinkInviteEmailActivity extends BaseActivity {

    @ViewInject(id = R.id.txt_receive_name)
    private EditText txtReceiveName;
    @ViewInject(id = R.id.txt_receive_phone)
    private EditText txtReceivePhone;
    @ViewInject(id = R.id.txt_receive_email)
    private EditText txtReceiveEmail;
    @ViewInject(id = R.id.txt_receive_message)
    private EditText txtReceiveMessage;
    /**
     * The click attribute names the public method called for this view, so renaming onBtnClick or
     * sendInvite means changing these annotations too.
     */
    @ViewInject(click = "onBtnClick", id = R.id.btn_previous)
    private ImageView btnPrevious;
    @ViewInject(click = "sendInvite", id = R.id.btn_send_invite)
    private Button btnSendInvite;
    @ViewInject(click = "onBtnClick", id = R.id.btn_sms_invite)
    private Button btnSmsInvite;
    /**
     * Created only when validation passes, and dismissed in both request callbacks.
     */
    private ProgressDialog pd;
    private FinalHttp http;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_invite_email);
    }

    public void onBtnClick(View v) {

        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_previous:
                finish();
                break;
            // Opens the SMS form and finishes this one, so the two invite screens replace each
            // other instead of stacking.
            case R.id.btn_sms_invite:
                intent.setClass(LinkInviteEmailActivity.this, LinkInviteSmsActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    public void sendInvite(View v) {
        String receiveName = txtReceiveName.getText().toString();
        String receivePhone = txtReceivePhone.getText().toString();
        String receiveEmail = txtReceiveEmail.getText().toString();
        String receiveMessage = txtReceiveMessage.getText().toString();
        // Accepts 11 digits starting with 1 whose second digit is 3, 4, 5 or 8; e.g. 13812345678
        // matches, while 12812345678 and 1381234567 do not.
        Pattern phonePtn = Pattern.compile("^[1][3458]\\d{9}$");
        Matcher phoneMatch = phonePtn.matcher(receivePhone);
        Pattern emailPtn = Pattern.compile("^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
        Matcher emailMatch = emailPtn.matcher(receiveEmail);

        // Checks stop at the first failure, which shows a toast and focuses that field, in this
        // order: name, email present, email format, phone present, phone format, message; no
        // request is sent unless all pass.
        if (StringUtils.isEmpty(receiveName)) {
            Toast.makeText(LinkInviteEmailActivity.this, "请输入'姓名'", Toast.LENGTH_SHORT).show();
            txtReceiveName.requestFocus();
        } else if (StringUtils.isEmpty(receiveEmail)) {
            Toast.makeText(LinkInviteEmailActivity.this, "请输入'电子邮件'", Toast.LENGTH_SHORT).show();
            txtReceiveEmail.requestFocus();
        } else if (!emailMatch.matches()) {
            Toast.makeText(LinkInviteEmailActivity.this, "电子邮件有误或者含有非法字符", Toast.LENGTH_SHORT).show();
            txtReceiveEmail.requestFocus();
        } else if (StringUtils.isEmpty(receivePhone)) {
            Toast.makeText(LinkInviteEmailActivity.this, "请输入'手机号'", Toast.LENGTH_SHORT).show();
            txtReceivePhone.requestFocus();
        } else if (!phoneMatch.matches()) {
            Toast.makeText(LinkInviteEmailActivity.this, "手机号有误或者含有非法字符", Toast.LENGTH_SHORT).show();
            txtReceivePhone.requestFocus();
        } else if (StringUtils.isEmpty(receiveMessage)) {
            Toast.makeText(LinkInviteEmailActivity.this, "请输入'邀请留言'", Toast.LENGTH_SHORT).show();
            txtReceiveMessage.requestFocus();
        } else {
            pd = new ProgressDialog(LinkInviteEmailActivity.this);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setMessage("加载中...");
            pd.show();
            AjaxParams inviteParam = new AjaxParams();
            inviteParam.put("receiverName", receiveName);
            inviteParam.put("receiverMobilephone", receivePhone);
            inviteParam.put("content", receiveMessage);
            inviteParam.put("receiverEmail", receiveEmail);
            // The sid from app is sent with every invite along with the four form values.
            inviteParam.put("sid", app.getSid());
            http = new FinalHttp();
            http.post(UriUtils.buildAPIUrl("linkinvite/email"), inviteParam, new BaseAjaxCallBack() {
                @Override
                public void onSuccess(String response) {
                    pd.dismiss();
                    Toast.makeText(LinkInviteEmailActivity.this, "邀请发送成功!", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(LinkInviteEmailActivity.this, RequestSendActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                    pd.dismiss();
                    // The error number becomes text through CommonEnum.ReturnCode.findLabel; the
                    // activity stays open so the user can send again.
                    Toast.makeText(LinkInviteEmailActivity.this, "邀请发送失败！"
                            + CommonEnum.ReturnCode.findLabel(errorNo), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
