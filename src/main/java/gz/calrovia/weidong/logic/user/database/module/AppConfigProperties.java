/*
 * Holds the app's feature switches as booleans, each starting from a field default. parseFromJson
 * builds an instance from a server JSON object key by key, falling back per key to a value equal
 * to that field's initializer, and also writes the core-service flag to preferences. Most setters
 * return void, while some return this so calls can be chained.
 */
package gz.calrovia.weidong.logic.user.database.module;

import gz.calrovia.weidong.utils.PreferenceUtils;

import org.json.JSONObject;

/**
 * 应用配置表实体
 */
public class AppConfigProperties {

    /**
     * 微信功能是否开启
     */
    private boolean wechat=true;
    /**
     * 微信绑定功能是否开启
     */
    private boolean bindWechat=true;
    /**
     * QQ运动功能是否开启
     */
    private boolean qqSport=true;
    /**
     * 应用市场推广功能是否开启
     */
    private boolean market=true;
    /**
     * 是否启动 APP 核心服务功能
     */
    private boolean isStartCoreService = false;
    /**
     * 是否启动 anr 监听
     */
    private boolean anrListener = false;
    /**
     * 是否开启进入天猫界面
     */
    private boolean openTmall = false;
    /**
     * 是否打开企业组功能
     */
    private boolean openEnterpriseGroup = true;

    /**
     * 是否运动过程过程中允许后台上传步数
     */
    private boolean canUploadDataInBackground= false;
    /**
     * 是否使用X5内核
     */
    private boolean isX5WebView=true;
    /**
     * 是否开启赛季、推广入口
     */
    private boolean seasonMatchFunction=true;

    /**
     * 是否开启运动--12分钟挑战
     */
    private boolean run12min=true;

    /**
     * 是否开启运动--6分钟挑战
     */
    private boolean walk6min = true;
    /**
     * 是否开启启动页广告
     */
    private boolean splashAds = false;

    /**
     * 是否开启绑定医生的功能
     */
    private boolean bindDoctor = false;
    /**
     * 是否开启周报日报
     */
    private boolean weekReport = false;

    /**阿里云健康绑定功能*/
    private boolean alispBinding = false;
    /**
     * 课程
     */
    private boolean calroviaClass = false;
    /**
     * 是否开启睡眠服务器算法
     */
    private boolean isSleepServerCalculate = true;
    /**
     * 是否开启等效步数功能
     */
    private boolean equivalentStepFunction = false;

    public boolean isAlispBinding() {
        return alispBinding;
    }

    public void setAlispBinding(boolean alispBinding) {
        this.alispBinding = alispBinding;
    }

    public boolean isX5WebView() {
        return isX5WebView;
    }

    public boolean isWeekReport() {
        return weekReport;
    }

    public void setWeekReport(boolean weekReport) {
        this.weekReport = weekReport;
    }

    /**
     * Returns this so it can be chained with the other fluent setters; the JSON key that
     * parseFromJson reads for this flag is x5WebView.
     */
    public AppConfigProperties setX5WebView(boolean isX5WebView) {
        this.isX5WebView = isX5WebView;
        return this;
    }

    public boolean isSeasonMatchFunction() {
        return seasonMatchFunction;
    }

    public void setSeasonMatchFunction(boolean seasonMatchFunction) {
        this.seasonMatchFunction = seasonMatchFunction;
    }

    public boolean isCanUploadDataInBackground() {
        return canUploadDataInBackground;
    }

    /**
     * Fluent setter; when parsing, the canUploadDataInBackground key falls back to false if
     * absent.
     */
    public AppConfigProperties setCanUploadDataInBackground(boolean canUploadDataInBackground) {
        this.canUploadDataInBackground = canUploadDataInBackground;
        return this;
    }

    /**
     * openEnterpriseGroup changes only through this setter, because parseFromJson does not read it
     * and leaves it at its default of true; returns this for chaining.
     */
    public boolean isOpenEnterpriseGroup() {
        return openEnterpriseGroup;
    }

    public AppConfigProperties setOpenEnterpriseGroup(boolean openEnterpriseGroup) {
        this.openEnterpriseGroup = openEnterpriseGroup;
        return this;
    }

    public boolean isOpenTmall() {
        return openTmall;
    }

    public void setOpenTmall(boolean openTmall) {
        this.openTmall = openTmall;
    }

    public boolean isAnrListener() {
        return anrListener;
    }

    public AppConfigProperties setAnrListener(boolean anrListener) {
        this.anrListener = anrListener;
        return this;
    }

    public boolean isWechat() {
        return wechat;
    }

    public void setWechat(boolean wechat) {
        this.wechat = wechat;
    }

    public boolean isBindWechat() {
        return bindWechat;
    }

    public void setBindWechat(boolean bindWechat) {
        this.bindWechat = bindWechat;
    }

    /**
     * isQQsport/setQQsport and isQqSport/setQqSport below read and write the same qqSport field,
     * so either pair can be used interchangeably.
     */
    public boolean isQQsport() {
        return qqSport;
    }

    public void setQQsport(boolean qqSport) {
        this.qqSport = qqSport;
    }

    public boolean isMarket() {
        return market;
    }

    public void setMarket(boolean market) {
        this.market = market;
    }

    public boolean isQqSport() {
        return qqSport;
    }

    public void setQqSport(boolean qqSport) {
        this.qqSport = qqSport;
    }

    /**
     * Only parseFromJson mirrors this flag into PreferenceUtils; calling setStartCoreService here
     * changes the in-memory value alone.
     */
    public boolean isStartCoreService() {
        return isStartCoreService;
    }

    public void setStartCoreService(boolean startCoreService) {
        isStartCoreService = startCoreService;
    }

    public boolean isSleepServerCalculate() {
        return isSleepServerCalculate;
    }

    public void setSleepServerCalculate(boolean sleepServerCalculate) {
        isSleepServerCalculate = sleepServerCalculate;
    }

    /**
     * equivalentStepFunction is false both on a new instance and when its key is missing from
     * parsed JSON.
     */
    public boolean isEquivalentStepFunction() {
        return equivalentStepFunction;
    }

    public void setEquivalentStepFunction(boolean equivalentStepFunction) {
        this.equivalentStepFunction = equivalentStepFunction;
    }

    /**
     * Returns null for a null object without touching preferences. optBoolean takes a JSON boolean
     * or the strings true/false; anything else, or a missing key, yields the given fallback, so
     * {"wechat":false} gives wechat false and every other parsed flag its default.
     */
    public static AppConfigProperties parseFromJson(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        AppConfigProperties config = new AppConfigProperties();
        config.wechat = jsonObject.optBoolean("wechat", true);
        config.bindWechat = jsonObject.optBoolean("bindWechat", true);
        config.market = jsonObject.optBoolean("market", true);
        // The key is lowercase qqsport, unlike the field's camel case; a payload sending qqSport
        // would be ignored and leave the default true.
        config.qqSport = jsonObject.optBoolean("qqsport", true);
        // Several keys drop the is prefix of their field: startCoreService here, then x5WebView
        // and sleepServerCalculate below.
        config.isStartCoreService = jsonObject.optBoolean("startCoreService", false);
        config.anrListener = jsonObject.optBoolean("anrListener", false);
        config.canUploadDataInBackground = jsonObject.optBoolean("canUploadDataInBackground", false);
        config.isX5WebView = jsonObject.optBoolean("x5WebView",  true);
        config.isSleepServerCalculate = jsonObject.optBoolean("sleepServerCalculate",  true);
        config.equivalentStepFunction = jsonObject.optBoolean("equivalentStepFunction",  false);
        // seasonMatchFunction, run12min and walk6min default to on when the server omits them,
        // while openTmall, splashAds, bindDoctor, weekReport, alispBinding and calroviaClass
        // default to off.
        config.seasonMatchFunction= jsonObject.optBoolean("seasonMatchFunction",  true);
        config.run12min = jsonObject.optBoolean("run12min",  true);
        config.walk6min = jsonObject.optBoolean("walk6min",  true);
        config.openTmall = jsonObject.optBoolean("openTmall", false);
        config.splashAds = jsonObject.optBoolean("splashAds", false);
        config.bindDoctor = jsonObject.optBoolean("bindDoctor",  false);
        config.weekReport = jsonObject.optBoolean("weekReport",  false);
        config.alispBinding = jsonObject.optBoolean("alispBinding", false);
        config.calroviaClass = jsonObject.optBoolean("calroviaClass",  false);
        // Writes the parsed core-service flag to preferences on every non-null parse, so even
        // parsing an object that is then discarded changes stored state.
        PreferenceUtils.setStartCoreService(config.isStartCoreService);
        return config;
    }

    public boolean isRun12min() {
        return run12min;
    }

    public void setRun12min(boolean run12min) {
        this.run12min = run12min;
    }

    public boolean isWalk6min() {
        return walk6min;
    }

    public void setWalk6min(boolean walk6min) {
        this.walk6min = walk6min;
    }

    public boolean isSplashAds() {
        return splashAds;
    }

    public void setSplashAds(boolean splashAds) {
        this.splashAds = splashAds;
    }

    public boolean isBindDoctor() {
        return bindDoctor;
    }

    public void setBindDoctor(boolean bindDoctor) {
        this.bindDoctor = bindDoctor;
    }

    public boolean isCalroviaClass() {
        return calroviaClass;
    }

    public void setCalroviaClass(boolean calroviaClass) {
        this.calroviaClass = calroviaClass;
    }
}
