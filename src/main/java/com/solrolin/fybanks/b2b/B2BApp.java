/*
 * An Application subclass that serves as a process-wide holder, reached through getInstance.
 * onCreate loads properties from "config" and opens SharedPreferences named after app_name. It
 * restores the login user, sid, last username and city choice from them, then creates FinalDb,
 * FinalHttp, the map engine and the image loader. It ends with loadData, which fills the region
 * tables. Region entries are indexed by id and split into city and province lists used by pickers.
 * Two static activity stacks let callers finish groups of screens. Methods that read prefs,
 * config, finalDb or finalHttp need onCreate to have run.
 */
package com.solrolin.fybanks.b2b;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;

import com.solrolin.base.map.MapManager;
import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.ContextProperties;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.LoginBrokerUser;
import com.solrolin.fybanks.b2b.vo.RegionInfo;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;

import org.codehaus.jackson.type.TypeReference;
import org.json.JSONException;
import org.json.JSONObject;

public class B2BApp extends Application {

    /**
     * Used when no "select_city_id" has been saved.
     */
    public static final int DEFAULT_CITY_ID = 1101;
    // 单例对象
    private static B2BApp instance = null;
    // 上下文配置文件对象
    private ContextProperties contextConfig;

    private FinalDb finalDb = null;
    private FinalHttp finalHttp = null;
    SharedPreferences prefs = null;
    private Handler handler;
    private Handler houseHandler;
    private boolean debug = false;
    private String appName = B2BApp.class.getSimpleName();
    private boolean isAllCity = true;
    private LoginBrokerUser loginUser = null;
    private String sid = "";
    private Map<Integer, RegionInfo> regionInfoMap = new ConcurrentHashMap<Integer, RegionInfo>();
    private int cityId = DEFAULT_CITY_ID;
    /**
     * Declared before the initializer block below, so it is already set when that block locks on
     * it.
     */
    private Object lockObj = new Object();
    //最后一次登录的用户名
    private String lastUsername = null;

    private List<Integer> cityList = new ArrayList<Integer>();
    /**
     * Static, so these stacks hold strong references to activities until they are removed or
     * cleared.
     */
    private static Stack<Activity> activityStack = new Stack<Activity>(); // 非主Activity实例池
    private static Stack<Activity> activityStack1 = new Stack<Activity>(); //主activity实例池
    final List<RegionInfo> cityeRegionList = new ArrayList<RegionInfo>();  //市数据集 ：1101
    List<RegionInfo> cityProvinceRegionList = new ArrayList<RegionInfo>();  //省市数据集 : 13，1303
    /**
     * Index-aligned with cityeRegionList and cityPYList, since addInit fills all three together.
     */
    private List<String> cityNameList = new ArrayList<String>();
    private List<String> cityProvinceList = new ArrayList<String>();  //省市名称：北京，河北
    private List<String> cityPYList = new ArrayList<String>();

    /*************************************************
     *                  楼盘点评 :起始
     *************************************************/
    private int communityLiveId = 0;  //评论成员ID
    private int communityBuildId = 0; //评论成员建筑编号
    /*************************************************
     *                  楼盘点评 :结束
     *************************************************/

    {
        // The first B2BApp constructed becomes the singleton, and any later instance leaves it
        // unchanged.
        synchronized (this.lockObj) {
            if (instance == null) {
                instance = this;
            }
        }
    }

    public static B2BApp getInstance() {
        // Returns null until the Application object has been constructed.
        return instance;
    }

    /**
     * 获取上下文配置文件对象
     *
     * @return
     */
    public ContextProperties getContextConfig() {
        return this.contextConfig;
    }

    /**
     * 获取指定属性
     *
     * @return
     */
    public String getConfig(String name) {
        // contextConfig is assigned in onCreate, so calling this earlier fails.
        return this.contextConfig.getProperty(name);
    }

    /**
     * 获取指定属性
     *
     * @return
     */
    public String getConfig(String name, String defaultVal) {
        return this.contextConfig.getProperty(name, defaultVal);
    }

    /**
     * 获取FinalDb实例
     *
     * @return
     */
    public FinalDb getDB() {
        return finalDb;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public Handler getHouseHandler() {
        return houseHandler;
    }

    public void setHouseHandler(Handler houseHandler) {
        this.houseHandler = houseHandler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            this.contextConfig = new ContextProperties(getApplicationContext(), "config");
        } catch (IOException e) {
            // A missing or unreadable config file aborts startup.
            throw new RuntimeException(e);
        }
        this.debug = Boolean.parseBoolean(contextConfig.getProperty("is_debug",
                "false"));
        this.appName = this.getConfig("app_name");
        // Preferences are stored under the configured app name, so changing app_name switches to a
        // separate store.
        this.prefs = this.getSharedPreferences(this.appName,
                MODE_PRIVATE);
        //获取用户
        this.loginUser = JsonUtils.jsonToJava(LoginBrokerUser.class,
                this.prefs.getString("login_user", "{}"));
        // A null sid means no session has been saved.
        this.sid = this.prefs.getString("sid", null);
        this.lastUsername = this.prefs.getString("last_login_username", null);
        // The debug flag is passed through to FinalDb; getDB returns null before this line runs.
        this.finalDb = FinalDb.create(this, this.getConfig("db_name"), this.debug);
        this.finalHttp = new FinalHttp();
        this.isAllCity = this.prefs.getBoolean("is_all_city",
                true);
        this.cityId = this.prefs.getInt("select_city_id",
                DEFAULT_CITY_ID);
        MapManager.init(this.getApplicationContext()); //地图初始化

        /*********************************************
         *               图片缓存相关
         *********************************************/
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this.getApplicationContext())
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .memoryCacheSize(1500000)
                .denyCacheImageMultipleSizesInMemory()   //对于不同的view大小，防止缓存同一个地址的不同大小的bitmap  
                .discCacheFileNameGenerator(new Md5FileNameGenerator()) //设置独立的磁盘缓存文件名生成器
                .enableLogging()
                .build();
        ImageLoader.getInstance().init(config); //初始化universalImageLoader
        // Runs last because it needs both prefs and finalHttp.
        loadData(); //区域数据
    }

    @Override
    public void onTerminate() {
        //关闭地图引擎
        MapManager.destory();
        super.onTerminate();
    }

    ///////////////////////////////////////
    // setters/getters
    ///////////////////////////////////////
    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isAllCity() {
        // Re-reads the preference on every call, so a value written straight to prefs is picked
        // up.
        this.isAllCity = this.prefs.getBoolean("is_all_city",
                true);
        return isAllCity;
    }

    public void setAllCity(boolean flag) {
        this.isAllCity = flag;
        this.saveBooleanPref("is_all_city",
                this.isAllCity);
    }

    public int getCityId() {
        return cityId;
    }

    //获取市数据集
    public List<RegionInfo> getCityRegionList() {
        return cityeRegionList;
    }

    //获取城市数据集
    public List<String> getCityNameList() {
        return cityNameList;
    }

    public void setCityNameList(List<String> cityNameList) {
        this.cityNameList = cityNameList;
    }

    /**
     * Picking a specific city also clears the all-city flag. Both values are written in one
     * commit.
     */
    public void setCityId(int cityId) {
        this.cityId = cityId;
        this.isAllCity = false;
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt("select_city_id", this.cityId);
        editor.putBoolean("is_all_city", this.isAllCity);
        editor.commit();
    }

    public RegionInfo getCityInfo() {
        // Null until region data has loaded, or when the chosen id is not in the map.
        return regionInfoMap.get(getCityId());
    }

    public RegionInfo getRegionInfo(int id) {
        return regionInfoMap.get(id);
    }

    public int getMapSize() {
        return regionInfoMap.size();
    }

    public LoginBrokerUser getLoginUser() {
        // If the user has no city id (null or 0), an asynchronous request goes to broker/regchain
        // for the broker. This call still returns the user without a city. Each call made before
        // the reply arrives sends another request.
        if (loginUser != null) {
            if (loginUser.getCityId() == null || loginUser.getCityId() == 0) {
                String url = UriUtils.buildAPIUrl("broker/regchain", loginUser.getBrokerId());
                System.out.println("url:" + url);
                finalHttp.get(url, new BaseAjaxCallBack() {

                    @Override
                    public void onSuccess(String json) {
                        super.onSuccess(json);
                        System.out.println("json:" + json);
                        try {
                            // A reply without "cityId" throws JSONException, which is only
                            // printed. A value of 0 leaves the user unchanged. The update touches
                            // only the in-memory object and is not written back to prefs.
                            int cityId = new JSONObject(json).getInt("cityId");
                            if (cityId != 0) {
                                B2BApp.this.loginUser.setCityId(cityId);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
        return loginUser;
    }

    public void setLoginUser(LoginBrokerUser loginUser) {
        this.loginUser = loginUser;
        String str = JsonUtils.javaToJson(loginUser);
        this.saveStringPref("login_user", str);
    }

    public String getAppName() {
        return this.appName;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
        this.saveStringPref("sid", sid);
    }

    public SharedPreferences getSharedPreferences() {
        return this.prefs;
    }

    /**
     * commit() writes to disk synchronously on the calling thread.
     */
    public void saveStringPref(String key, String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void saveBooleanPref(String key, boolean value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void saveIntPref(String key, int value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Uses the cached "region_info_list" JSON when it is anything other than "[]"; otherwise it
     * fetches from the API. Once a non-empty copy is cached, it is never refreshed from the
     * network by this method.
     */
    public void loadData() {
        String url = UriUtils.buildAPIUrl("data/region");
        String jsonStr = prefs.getString("region_info_list", "[]");
        if (!jsonStr.equals("[]")) {
            addInit(jsonStr);
        }
        else {
            finalHttp.get(url, new BaseAjaxCallBack() {

                @Override
                public void onSuccess(String json) {
                    super.onSuccess(json);
                    // An empty reply falls back to the cache, which is "[]" at this point, so
                    // addInit parses an empty list.
                    if (!StringUtils.isEmpty(json)) {
                        // 需要保存的放入缓存
                        B2BApp.this.saveStringPref("region_info_list", json);
                    }
                    else {
                        json = prefs.getString("region_info_list", "[]");
                    }
                    addInit(json);
                }
            });
        }
    }

    private void addInit(String jsonStr) {
        List<RegionInfo> regionInfoList = JsonUtils.jsonToJava(new TypeReference<List<RegionInfo>>() {
        },
                jsonStr);
        // A null parse result triggers a retry with the cached string.
        if (regionInfoList == null) {
            String s1 = prefs.getString("region_info_list",
                    "[]");
            regionInfoList = JsonUtils.jsonToJava(new TypeReference<List<RegionInfo>>() {
            },
                    s1);
        }

        if (regionInfoList != null) {
            // The derived lists are cleared so a reload does not duplicate entries. regionInfoMap
            // is not cleared; its entries are overwritten by id.
            if (cityeRegionList.size() > 0)
                cityeRegionList.clear();

            if (cityNameList.size() > 0)
                cityNameList.clear();

            if (cityPYList.size() > 0)
                cityPYList.clear();

            if (cityProvinceRegionList.size() > 0)
                cityProvinceRegionList.clear();

            if (cityProvinceList.size() > 0)
                cityProvinceList.clear();

            for (final RegionInfo ri : regionInfoList) {
                int id = ri.getId();
                // The parent id drops the last two digits: 1303 → 13, 1101 → 11. A parent is
                // linked only if it appears earlier in the list, because the lookup happens when
                // the child is processed.
                int pid = id / 100;
                regionInfoMap.put(id, ri);
                RegionInfo parent = regionInfoMap.get(pid);
                if (parent != null) {
                    parent.addChild(ri);
                }
                /*
                 * ID在1000~10000之间为部分城市数据
                 */
                if (id > 1000 && id < 10000) {
                    // Ids 1001 to 9999 go into the city lists, ids 10 to 99 go into the province
                    // lists, and both go into cityProvinceRegionList in list order. Ids outside
                    // those ranges live only in the map.
                    cityeRegionList.add(ri);
                    cityProvinceRegionList.add(ri);
                    cityNameList.add(ri.getName());
                    cityPYList.add(ri.getPinyin());
                }

                /*
                 * ID在100以下为部分省份数据
                 */
                if (id > 9 && id < 100) {
                    cityProvinceRegionList.add(ri);
                    cityProvinceList.add(ri.getName());
                }

            }
        }
    }

    public List<RegionInfo> getCityProvinceRegionList() {
        return cityProvinceRegionList;
    }

    public void setCityProvinceRegionList(List<RegionInfo> cityProvinceRegionList) {
        this.cityProvinceRegionList = cityProvinceRegionList;
    }

    public List<String> getCityProvinceList() {
        return cityProvinceList;
    }

    public void setCityProvinceList(List<String> cityProvinceList) {
        this.cityProvinceList = cityProvinceList;
    }

    public String getLastUsername() {
        return lastUsername;
    }

    public void setLastUsername(String lastUsername) {
        this.lastUsername = lastUsername;
        this.saveStringPref("last_login_username", lastUsername);
    }

    /*************************************************
     *                非主Activity实例池化处理               *
     *************************************************/
    // 添加Activity 到容器中
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    //**************主activity实例池化处理******************//
    public void addActivity1(Activity activity) {
        activityStack1.add(activity);
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public Activity currentActivity() {
        // Stack.lastElement throws NoSuchElementException when the non-main stack is empty.
        Activity activity = activityStack.lastElement();
        return activity;
    }

    /**
     * 结束当前Activity（堆栈中最后一个压入的）
     */
    public void finishActivity() {
        Activity activity = activityStack.lastElement();
        finishActivity(activity);
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivity(Class<?> cls) {
        // Iterates over a copy because finishActivity removes entries from the stack during the
        // loop.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Only the non-main stack is touched; activities registered with addActivity1 stay in
            // activityStack1.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    public int getCommunityLiveId() {
        return communityLiveId;
    }

    public void setCommunityLiveId(int communityLiveId) {
        this.communityLiveId = communityLiveId;
    }

    public int getCommunityBuildId() {
        return communityBuildId;
    }

    public void setCommunityBuildId(int communityBuildId) {
        this.communityBuildId = communityBuildId;
    }

    /**
     * 关闭所有Activity
     */
    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            if (activity != null) {
                activity.finish();
            }
        }
        // Activities in activityStack1 are unaffected and need finishAllActivity1.
        activityStack.clear();
    }

    //主activity实例池化处理
    public void finishAllActivity1() {
        for (Activity activity : activityStack1) {
            if (activity != null) {
                activity.finish();
            }
        }
        activityStack1.clear();
    }

    /**
     * 退出应用程序
     */
    public void exit() {
        try {
            // Only the non-main stack is finished, and any exception is discarded.
            finishAllActivity();
        }
        catch (Exception e) {
        }
    }

    public List<String> getCityPYList() {
        return cityPYList;
    }

    public void setCityPYList(List<String> cityPYList) {
        this.cityPYList = cityPYList;
    }
}
