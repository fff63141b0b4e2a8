/*
 * Collects a registration form for the role selected by the launching screen, validates it and
 * posts it to the broker/regchain endpoint with a chosen payment type. The phone number, password
 * and role flag come from the intent in initData, and initJDR loads the selectable node-person ids
 * from the server. List dialogs fill shared fields that onRegister reads later: sex, jdrId, and
 * blockId, which is set by a province, city, area and block chain of dialogs. onRegister builds
 * regParam and then calls onSubmit, which needs that map; the in-system payment path first fetches
 * the user's balance and only submits when it covers the role price.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.IDCard;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.ChainUserPO;
import com.solrolin.fybanks.b2b.vo.RegPramVO;
import com.solrolin.fybanks.b2b.vo.RegionInfo;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 专业注册界面
 */
public class RegisterSpecialActivity2 extends OldBaseActivity {
    /**
     * Fields marked with ViewInject are bound from the layout by id; a click value names the
     * public method of this class, taking a View, that handles taps on that view.
     */
    @ViewInject(id = R.id.tv_reg_title)
    private TextView tv_reg_title;
    @ViewInject(click = "onBack", id = R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(id = R.id.lbl_block_name)
    private TextView lblBlockName;           //地址
    @ViewInject(click = "regionClick", id = R.id.ln_city)
    private LinearLayout ln_city;            //选择城市区域
    @ViewInject(id = R.id.txtName)
    private EditText txtName;                //真实姓名
    @ViewInject(id = R.id.txt_user_id)
    private EditText txt_user_id;            //身份证号码
    @ViewInject(id = R.id.ed_adress)
    private EditText ed_adress;              //通迅地址
    @ViewInject(id = R.id.tv_nick)
    private EditText tv_nick;
    @ViewInject(id = R.id.tv_sextype)
    private TextView tv_sextype;             //性别
    @ViewInject(id = R.id.tjpeople_edit)
    private TextView txtTJName;              //推荐人
    @ViewInject(id = R.id.tjpeople_phone_edit)
    private TextView txtTJPhone;             //推荐人电话
    /**
     * Shows the node-person id that will be sent as applyUpId; initJDR fills it with the first
     * loaded id and alertJDRDialog replaces it.
     */
    @ViewInject(id = R.id.tv_jdrid)
    private TextView tv_jdrid;


    @ViewInject(click = "onClick2", id = R.id.ln_sextype)
    private LinearLayout ln_sextype;        //选择性别
    @ViewInject(click = "onClick2", id = R.id.tv_talk)
    private TextView tv_talk;               //协议
    @ViewInject(click = "onLogin", id = R.id.btnLogin)
    private Button btnLogin;                //登陆按钮
    @ViewInject(id = R.id.cb_agree)
    private CheckBox cb_agree;              //是否同意注册协议
    @ViewInject(click = "onRegister", id = R.id.bn_line)
    private Button bn_line;                 //线下支付
    @ViewInject(click = "onRegister", id = R.id.bn_online)
    private Button bn_online;               //在线支付
    @ViewInject(click = "onRegister", id = R.id.bn_insystem)
    private Button bn_insystem;             //在系统支付
    /**
     * Payment type codes passed to onSubmit and sent as payType; onSuccess branches on these same
     * three values.
     */
    private final int LINE = 1;
    private final int ONLINE = 2;
    private final int INSYSTEM = 3;

    @ViewInject(click = "onClick2", id = R.id.ln_jdr)
    private LinearLayout ln_jdr;            //节点人


    private FinalHttp http;
    private ProgressDialog pd;
    private String password;
    /**
     * Shared dialog title; each list dialog writes it just before building, so it only holds the
     * latest one.
     */
    private String title = "";
    /**
     * Id of the province picked in citySelectDialog, then overwritten with the city id picked in
     * regionDialog.
     */
    private int regionId = 0;
    /**
     * Deepest region id chosen so far, sent as blockId; 0 means no usable choice and makes
     * onRegister stop at the region check.
     */
    private int blockId = 0;
    /**
     * Dialog references are kept in fields so the item listeners created inside the dialogs can
     * dismiss them after a pick.
     */
    private AlertDialog alert = null;
    private AlertDialog alertBlock = null;
    private AlertDialog alertBlock1 = null;
    private AlertDialog alertCity = null;
    private String mobilephone = "";       //电话
    /**
     * Gender code sent as gender; "1" matches the first entry of the sex array, which initData
     * shows by default.
     */
    private String sex = "1";             //性别
    /**
     * Role code from the intent, defaulting to 0; values 2, 3 and 4 pick the screen title and the
     * role price, and the value is sent as applyChainId.
     */
    private int flag;

    /**
     * Holds whichever list dialog was opened last, the gender one or the node-person one, since
     * both methods store their dialog here.
     */
    private Dialog alertSexDialog;
    private String jdrId;
    /**
     * Node-person ids as strings, filled by initJDR; null until that request returns a non-empty
     * list.
     */
    private String[] jdrIds;
    /**
     * Built fresh on each onRegister call and completed with payType in onSubmit, so onSubmit must
     * not run before onRegister.
     */
    private AjaxParams regParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_register_info3);
        // initData runs first so flag, phone and password are set before any request; initJDR only
        // starts an asynchronous GET whose result arrives later.
        initData();
        initJDR();
    }

    private void initJDR() {
        // 节点人ID
        String url = UriUtils.buildAPIUrl("broker/getcontact", app.getSid());
        // A local FinalHttp is used here, separate from the http field that the submit and balance
        // requests reuse.
        FinalHttp http = new FinalHttp();
        BaseAjaxCallBack callBack = new BaseAjaxCallBack() {

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                // Each ChainUserPO's chainUid becomes one list entry; a null or empty result
                // leaves jdrIds and jdrId unset, and the node-person dialog then has nothing to
                // list.
                List<ChainUserPO> jdrs = JsonUtils.jsonToJavaList(ChainUserPO.class, json);
                if (jdrs == null || jdrs.size() == 0)
                    return;
                jdrIds = new String[jdrs.size()];
                for (int i = 0; i < jdrs.size(); i++) {
                    jdrIds[i] = jdrs.get(i).getChainUid() + "";
                }
                // The first id is preselected, so a user who never opens the node-person dialog
                // still sends jdrIds[0] as applyUpId.
                tv_jdrid.setText(jdrIds[0]);
                jdrId = jdrIds[0];
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

        };
        http.get(url, callBack);
    }

    private void initData() {
        // Adds this activity to the application's addActivity1 group; onLogin calls
        // app.finishAllActivity1 after starting the login screen.
        app.addActivity1(this);
        mobilephone = getIntent().getStringExtra("phone");
        flag = getIntent().getIntExtra("flag", 0);
        password = getIntent().getStringExtra("password");
        // Any flag other than 2, 3 or 4 leaves the layout's own title text in place.
        if (flag == 2) {
            tv_reg_title.setText("业主注册");
        }
        if (flag == 3) {
            tv_reg_title.setText("行长注册");
        }
        if (flag == 4) {
            tv_reg_title.setText("部长注册");
        }
        tv_sextype.setText("男");
        sex = "1";
        if (app.getLoginUser() != null) {
            txtTJName.setText(app.getLoginUser().getName());
            txtTJPhone.setText(app.getLoginUser().getMobilephone());
        }
        // TYPE_NULL keeps the keyboard off this label; its text is only set by the region dialogs.
        lblBlockName.setInputType(InputType.TYPE_NULL);
    }

    // payType为 1 2 3 ：1表示线下支付 2表示在线支付 3表示在系统支付
    public void onSubmit(final int type) {
        // type is appended to the map built by onRegister, so a second submit with the same map
        // replaces payType rather than adding a second one.
        regParam.put("payType", type + "");
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("正在提交数据...");
        pd.show();
        http = new FinalHttp();
        String url = UriUtils.buildAPIUrl("broker/regchain");
        http.post(url, regParam, new BaseAjaxCallBack() {

            @Override
            public void onSuccess(String data) {
                pd.dismiss();
                // A null body only dismisses the spinner; a status other than 0, 1, 501 or 502
                // shows nothing.
                if (data != null) {
                    RegPramVO vo = JsonUtils.jsonToJava(RegPramVO.class, data);
                    int result = vo.getStatus();
                    if (result == 0) {
                        // For status 0 the next screen depends on the pay type: 3 opens the
                        // personal center, 1 returns home to await review, 2 opens payment.
                        if (type == 3) {
                            Intent intent = new Intent(RegisterSpecialActivity2.this, PersonCenterActivity.class);
                            startActivity(intent);
                            Toast.makeText(RegisterSpecialActivity2.this, "注册成功。。。", 0).show();
                        }
                        if (type == 1) {
                            Intent intent = new Intent(RegisterSpecialActivity2.this, Home2Activity.class);
                            startActivity(intent);
                            Toast.makeText(RegisterSpecialActivity2.this, "恭喜您，提交成功，请等待管理员审核。。。", 0).show();
                        }
                        if (type == 2) {
                            Intent intent = new Intent(RegisterSpecialActivity2.this, PaymentMethodActivity.class);
                            // The amount passed to the payment screen is the price of the role
                            // given by flag; for a flag outside 2 to 4 no payMoney extra is added.
                            if (flag == 2) {
                                intent.putExtra("payMoney", CommonEnum.ChainRole.JJR.getPrice());

                            }
                            if (flag == 3) {
                                intent.putExtra("payMoney", CommonEnum.ChainRole.FHZ.getPrice());
                            }
                            if (flag == 4) {
                                intent.putExtra("payMoney", CommonEnum.ChainRole.GQR.getPrice());
                            }
                            intent.putExtra("title", "注册");
                            // The id returned by the server in RegPramVO is passed on as brokerId
                            // so the payment screen can refer to the new registration.
                            intent.putExtra("brokerId", vo.getId() + "");
                            intent.putExtra("type", "1");
                            startActivity(intent);
                        }
                    } else if (result == 1) {
                        Toast.makeText(RegisterSpecialActivity2.this, "注册失败。。。", 0).show();
                    } else if (result == 501) {
                        Toast.makeText(RegisterSpecialActivity2.this, "用户已注册。。。", 0).show();
                    } else if (result == 502) {
                        Toast.makeText(RegisterSpecialActivity2.this, "推荐人不存在或无权限。。。", 0).show();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                pd.dismiss();
                super.onFailure(t, errorNo, strMsg);
                // Network or HTTP failures dismiss the spinner and show the same message as status
                // 1.
                Toast.makeText(RegisterSpecialActivity2.this, "注册失败。。。", 0).show();
            }
        });
    }

    public void onRegister(View v) {
        // The agreement box is checked before anything else, so no field is validated and regParam
        // is not rebuilt until it is ticked.
        if (!cb_agree.isChecked()) {
            Toast.makeText(this, "您必须同意星河的协议，否则无法注册...", 0).show();
            return;
        }
        // A new map per attempt means values from an earlier, rejected attempt are not carried
        // into this one.
        regParam = new AjaxParams();
        String name = txtName.getText().toString().trim();
        String txt_user_idStr = txt_user_id.getText().toString().trim();
        String adress = ed_adress.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入'真实姓名'", 0).show();
            txtName.requestFocus();
            return;
        } else if (name.length() > 20) {
            Toast.makeText(this, "真实姓名长度为1-10个字符", 0).show();
            txtName.requestFocus();
            return;
        }

        // 身份证验证
        if (StringUtils.isEmpty(txt_user_idStr)) {
            Toast.makeText(getApplicationContext(), "身份证号不能为空...", Toast.LENGTH_SHORT).show();
            txt_user_id.requestFocus();
            return;
        }

        // IDCard.IDCardValidate returns a string, and only the exact value "YES" counts as valid;
        // any other result stops the form.
        if (!IDCard.IDCardValidate(txt_user_idStr).equals("YES")) {
            Toast.makeText(getApplicationContext(), "身份证无效...", Toast.LENGTH_SHORT).show();
            txt_user_id.requestFocus();
            return;
        }

        // 地址验证
        if (blockId == 0 || blockId / 10000000 == 0) {
            Toast.makeText(this, "请选择'城市区域'", 0).show();
            lblBlockName.requestFocus();
            return;
        }
        if (StringUtils.isEmpty(adress)) {
            Toast.makeText(this, "请输入'通讯地址'", 0).show();
            ed_adress.requestFocus();
            return;
        } else {
            regParam.put("selfAdress", adress);
        }
        // Recommender fields are sent as displayed; initData fills them from the logged-in user,
        // otherwise they hold the layout's text.
        String recommender = txtTJName.getText().toString();
        regParam.put("applyRecommender", recommender);
        String recommenderPhone = txtTJPhone.getText().toString();
        regParam.put("applyRecommenderPhone", recommenderPhone);
        regParam.put("name", name);
        regParam.put("gender", sex);
        regParam.put("identity", txt_user_idStr);
        // City and region ids are derived by dropping trailing digits of blockId: 12345678 gives
        // cityId 1234 and regionId 123456.
        regParam.put("cityId", String.valueOf(blockId / 10000));
        regParam.put("regionId", String.valueOf(blockId / 100));
        regParam.put("blockId", String.valueOf(blockId));
        regParam.put("mobilephone", mobilephone);
        regParam.put("password", password);
        regParam.put("applyChainId", new StringBuilder().append(flag).toString());
        // jdrId is null here when initJDR has not returned any ids.
        regParam.put("applyUpId", jdrId);
        regParam.put("sid", app.getSid());
        // The button id chooses the payment path; lines and online submit at once, while in-system
        // payment first checks the balance.
        switch (v.getId()) {
            case R.id.bn_line:
                onSubmit(LINE);
                break;
            case R.id.bn_online:
                onSubmit(ONLINE);
                break;
            case R.id.bn_insystem:
                String url = UriUtils.buildAPIUrl("chain/getchainuser");
                // The session id is appended as a path segment rather than a query parameter.
                String banlance_url = url + "/" + app.getSid();
                http = new FinalHttp();
                http.get(banlance_url, new BaseAjaxCallBack() {

                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        ChainUserPO chainUserPO = JsonUtils.jsonToJava(ChainUserPO.class, data);
                        // restMoney is the current balance read from the returned ChainUserPO.
                        final double money = chainUserPO.getRestMoney();

                        // The dialog is always built but only shown when the balance is below the
                        // role price; its positive button opens recharge with type "3".
                        AlertDialog.Builder builder = new AlertDialog.Builder(RegisterSpecialActivity2.this);
                        builder.setMessage("你当前余额为￥" + money + "元，您的账户余额不足已注册，是否需要充值。。。");
                        builder.setTitle("余额不足");
                        builder.setIcon(android.R.drawable.ic_dialog_info);
                        builder.setPositiveButton("充值", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(RegisterSpecialActivity2.this, RechargeActivity.class);
                                intent.putExtra("type", "3");
                                startActivity(intent);
                            }
                        });

                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        // Each price is cut to its intValue before comparing, so any fraction of
                        // the price is ignored; a flag outside 2 to 4 always falls through to
                        // submit.
                        if (flag == 2 && money < CommonEnum.ChainRole.JJR.getPrice().intValue()) {

                            builder.create().show();
                        } else if (flag == 3 && money < CommonEnum.ChainRole.FHZ.getPrice().intValue()) {

                            builder.create().show();
                        } else if (flag == 4 && money < CommonEnum.ChainRole.GQR.getPrice().intValue()) {

                            builder.create().show();
                        } else {
                            // When the balance is enough the same regParam built above is
                            // submitted with pay type 3.
                            onSubmit(INSYSTEM);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                    }
                });

                break;
        }
    }

    public void onBack(View v) {
        this.finish();
    }

    public void onLogin(View v) {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        // Login is started before the registration group is finished, so it is already queued when
        // this and related activities close.
        app.finishAllActivity1();
    }

    private void citySelectDialog() {
        // Two lists from the application are read side by side: names fill the dialog and the same
        // index picks the RegionInfo, so they must stay in the same order.
        final List<RegionInfo> citylist = app.getCityProvinceRegionList();
        final List<String> cityNameList = app.getCityProvinceList();
        // An empty province list shows no dialog and leaves the region label unchanged.
        if (citylist.size() > 0) {
            title = "选择省级城市";
            Builder builder = new Builder(this);
            builder.setTitle(title);
            String[] names = new String[cityNameList.size()];
            cityNameList.toArray(names);
            builder.setItems(names, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    // 此处为了把市级选择下去
                    RegionInfo info = citylist.get(item);
                    regionId = info.getId();
                    // The city dialog is opened before this one is dismissed; the province name is
                    // carried along to build the final label.
                    areaSelectDialog(regionId, info.getName());
                    alertCity.dismiss();
                }
            });
            alertCity = builder.create();
            alertCity.show();

        }
    }

    private void areaSelectDialog(final int cityId, final String cityName) {
        // getRegionInfo is expected to find the id taken from the list. Its sub-region list may be
        // null or empty, and in that case the label is set and blockId is cleared.
        List<RegionInfo> regions = app.getRegionInfo(cityId).getSubRegion();
        // Names are collected in the sub-region order so regionDialog can map a picked index back
        // to the same sub-region.
        final List<String> regionList = new ArrayList<String>();
        if (null != regions && regions.size() > 0) {
            for (RegionInfo info : regions) {
                regionList.add(info.getName());
            }
            int size = regionList.size();
            title = "选择市级城市";
            regionDialog(regionList.toArray(new String[size]), cityId, cityName);
        } else {
            blockId = 0;
            lblBlockName.setText(cityName);
        }
    }

    public void regionClick(View v) {
        citySelectDialog();
    }

    /**
     * Drives the remaining levels: a city pick may open an area dialog, and an area pick may open
     * a block dialog, each level narrowing blockId.
     */
    private void regionDialog(final String[] items, final int cityId, final String cityName) {
        Builder builder = new Builder(this);

        builder.setTitle(title);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // 此处为了把市级选择下去
                List<RegionInfo> regions = app.getRegionInfo(cityId).getSubRegion();
                RegionInfo info = regions.get(item);
                // regionId now holds the city id; its sub-regions decide whether the area dialog
                // is shown.
                regionId = info.getId();
                final String region = items[item];

                final List<RegionInfo> blocks = app.getRegionInfo(regionId).getSubRegion();
                // The city dialog is dismissed before any next dialog is built.
                alert.dismiss();
                final List<String> blockList = new ArrayList<String>();
                if (blocks != null && blocks.size() > 0) {
                    for (RegionInfo region1 : blocks) {
                        blockList.add(region1.getName());

                    }
                    int size = blockList.size();
                    final String[] items1 = blockList.toArray(new String[size]);

                    Builder builderBlock = new Builder(RegisterSpecialActivity2.this);
                    builderBlock.setTitle("选择区域");
                    builderBlock.setItems(items1, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            RegionInfo info = (RegionInfo) blocks.get(item);
                            // blockId takes the area id first, so an area with no further
                            // sub-regions ends the chain with this id and a three-part label.
                            blockId = info.getId();
                            // Sub-regions of the area, if any, lead to a fourth block dialog whose
                            // pick replaces blockId with the deeper id.
                            final List<RegionInfo> blocks1 = app.getRegionInfo(blockId).getSubRegion();
                            List<String> blockList1 = new ArrayList<String>();
                            if (blocks1 != null && blocks1.size() > 0) {
                                for (RegionInfo region1 : blocks1) {
                                    blockList1.add(region1.getName());

                                }
                                final String[] items2 = blockList1.toArray(new String[blockList1.size()]);
                                final String region1 = items1[item];

                                Builder builderBlock1 = new Builder(RegisterSpecialActivity2.this);
                                builderBlock1.setTitle("选择版块");
                                builderBlock1.setItems(items2, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        RegionInfo info = (RegionInfo) blocks1.get(which);
                                        blockId = info.getId();
                                        System.out.println("blockId:::::" + blockId);
                                        // The label joins all four picked names with spaces, for
                                        // example province, city, area and block.
                                        lblBlockName.setText(cityName + " " + region + " " + region1 + " " + items2[which]);
                                        alertBlock1.dismiss();
                                    }

                                });
                                alertBlock1 = builderBlock1.create();
                                builderBlock1.show();
                                alertBlock.dismiss();
                            } else {
                                lblBlockName.setText(cityName + " " + region + " " + items1[item]);
                            }
                        }
                    });
                    alertBlock = builderBlock.create();
                    alertBlock.show();
                } else {
                    // A city with no areas clears blockId, so onRegister will ask for the region
                    // again even though the label shows the city.
                    blockId = 0;
                    lblBlockName.setText(cityName + " " + region);
                }

            }
        });
        alert = builder.create();
        alert.show();
    }


    public void onClick2(View v) {
        switch (v.getId()) {
            case R.id.ln_sextype:
                alertSextypeDialog();
                break;
            case R.id.tv_talk:
                // The agreement text is shown in a custom-styled dialog; its layout is set after
                // show, and its back button only closes it.
                final Dialog dialog2 = new Dialog(this, R.style.TalkDialog);
                dialog2.show();
                View view = LayoutInflater.from(this).inflate(R.layout.hefa_talk, null);
                dialog2.setContentView(view);
                Button bn_back2 = (Button) view.findViewById(R.id.bn_back);
                bn_back2.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dialog2.dismiss();
                    }
                });
                break;
            case R.id.ln_jdr:
                alertJDRDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 选择性别对话框
     */
    private void alertSextypeDialog() {
        title = "性别";
        Builder builder = new Builder(this);
        builder.setTitle(title);
        final String[] names = getResources().getStringArray(R.array.sex);
        builder.setItems(names, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                String sexname = names[item];
                // The code is the one-based position in the sex array: the second entry gives "2".
                sex = (item + 1) + "";
                alertSexDialog.dismiss();
                tv_sextype.setText(sexname);
            }
        });
        alertSexDialog = builder.create();
        alertSexDialog.show();
    }

    /**
     * 选择节点人
     */
    private void alertJDRDialog() {
        title = "节点人";
        Builder builder = new Builder(this);
        builder.setTitle(title);
        // Listed entries are the raw ids loaded by initJDR, and the chosen string is both stored
        // in jdrId and shown in tv_jdrid.
        final String[] ids = jdrIds;
        builder.setItems(ids, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                jdrId = ids[item];
                alertSexDialog.dismiss();
                tv_jdrid.setText(jdrId);
            }
        });
        alertSexDialog = builder.create();
        alertSexDialog.show();
    }
}
