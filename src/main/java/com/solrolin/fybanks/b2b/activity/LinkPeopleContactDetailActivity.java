/*
 * Shows one contact's details. It starts from the PeopleMessageVO passed in the intent under
 * "people", requests that contact's full record from the "contact" API and writes it into the text
 * views. Importance labels come from a string resource, while source and customer-type labels come
 * from two more asynchronous requests. Because the three responses can arrive in any order, init
 * runs from the detail callback and again from either list callback once detailLoaded is set. The
 * buttons go back, open the edit screen through a login check, dial the mobile number, or post an
 * SMS invitation.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.B2BApp;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.PeopleBrokerUser;
import com.solrolin.fybanks.b2b.vo.PeopleCustomerInfo;
import com.solrolin.fybanks.b2b.vo.PeopleMessageVO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 人脉详情
 */
public class LinkPeopleContactDetailActivity extends BaseActivity{

    /**
     * Header text, filled with the contact's name in init.
     */
    @ViewInject(id = R.id.btn_common_friend_member)
    private TextView titleText;
    @ViewInject(id = R.id.link_contact_name)
    private TextView nameText;
    @ViewInject(id = R.id.link_contact_english_name)
    private TextView englishText;
    @ViewInject(id = R.id.link_contact_phone)
    private TextView phoneText;
    @ViewInject(id = R.id.link_contact_telephone)
    private TextView teleText;
    @ViewInject(id = R.id.link_contact_origin)
    private TextView originText;
    @ViewInject(id = R.id.link_contact_importent)
    private TextView imporText;
    @ViewInject(id = R.id.link_contact_type)
    private TextView typeText;
    @ViewInject(id = R.id.link_contact_hangye)
    private TextView hangyeText;
    @ViewInject(id = R.id.link_contact_company)
    private TextView companyText;
    @ViewInject(id = R.id.link_contact_zhiwu)
    private TextView zhiwuText;
    @ViewInject(id = R.id.link_contact_qq)
    private TextView qqText;
    @ViewInject(id = R.id.link_contact_emails)
    private TextView emailText;
    @ViewInject(id = R.id.link_contact_weixin)
    private TextView weixinText;
    @ViewInject(id = R.id.link_contact_address)
    private TextView addText;
    @ViewInject(id = R.id.link_contact_beizhu)
    private TextView beizhuText;

    /**
     * All four click bindings name onClick, which tells the views apart by id.
     */
    @ViewInject(id = R.id.btn_previous05, click="onClick")
    private ImageView backImage;
    @ViewInject(click="onClick", id = R.id.btn_edit_people)
    private ImageView editImage;
    @ViewInject(click = "onClick", id = R.id.btn_send_message)
    private Button sendMessage;
    @ViewInject(click ="onClick", id = R.id.btn_call_number)
    private Button callButton;

    private FinalHttp http;
    /**
     * Starts as the object from the launching intent and is replaced by the parsed server record;
     * the edit and call cases in onClick use whichever is current.
     */
    private PeopleMessageVO peopleVO = null;
    /**
     * imporList is filled synchronously in onCreate, but typeList and originList stay null until
     * their requests succeed; init indexes each list by a number taken from peopleVO.
     */
    private List<String> imporList;
    private List<String> typeList;
    private List<String> originList;
    private String phone = "";
    private ProgressDialog pd;
    /**
     * Set only after a non-empty detail response. The list callbacks check it so that they redraw
     * only when there is contact data to show.
     */
    private boolean detailLoaded = false;

    /**
     * The %s is replaced with the logged-in user's name in sendMessage.
     */
    private String defaultMessage = "我是%s,正在星河置业构建房源合作人脉,特邀你加入.登录portal.example添加我为人脉，我们就可以合作啦！";

    private List<PeopleBrokerUser> listOriginPeople = new ArrayList<PeopleBrokerUser>();
    private List<PeopleCustomerInfo> listCustomerPeople = new ArrayList<PeopleCustomerInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_people_detail);
        B2BApp.getInstance().addActivity1(this);
        // Runs before the detail request is started, so imporList already exists when the detail
        // callback calls init.
        getListText();
        getPeopleMessage();


    }


    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.btn_previous05:
                finish();
                break;
            case R.id.btn_send_message:  // 邀请短信
                // 调用接口发送短信
                sendMessage();
                break;
            case R.id.btn_edit_people:
                Intent intent = new Intent(LinkPeopleContactDetailActivity.this,LinkPeopleAddActivity.class);
                // Hands the value 2 under "judge" and the current contact to
                // LinkPeopleAddActivity, which decides how to use them.
                intent.putExtra("judge", 2);
                intent.putExtra("people", peopleVO);
                checkAndLogin(intent);
                break;
            case R.id.btn_call_number:

                // 拨打电话
                phone = peopleVO.getMobilePhone1();
                // Only an empty string counts as missing; any other text is dialled as is.
                // ACTION_CALL places the call directly instead of opening the dialler.
                if(! phone.equals("")) {
                    Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel://" + phone));
                    //开启系统拨号器
                    startActivity(mIntent);
                }
                else
                {
                    Toast.makeText(this, peopleVO.getName()+"号码有误", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    // 链接页面信息显示
    private void init()
    {
        if(peopleVO != null)
        {
            titleText.setText(peopleVO.getName());
            nameText.setText(peopleVO.getName());
            englishText.setText(peopleVO.getNickName());
            phoneText.setText(peopleVO.getMobilePhone1());
            teleText.setText(peopleVO.getTelPhone1());
            int origintype = peopleVO.getSourceId();
            // The source list is filled by an asynchronous request started in onCreate; if the
            // detail response arrives first, originList is still null and the source field stays
            // blank until the list arrives and init runs again.
            if(originList != null && originList.size() > 0) {
                // A value of 255 maps to the last entry, and any other value is used as a
                // zero-based index. With four sources, 255 shows originList.get(3) and sourceId 2
                // shows originList.get(2).
                if(origintype == 255) origintype = originList.size() -1;
                originText.setText(originList.get(origintype));
            }

            // Levels above 0 are one-based, so level 3 shows imporList.get(2). Level 0 shares
            // index 0 with level 1.
            if(peopleVO.getImportantLevel() == 0)
                imporText.setText(imporList.get(peopleVO.getImportantLevel()));
            else
                imporText.setText(imporList.get(peopleVO.getImportantLevel() - 1));

            int linktype = peopleVO.getCustomerType();
            if(typeList != null && typeList.size() > 0) {
                // Same mapping as the source field: 255 selects the last customer type, and other
                // values are direct indexes.
                if(linktype == 255) linktype = typeList.size() -1;
                typeText.setText(typeList.get(linktype));
            }

            hangyeText.setText(peopleVO.getIndustry());
            companyText.setText(peopleVO.getCompany());
            zhiwuText.setText(peopleVO.getPosition());
            qqText.setText(peopleVO.getQq());
            emailText.setText(peopleVO.getEmail());
            weixinText.setText(peopleVO.getWeixin());
            addText.setText(peopleVO.getAddress());
            beizhuText.setText(peopleVO.getMemo());
        }

    }

    private void getPeopleMessage()
    {
        // Precondition: the launching intent carries a PeopleMessageVO under "people", and its
        // contact id goes into the detail URL.
        peopleVO = (PeopleMessageVO) getIntent().getExtras().get("people");

        String url = UriUtils.buildAPIUrl("contact", peopleVO.getContactId());
        http = new FinalHttp();
        http.get(url, new BaseAjaxCallBack(){
            @Override
            public void onSuccess(String json) {

                // An empty response keeps the passed-in object and leaves every field unfilled,
                // because init only runs once a detail response has been received.
                if(json != null && ! json.equals(""))
                {
                    PeopleMessageVO tmp = JsonUtils.jsonToJava(PeopleMessageVO.class, json);
                    // The parsed record replaces the passed-in object entirely, so later edits and
                    // calls use the server's values.
                    peopleVO = tmp;
                    detailLoaded = true;
                    init();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    // 调用接口发送短信
    private void sendMessage()
    {
        // Name and number are read back from the text views, so they hold what init last wrote, or
        // the layout's text if init has not run yet.
        String receiveName = nameText.getText().toString();
        String receivePhone = phoneText.getText().toString();

        // An invalid number stops here, before any dialog or request is created.
        if(!isMobileNum(receivePhone))
            Toast.makeText(LinkPeopleContactDetailActivity.this, "手机号有误", Toast.LENGTH_SHORT).show();
        else {

            pd = new ProgressDialog(this);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setMessage("加载中...");
            pd.show();

            AjaxParams inviteParam = new AjaxParams();
            inviteParam.put("receiverName", receiveName);
            inviteParam.put("receiverMobilephone", receivePhone);
            // Fills the invitation template with the sender's name; the session id is sent along
            // with the receiver's name and number.
            inviteParam.put("content", String.format(defaultMessage, app.getLoginUser().getName()));
            inviteParam.put("sid", app.getSid());

            http = new FinalHttp();
            http.post(UriUtils.buildAPIUrl("linkinvite/sms"), inviteParam, new BaseAjaxCallBack() {
                @Override
                public void onSuccess(String t) {
                    // The dialog is dismissed in both the success and the failure callback, so the
                    // spinner never outlives the request.
                    pd.dismiss();
                    Toast.makeText(LinkPeopleContactDetailActivity.this, "邀请发送成功!", Toast.LENGTH_SHORT).show();
                    // 跳转邀请发送页面
                    Intent intent = new Intent(LinkPeopleContactDetailActivity.this, RequestSendActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    pd.dismiss();
                    // The failure's error number is turned into readable text through
                    // CommonEnum.ReturnCode.findLabel and added to the toast.
                    Toast.makeText(LinkPeopleContactDetailActivity.this, "邀请发送失败！" + CommonEnum.ReturnCode.findLabel(errorNo), Toast.LENGTH_SHORT).show();
                }
            });
        }

    }


    private void  checkAndLogin(Intent intent)
    {
        Intent goIntent = intent;

        // With no session id, the target intent travels as "origin_intent" to LoginActivity and
        // this screen closes. With a session id, the target starts directly.
        if(StringUtils.isEmpty(app.getSid())){
            goIntent = new Intent(this, LoginActivity.class);
            goIntent.putExtra("origin_intent", intent);
            startActivity(goIntent);
            finish();
        } else {
            startActivity(goIntent);
        }
    }

    //Date转String
    private String DateToString(Date date){
        //yyyy-MM-dd为指定的日期格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Uses the device's default time zone, so one instant can give different dates on
        // different devices.
        String str = sdf.format(date);

        return str;
    }

    /*
    验证手机格式
     */
    public static boolean isMobileNum(String mobiles) {
        // 13x、15x(除154)、180及185-189号段，后接8位数字
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
        // matches() requires the whole string to fit the pattern, so 13812345678 passes while a
        // leading + or spaces fail.
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    private void getListText()
    {
        // The only list loaded synchronously, from resources, so it never waits on the network.
        String[] impor = getResources().getStringArray(R.array.people_important);
        imporList = Arrays.asList(impor);

        getCustomerType();
        getOriginType();
    }

    private void getOriginType()
    {
        FinalHttp http = new FinalHttp();
        // The session id is added to the path when the URL is built.
        String path = UriUtils.buildAPIUrl("contact/source", app.getSid());
        http.get(path, new BaseAjaxCallBack() {
            @Override
            public void onSuccess(String json) {

                super.onSuccess(json);
                if(json != null && ! json.equals("")) {
                    // Source names are kept in response order, so a contact's sourceId has to
                    // match a position in this list.
                    listOriginPeople = com.alibaba.fastjson.JSON.parseArray(json, PeopleBrokerUser.class);
                    originList = new ArrayList<String>();
                    for( int i = 0 ; i < listOriginPeople.size(); i ++)
                    {
                        PeopleBrokerUser people = listOriginPeople.get(i);
                        originList.add(people.getName());
                    }
                    // Redraws only if the detail has already arrived; otherwise the detail
                    // callback's later init uses this list.
                    if(detailLoaded) init();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

                // Failure only delegates, so originList stays null and the source field stays
                // blank.
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    // 获取链接类型
    private void getCustomerType()
    {
        String path = UriUtils.buildAPIUrl("contact/customer", app.getSid());
        FinalHttp http = new FinalHttp();
        http.get(path, new BaseAjaxCallBack() {
            @Override
            public void onSuccess(String json) {

                super.onSuccess(json);
                if (json != null && !json.equals("")) {
                    listCustomerPeople = com.alibaba.fastjson.JSON.parseArray(json, PeopleCustomerInfo.class);
                    // A null parse result leaves typeList null, so the type field stays blank.
                    if(listCustomerPeople != null) {
                        typeList = new ArrayList<String>();
                        for (int i = 0; i < listCustomerPeople.size(); i++) {
                            PeopleCustomerInfo people = listCustomerPeople.get(i);
                            typeList.add(people.getTypeName());
                        }
                        // Same ordering rule as for sources: redraw only when detail data is
                        // present.
                        if(detailLoaded) init();

                    }
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

                // Failure only delegates, so typeList stays null and the type field stays blank.
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }





}
