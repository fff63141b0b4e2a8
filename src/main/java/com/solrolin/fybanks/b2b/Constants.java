/*
 * Static constants shared across the app: preference keys, property-file keys, relative request
 * paths, a few absolute web addresses, share-target and notification type codes, and a letter
 * index for the contact list. The path strings carry no host; this class holds no base address
 * itself, only PROP_KEY_API_SERVER_URL as the key one is read under. Several path constants repeat
 * the same value under different names, so editing one leaves its twins unchanged. Nearly every
 * member is final; VERSION_CODE is not.
 */
package com.solrolin.fybanks.b2b;

/**
 * 常量类
 */
public class Constants {

    public static final String APP_NAME = "fybanks-b2b";
    /**
     * Unlike its neighbours this field is not final, so any code can reassign it at runtime; as a
     * non-final static it is also not a compile-time constant, so other classes read the current
     * value instead of an inlined copy.
     */
    public static String VERSION_CODE = "1.1.4";
    public static final int PAGE_HOUSE_DETAIL = 101;
    /**
     * The stored key text is "isFirstInstal", which differs from PREF_KEY_IS_FIRST_INSTALL_APP
     * below, so the two name separate entries and a flag saved under one is not seen under the
     * other.
     */
    public static final String KEY_ISFIRST_INSTALL = "isFirstInstal";
    public static final String PUSH_MASAGE_VIEW = "com.solrolin.fybanks.b2b.activity.UPDATE_LISTVIEW";
    /**
     * PARAM_SID and PREF_KEY_JSON_SID hold the same text "sid" but are separate constants;
     * changing one leaves the other as it is.
     */
    public static final String PARAM_SID = "sid";
    public static final String PREF_KEY_JSON_SID = "sid";
    /**
     * Each string is the key text itself, so changing a value means entries saved under the old
     * text are no longer found through this constant.
     */
    public static final String PREF_KEY_JSON_LOGIN_USER_SID = "login_user_sid";
    public static final String PREF_KEY_JSON_LOGIN_USER_NAME = "login_user_name";
    public static final String PREF_KEY_JSON_REGION_INFO = "region_info_list";
    public static final String PREF_KEY_JSON_LOGIN_USER = "login_user";
    public static final String PREF_KEY_JSON_LAST_LOGIN_USERNNAME = "last_login_username";
    public static final String PREF_KEY_SELECT_CITY_ID = "select_city_id";
    public static final String PREF_KEY_ALL_CITY = "is_all_city";

    /**
     * The search-history keys are all different strings, so each kind of search keeps its own
     * history entry and they never overwrite one another.
     */
    public static final String PREF_KEY_HOUSE_SEARCH_HISTORY = "house_search_his";//个人链买房搜索历史
    public static final String PREF_KEY_HOUSE_REQUIRE_SEARCH_HISTORY = "require_search_his";//个人链求购搜索历史

    public static final String PREF_KEY_HOUSE_REQUIRE_ID_SEARCH_HISTORY = "require_id_search_his";//个人链RequireId 求购搜索历史
    public static final String PREF_KEY_IS_FIRST_START_APP = "is_first_start_app";//是否第一次启动应用
    public static final String PREF_KEY_IS_FIRST_INSTALL_APP = "is_first_install_app";//是否第一次安装应用
    public static final String PREF_KEY_RENTHOUSE_SEARCH_HISTORY = "renthouse_search_his";


    /**
     * WAP website address
     */
    public static final String FYBANKS_WAP_ADDRESS = "http://m.estate-portal.example";

    /**
     * New version download page address
     */
    public static final String FYBANKSB2B_NEW_VERSION_ADDRESS = "http://www.estate-portal.example/about/appdownload.html";

    //属性文件中属性
    public static final String PROP_KEY_DB_NAME = "db_name";
    /**
     * These are lookup keys for a properties file, so the file must use exactly these spellings or
     * the lookup finds nothing.
     */
    public static final String PROP_KEY_APP_NAME = "app_name";
    public static final String PROP_KEY_APP_VERSION = "app_version";
    public static final String PROP_KEY_API_SERVER_URL = "api_server_url";
    public static final String PROP_KEY_API_VERSION = "api_version";
    public static final String PROP_KEY_IMAGE_SERVER_URL = "image_server_url";
    public static final String PROP_KEY_IS_DEBUG = "is_debug";
    public static final int IMAGE_SERVER_NUM = 3;

    /**
     * 资源请求路径
     */
    public static final String RESOURCE_BROKER =  "broker/regchain";
    /**
     * Same value as RESOURCE_BROKER, "broker/regchain"; both constants point at one path.
     */
    public static final String RG_CHAIN =  "broker/regchain";
    /**
     * Login sits under "user/" while logout and the other broker paths here sit under "broker/".
     */
    public static final String RESOURCE_BROKER_LOGIN = "user/login";
    public static final String RESOURCE_BROKER_LOGOUT = "broker/logout";
    public static final String RESOURCE_BROKER_DETAIL = "broker/detail";
    public static final String RESOURCE_BROKER_RELATED = "broker/related";
    public static final String RESOURCE_BROKER_CREDIT = "broker/credit";
    public static final String RESOURCE_BROKER_SCORE = "broker/score";
    public static final String RESOURCE_BROKER_PHONE = "broker/phone";
    public static final String RESOURCE_HOUSEHOT = "house/hot";
    public static final String RESOURCE_APP_AD = "app/ad";
    public static final String RESOURCE_HOUSE = "house";
    public static final String RESOURCE_MY_HOUSE = "house/my";
    public static final String RESOURCE_HOUSE_COMMUNITY = "house/community";
    public static final String RESOURCE_SUBSCRIPTION_HOUSE = "house/subscription";
    public static final String RESOURCE_REQUIREMENT = "requirement";
    public static final String RESOURCE_REQUIREMENT_MY = "requirementmy";
    public static final String RESOURCE_REQUIREMENT_UPDATE = "requirement/update";
    public static final String RESOURCE_NOTIFICATION = "notification";
    public static final String RESOURCE_NOTIFICATION_TIME = "notification/time";
    public static final String RESOURCE_SUBSCRIPTION = "subscription";
    public static final String RESOURCE_COMMUNITY = "community";
    public static final String RESOURCE_NEWHOUSE = "newhouse";
    /**
     * Differs from RESOURCE_NEWHOUSE ("newhouse") only by the slash, so the two are different
     * paths.
     */
    public static final String RESOURCE_NEWHOUSE_ITEM = "new/house";
    /**
     * Duplicate of RESOURCE_NEWHOUSE; both hold "newhouse".
     */
    public static final String RESOURCE_NEW_HOUSE = "newhouse";
    public static final String RESOURCE_NEW_HOUSE_INFO= "new/house/info";
    public static final String RESOURCE_NEW_HOUSE_RESERVATION= "new/house/reservation";
    public static final String RESOURCE_NEW_HOUSE_CALLRECORD= "/new/house/callRecord";
    public static final String RESOURCE_PAGE_VIEW = "page/view";
    public static final String RESOURCE_PAGE_VIEWCOUNT = "page/viewcount";
    public static final String RESOURCE_VERSION = "version";
    public static final String RESOURCE_REGION = "data/region";
    public static final String RESOURCE_ARTICLE = "apparticle";
    public static final String RESOURCE_HOUSEUNIT="houseunit";
    public static final String RESOURCE_SEARCH_HOUSE = "house/all";
    /**
     * Same value "requirement" as RESOURCE_REQUIREMENT, so adding and listing requirements share
     * one path string.
     */
    public static final String RESOURCE_ADDREQUIEMENT = "requirement";
    public static final String RESOURCE_RECOMMEND_HOUSE= "house/recommend";
    public static final String RESOURCE_DEVELOPERS_ENTRUST= "commissioned/newHouse/add";
    public static final String RESOURCE_OWNER_ENTRUST= "commissioned/house/add";
    public static final String RESOURCE_LINK_MEMBER="linkmem";
    public static final String RESOURCE_LINK_NEAR="broker/near";
    /**
     * 人与人之间
     */
    public static final String FOLLOW = "follow";
    public static final String CALLRECORD_HOUSE = "house/callRecord";
    public static final String FOLLOW_ADD = "follow/add";
    /**
     * FIND_SECRET and ERJI_FIND_SECRET differ only by the "two" suffix on the path, and
     * ERJI_BROKER_PWD uses the same suffix form.
     */
    public static final String FIND_SECRET = "broker/back";
    public static final String ERJI_FIND_SECRET = "broker/backtwo";
    public static final String BEELOUD = "beecloud/result";
    public static final String APPLYITEM = "broker/applyitem";
    public static final String ERJI_BROKER_PWD = "broker/editbacktwo";
    public static final String VALIDATE_PWD = "broker/validpwd";
    public static final String MODYFY_BROKER_PWD = "broker/password";
    public static final String BASE_SUER = "userinfo";
    public static final String USER_INFO_SCORE = "userinfo/score";
    public static final String SUGGESTION = "suggestion" ;//意见反馈

    /**
     * The parameter key is the short text "nm"; code that reads the value must use the same two
     * letters.
     */
    public static final String PARAM_NOTIFICATION_MSG = "nm";

    //添加链接判断相互关注，不完整时调用add
    public static final String COMPARISION = "broker/comparison";//判断是否为好友
    public static final String ORIGIN_INTENT = "origin_intent";

    //商城
    public static final String SHOP_PLIST = "mall/plist";//商品列表展示
    /**
     * Every shop path here starts with "mall/", except UPDATE_USER, which sits in this group but
     * points under "userinfo/".
     */
    public static final String SHOP_PRODUCTDETAIL = "mall/productdetail";//商品详情
    public static final String SHOP_CATEGORY = "mall/category";//商品分类
    public static final String SHOP_ORDER_ADRESS ="mall/receive/mylist";//用户地址列表
    public static final String SHOP_ORDER_LOGISTICS ="mall/express";//获取物流信息
    public static final String SHOP_MORE_VALUATE ="mall/productevaluate";//商品评价
    public static final String SHOP_ORDER_STATUS ="mall/orderStatus";//订单状态
    public static final String SHOP_ORDER_DEAL ="mall/deal";
    public static final String UPDATE_USER = "userinfo/update";//修改用户资料



    //商城的订单
    public static final String SHOP_ORDER ="mall/order/list";//获取订单列表
    /**
     * SHOP_ORDER and SHOP_ORDER_ADD share the "mall/order/" prefix and differ only in the last
     * segment.
     */
    public static final String SHOP_ORDER_ADD ="mall/order/add";//创建订单

    /**
     * 房源码
     * */
    public static final String SEND_HOUSE_PHONE = "house/getinfo";//发送获取房源联系方式
    public static final String SEND_SALE_LIVE = "house/add";//发布卖房信息
    public static final String SEND_SALE_UPDATE_LIVE = "house/update";//修改卖房信息
    public static final String COOPERATION_HOUSE = "cooperation";//crm合作房源
    public static final String COOPERATION_HOUSE_DETAIL = "cooperation/detail";//合作房源详情
    /**
     * Same value "community" as RESOURCE_COMMUNITY, so both names reach one path.
     */
    public static final String HOUSE_COMMUNITY = "community";
    public static final String COOPERATION_HOUSE_COMMENT = "cooperation/comment";//合作点评
    public static final String COOPERATION_HOUSE_COMPLAINT = "cooperation/complaint";//合作投诉
    public static final String HAVE_HOUSE_COOPERATION = "cooperation/havecooper";

    public static final String SMS_IDENTIFY = "sms/sc";//获取短信验证码

    //注册引导页面标识
    public static final String REQUEST_SEND = "linkinvite/send";//发送请求
    /**
     * REQUEST_SEND points under "linkinvite/", while the other two request constants point under
     * "request/".
     */
    public static final String REQUEST_OPERATE = "request/updatestatus";//处理请求
    public static final String REQUEST_RECEIVE = "request/receive";//邀请朋友注册成功以后发送的信息

    public static final String LINK_PEOPLE_SEARCH_SINGLE = "contact";//搜索联系人
    public static final String LINK_PEOPLE_UPDATE = "contact/update";//更新联系人
    public static final String LINK_PEOPLE_DELETE = "contact/delete";//删除联系人
    public static final String LINK_PEOPLE_ADD = "contact/add";//添加个人联系人
    public static final String LINK_PEOPLE_SEARCH_MESSAGE = "contact/search";//搜索手机通讯录
    public static final String LINK_PEOPLE_SEARCH_CUSTOMER = "contact/customer";//请求所有客户通讯录
    public static final String LINK_PEOPLE_SEARCH_SOURCE = "contact/source";//请求个人通讯录来源

    /**
     * The SMS and email invite paths share the "linkinvite/" prefix with REQUEST_SEND.
     */
    public static final String LINK_INVITE_SMS = "linkinvite/sms";
    public static final String LINK_INVITE_EMAIL = "linkinvite/email";

    //经济人认证
    public static final String UPDATE_BROKER_INFO = "broker/update";//修改经纪人资料
    public static final String UPDATE_BROKER_IMAGE = "broker/updateimg";//上传经纪人资料图片
    public static final String RECOMMOND_CODE = "broker/recommondcode";//推荐码
    public static final String BROKER_CONTACT = "broker/getcontact";//经纪人联系方式
    /**
     * The three broker-task paths share the "brokertask" root; listing uses the bare root and add
     * and update append a segment.
     */
    public static final String BROKERTASK = "brokertask";//获得经纪人任务列表
    public static final String BROKERTASK_ADD = "brokertask/add";//新增任务
    public static final String BROKERTASK_UPDATE = "brokertask/update";//修改任务

    //    申请经济人接口 申请人
    public static final String APPLY_CHAIN = "broker/applychain";//点击申请按钮
    public static final String APPLY_CHAIN_INFO = "broker/applychaininfo";//点击申请者得到操作的详情
    public static final String GAIN_INFO2 = "gain/userinfo";//申请者-第一步-我的基本信息
    public static final String GAIN_ADD_APPLY = "gain/addapply";//申请——经纪人分成——提交申请
    public static final String GAIN_MYINFO = "gain/baseinfo";//申请-获得经纪人基本信息
    public static final String GAIN_SZMX = "gain/gaininfo";//申请-获得经纪人的收益
    public static final String GAIN_CHECK_APPLY = "gain/checkapply";//获得 申请-查看申请-的所有申请者信息


    /**
     * SUGGEST and GUANWANG are full web addresses, not relative paths, so they must not be joined
     * to an API base.
     */
    public static final String SUGGEST = "http://cs.ecqun.com/mobile/rand?id=548852";//客服地址
    public static final String GUANWANG = "http://www.legal-help.example";//官网




    /**
     * 其他
     */
    public static final String HEFA_SHEQU = "http://wsq.qq.com/reflow/240873977?_wv=1&filterType=&source=custom";//社区
    //分享的对象
    /**
     * 1新浪微博 2欢遇微博 3QQ 4微信好友 5微信朋友圈 6空间 7免费短信
     */
    public static final int SHARE_SINA_TYPE = 1;
    public static final int SHARE_WEIBO_TYPE = 2;
    public static final int SHARE_QQ_TYPE = 3;
    public static final int SHARE_WEIXIN_TYPE = 4;
    public static final int SHARE_PYQ_TYPE = 5;
    public static final int SHARE_KJ_TYPE = 6;
    public static final int SHARE_SMS_TYPE = 7;
    /**
     * 推送消息类型
     */
    public static final int NOTIFICATION_ID_SUBSCRIPTION_HOUSE = 1;// 推送消息类型数据池标示
    // 系统通知类型
    public static final int NOTICE_NOMAL_TYPE = 0;// 普通消息
    public static final int NOTICE_SUBSCRIPTION_TYPE = 1;    //房源推荐类型
    public static final int NOTICE_CONTACT_TYPE = 2;    //客户跟进类型
    public static final int NOTICE_COOPERATION_HOUSE_TYPE = 3;    //合伙人房源审核类型
    public static final int NOTICE_SYSTEM_MARKING_TYPE = 4;    //系统标注类型
    /**
     * Another absolute page address, unlike the relative "chain/" paths that follow.
     */
    public static final String JOIN_DETAIL = "http://www.estate-portal.example/wap/chuangyeba.html";
    /**
     * The three gain constants share one trailing comment but map to three different "chain/"
     * paths.
     */
    public static final String GAIN_USERDETAIL = "chain/getuserdetail";//经纪人收益
    public static final String GAIN_USERIN = "chain/getuserin";//经纪人收益
    public static final String GAIN_DEPS = "chain/getmydeps";//经纪人收益
    public static final String GET_CHINUSER = "chain/getchainuser";//获得个人链人员
    /**
     * This path has three segments, "broker/common/friendnum", unlike most two-segment broker
     * paths.
     */
    public static final String BROKER_COMMON_FRIENDS_NUM = "broker/common/friendnum";//获得经纪人共同好友

    // 通讯录字母索引
    public static final String[] indexStr = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
}
