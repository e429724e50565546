/*
 * Sets up the application on top of BaseApplication by copying the build constants from
 * BuildConfig into the shared static holders AppConfigInfo and PrivacyConstantsUtils, saving a
 * privacy data JSON string to MMKV, and starting the user, crash report, image matting, template
 * edit and puzzle modules. initNormalSdk fills the static holders after the base class's own
 * setup, and initThirdSdk starts the modules. The remaining overrides return build constants or
 * fixed values, or do nothing.
 */
package com.zaltabex.moduledev;

import com.blankj.utilcode.util.GsonUtils;
import com.zaltabex.libbasecoreui.BaseApplication;
import com.zaltabex.libbasecoreui.constants.AppConfigInfo;
import com.zaltabex.libbasecoreui.constants.PrivacyConstantsUtils;
import com.zaltabex.libbasecoreui.utils.MmkvUtils;
import com.zaltabex.module_user.utils.UserModuleInitUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sy.module_image_matting_hmy.avatarcartoon.AvataCartoonInitUtil;
import com.sy.module_image_matting_hmy.stylemove.StyleMoveInitUtil;
import com.sy.module_image_matting_hmy.utils.ModuleImageMattingInitUtils;
import com.sy.module_image_matting_hmy.utils.ModuleTemplateEditInitUtils;
import com.sy.module_onekey_puzzle_hmy.utils.ModuleOnekeyPuzzleInitUtils;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 初始内容 最开始进行处理的
 */

public class MyApplication extends BaseApplication {
    /**
     * 运行 一些不耗时的sdk
     */
    @Override
    public void initNormalSdk() {
        super.initNormalSdk();
        initAppInfo();
        initPrivacy();
    }

    /**
     * 运行 一些耗时 三方的sdk
     */
    @Override
    public void initThirdSdk() {
        super.initThirdSdk();
        UserModuleInitUtils.init(this);
        // Reads AppConfigInfo.BUGLY_APPID, which only initAppInfo sets, so it depends on
        // initNormalSdk having run first; the false argument is Bugly's debug flag.
        CrashReport.initCrashReport(getApplicationContext(), AppConfigInfo.BUGLY_APPID, false);
        ModuleImageMattingInitUtils.init(this);
        ModuleTemplateEditInitUtils.init(this);

        //各功能模块的分类id
        StyleMoveInitUtil.setStyleMoveCategoryId("67ce462ed8e0077321ca7ee3");
        // Each feature module gets its catalogue category id through a setter, while the puzzle
        // module takes its id as an argument to init.
        AvataCartoonInitUtil.setAvataCartoonCategoryId("67ce462ed8e0077321ca7ee4");

        ModuleOnekeyPuzzleInitUtils.init(this, "67ce462dd8e0077321ca7edf");
    }

    /**
     * app 数据
     */
    private void initAppInfo() {

        AppConfigInfo.APPLICATION_ID = BuildConfig.APPLICATION_ID;
        AppConfigInfo.APP_COMPANY = BuildConfig.COMPANY_NAME;
        AppConfigInfo.APP_DEBUG = BuildConfig.DEBUG;
        AppConfigInfo.APP_NAME = BuildConfig.APP_NAME;
        AppConfigInfo.CHANNEL = BuildConfig.FLAVOR;

        AppConfigInfo.VERSION_CODE = BuildConfig.VERSION_CODE;
        AppConfigInfo.ALI_LOGIN_KEY = BuildConfig.ALI_LOGIN_KEY;
        AppConfigInfo.WECHAT_APP_ID = BuildConfig.WX_APP_ID;
        AppConfigInfo.WECHAT_APP_SECRET = BuildConfig.WX_APP_SECRET;
        //服务地址
        AppConfigInfo.BASE_DEBUG_URL = "https://app-host.example/api/v1_test/";
        AppConfigInfo.BASE_RELEASE_URL = "https://app-host.example/api/v1/";
        AppConfigInfo.HTTP_HOST = BuildConfig.HTTP_HOST;
        // Both agreement screens are switched off and the subscribe agreement URL is left empty to
        // match.
        AppConfigInfo.isShowBuyAgreement = false;
        AppConfigInfo.isShowSubscribeAgreement = false;
        AppConfigInfo.SUBSCRIBE_AGREEMENT_URL = "";
        AppConfigInfo.PRIVACY_URL = BuildConfig.PRIVACY_URL;
        AppConfigInfo.BUGLY_APPID = BuildConfig.BUGLY_APPID;

    }

    /**
     *  隐私政策相关数据
     */
    private void initPrivacy(){
        PrivacyConstantsUtils.appName = BuildConfig.APP_NAME;                                           //应用名称
        PrivacyConstantsUtils.companyName = BuildConfig.COMPANY_NAME;                                   //公司名称
        PrivacyConstantsUtils.vipContent = BuildConfig.VIP_CONTENT;                   //会员描述
        PrivacyConstantsUtils.vipDesc = BuildConfig.VIP_BUY_DESC;       //会员购买描述
        PrivacyConstantsUtils.applicationId = BuildConfig.APPLICATION_ID;                               //包名
        PrivacyConstantsUtils.channelId = BuildConfig.MARKET_ID;                                        //渠道ID

        // Builds an object of the form permissionDescription plus policyList from the two JSON
        // array strings; with SDK_DATA of "[]", policyList becomes an empty array, and malformed
        // JSON in either string makes parse throw during startup.
        JsonObject jsonObject = new JsonObject();
        JsonParser jsonParser = new JsonParser();
        jsonObject.add("permissionDescription",jsonParser.parse(BuildConfig.PERMISSION_DATA));
        jsonObject.add("policyList",jsonParser.parse(BuildConfig.SDK_DATA));

        //相关权限及SDK信息
        MmkvUtils.save("WEB_PRIVACY_DATA",GsonUtils.toJson(jsonObject));

        // The flag is written as true on every run of initPrivacy, whatever was stored before.
        MmkvUtils.save("LOGIN_OUT",true);
    }

    /**
     * 表示是否是debug调试模式
     */
    @Override
    public boolean appIsDebug() {
        // BuildConfig.DEBUG is false in this build, so this returns false.
        return BuildConfig.DEBUG;
    }

    @Override
    public void onRegister() {

    }

    @Override
    public void onOpen() {

    }

    /**
     * @param amount 金额
     */
    @Override
    public void onPay(double amount) {

    }

    /**
     * 返回日夜间模式
     */
    @Override
    public int getDayNightMode() {
        // Returns the fixed value 1 whatever the user's settings are.
        return 1;
    }

    /**
     * 返回渠道名
     */
    @Override
    public String getChannel() {
        // This is the same flavor value that initAppInfo copies into AppConfigInfo.CHANNEL.
        return BuildConfig.FLAVOR;
    }

    @Override
    public String getHttpHost() {
        return BuildConfig.HTTP_HOST;
    }


}
