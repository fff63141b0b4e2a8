/*
 * Collects a recipient's name and phone plus an editable invitation message and posts them to the
 * linkinvite/sms API. onCreate prefills the message by putting the logged-in user's name into
 * defaultMessage. onBtnClick handles back and the switch to the email form, and sendInvite
 * validates the fields and sends them. On success RequestSendActivity opens and this screen
 * finishes; on failure a message derived from the error number appears and the form stays.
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
 * 短信邀请
 */
public class LinkInviteSmsActivity extends BaseActivity {

    @ViewInject(id = R.id.txt_receive_name)
    private EditText txtReceiveName;
    @ViewInject(id = R.id.txt_receive_phone)
    private EditText txtReceivePhone;
    @ViewInject(id = R.id.txt_receive_message)
    private EditText txtReceiveMessage;
    @ViewInject(click = "onBtnClick", id = R.id.btn_previous)
    private ImageView btnPrevious;
    @ViewInject(click = "sendInvite", id = R.id.btn_send_invite)
    private Button btnSendInvite;
    @ViewInject(click = "onBtnClick", id = R.id.btn_email_invite)
    private Button btnEmailInvite;
    private ProgressDialog pd;
    private FinalHttp http;
    /**
     * %s is filled with the logged-in user's name. The prefilled message text is built from this
     * template.
     */
    private String defaultMessage = "我是%s,正在安家通构建房源合作人脉,特邀你加入.登录anjia.example添加我为人脉，我们就可以合作啦！";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_invite_sms);
        // Runs right after setContentView and reads txtReceiveMessage, so the injected view must
        // already be bound by then; the name from app.getLoginUser() replaces %s.
        txtReceiveMessage.setText(String.format(defaultMessage, app.getLoginUser().getName()));
    }

    public void onBtnClick(View v) {

        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_previous:
                finish();
                break;
            // Same swap as the email form's SMS button: the other form opens and this one
            // finishes.
            case R.id.btn_email_invite:
                intent.setClass(LinkInviteSmsActivity.this, LinkInviteEmailActivity.class);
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

        // Same phone rule as the email form: 11 digits, the first 1, the second one of 3, 4, 5 or
        // 8.
        Pattern ptn = Pattern.compile("^[1][3458]\\d{9}$");
        Matcher mat = ptn.matcher(receivePhone);

        // Only name and phone are checked, in that order; the message field is sent as it stands,
        // with no check.
        if (StringUtils.isEmpty(receiveName)) {
            Toast.makeText(LinkInviteSmsActivity.this, "请输入'姓名'", Toast.LENGTH_SHORT).show();
            txtReceiveName.requestFocus();
        } else if (StringUtils.isEmpty(receivePhone)) {
            Toast.makeText(LinkInviteSmsActivity.this, "请输入'手机号'", Toast.LENGTH_SHORT).show();
            txtReceivePhone.requestFocus();
        } else if (!mat.matches()) {
            Toast.makeText(LinkInviteSmsActivity.this, "手机号有误或者含有非法字符", Toast.LENGTH_SHORT).show();
            txtReceivePhone.requestFocus();
        } else {
            pd = new ProgressDialog(LinkInviteSmsActivity.this);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setMessage("加载中...");
            pd.show();
            AjaxParams inviteParam = new AjaxParams();
            inviteParam.put("receiverName", receiveName);
            inviteParam.put("receiverMobilephone", receivePhone);
            // The content sent is the current text of txtReceiveMessage, including any edits.
            inviteParam.put("content", txtReceiveMessage.getText().toString());
            inviteParam.put("sid", app.getSid());
            http = new FinalHttp();
            http.post(UriUtils.buildAPIUrl("linkinvite/sms"), inviteParam, new BaseAjaxCallBack() {
                @Override
                public void onSuccess(String response) {
                    pd.dismiss();
                    Toast.makeText(LinkInviteSmsActivity.this, "邀请发送成功!", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(LinkInviteSmsActivity.this, RequestSendActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                    // Failure keeps the form, including any edited message, so sending again uses
                    // the same text.
                    pd.dismiss();
                    Toast.makeText(LinkInviteSmsActivity.this, "邀请发送失败！"
                            + CommonEnum.ReturnCode.findLabel(errorNo), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
