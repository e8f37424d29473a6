/*
 * Holds the addresses of the app's web pages as string constants, each formed by appending a path,
 * hash route or partial query to the static domain from ProtocolConfig. Some end in "=", "/" or
 * "?" so a caller can append an id or more parameters, and groupUrl and matchDetailUrl carry
 * positional placeholders for String.format. baseUrl and every constant built on it are fixed when
 * the class is first initialized, whereas buildShareUrl reads the static domain again on each
 * call. buildShareUrl builds a group invitation link from the logged-in user, and extractDomain
 * supplies the host that link carries in its domain parameter.
 */
package gz.calrovia.weidong.utils;

import android.util.Log;

import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.common.StringUtil;
import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.commonlogic.config.ProtocolConfig;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.sdk.account.bean.account.AccountInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 此处主要放置一些H5底层资源页面的URL，非动态获取，统一定义于此处，便于维护
 */
public class WebUrls {

    /**
     * 静态首页地址
     */
    public static final String baseUrl = ProtocolConfig.getStaticDomain();

    /**
     * 用户等级，会员页面
     */
    public static final String userLevelUrl = baseUrl + "raw/common/user-level.html";

    /**
     * 运动社区主页，发现界面
     */
    public static final String sportsFindUrl = baseUrl + "sportsAppFind/";

    /**
     * 运动社区分享自身运动组的界面(侧滑菜单分享)
     */
    public static final String groupUrl = baseUrl + "sportsAppWebViews/webpack/index.html#/group?id=%1$s";

    /**
     * 运动社区分享专业运动组的界面
     */
    public static final String matchDetailUrl = baseUrl + "sportsAppWebViews/webpack/index.html#/match/detail?id=%1$s&gid=%2$s";

    /**
     * 睡眠,本周睡眠分析
     */
    public static final String sleepAnalyseUrl = baseUrl + "sportsAppWebViews/webpack/#/sleep/analyse";

    /**
     * 本周睡眠记录
     */
    public static final String weeklyUrl = baseUrl + "sportsAppWebViews/webpack/#/weekly";

    /**
     * 睡眠,本周睡眠建议
     */
    public static final String sleepAdviceUrl = baseUrl + "sportsAppWebViews/webpack/index.html#/sleep/advice";

    /**
     * 睡眠,睡眠说明
     */
    public static final String sleepExplanationUrl = baseUrl + "sportsAppWebViews/webpack/index.html#/sleep/explanation";

    /**
     * 睡眠,睡眠小知识
     */
    public static final String sleepKnowledgeUrl = baseUrl + "sportsAppWebViews/webpack/index.html#/sleep/knowledge";

    /**
     * 睡眠,睡眠小知识2
     */
    public static final String sleepKnowledge2Url = baseUrl + "sportsAppWebViews/webpack/index.html#/sleep/knowledge2";

    /**
     * 步数,什么是步数页面
     */
    public static final String stepExplainUrl = baseUrl + "sportsAppWebViews/webpack/simple-page/stepExplainPage.html";

    /**
     * 商城产品介绍
     */
    public static final String shoppingGuideUrl = baseUrl + "sportsAppWebViews/webpack/simple-page/shoppingGuidePage.html";
    
    /**
     * 问题反馈
     */
    public static final String issueUrl = baseUrl + "message/issue.html?id=1";
    
    /**
     * 用户注册协议
     */
    public static final String agreementUrl = baseUrl + "sportsAppWebViews/webpack/simple_page/agreement.html?";

    /**
     * 隐私协议
     */
    public static final String privacyPolicyUrl = baseUrl + "common/#/privacyPolicy";
    
    /**
     * 钱包
     */
    public static final String walletUrl = baseUrl + "wallet/#/home";

    /**
     * 亲友团首页
     */
    public static final String familyUrl = baseUrl + "family/home.html";

    /**
     * 挑战赛
     */
    public static final String challengeUrl = baseUrl + "common/#/challenge/home";

    /**
     * 乐活团
     */
    public static final String lehuotuanUrl = baseUrl + "lehuotuan/home.html";

    /**
     * 目标计划
     */
    public static final String goalsUrl = baseUrl + "goals/home.html";

    /**
     * 睡眠首页
     */
    public static final String sleepHomeUrl = baseUrl + "sleep/home.html";

    /**
     * 体重趋势
     */
    public static final String weightHomeUrl = baseUrl + "weight/home.html";

    /**
     * 散点图
     */
    public static final String scatterPlotUrl = baseUrl + "scatter-plot/#/";

    /**
     * 计步首页
     */
    public static final String stepHomeUrl = baseUrl + "step/home.html";

    /**
     * 来电提醒帮助页
     */
    public static final String callRemindUrl = baseUrl + "raw/android/help/call_remind.html";

    /**
     * 简讯提醒帮助页
     */
    public static final String messageRemindUrl = baseUrl + "raw/android/help/message_remind.html";

    /**
     * 免责声明
     */
    public static final String disclaimerUrl = baseUrl + "sportsAppWebViews/webpack/simple_page/disclaimer.html";

    /**
     * 分享挑战信息(侧滑菜单分享) web配置
     */
    public static final String challengeSetupUrl = baseUrl + "sportsAppWebViews/webpack/index.html#/challenge/setup?challengeId=";
    /**
     * 健康报告
     */
    public static final String healthReportUrl = baseUrl + "health-report/index.html";

    /**
     * maf评估页面
     */
    public static final String mafEvaluationUrl = baseUrl + "sportsAppWebViews/webpack/index.html#/maf/evaluation/0";

    /**
     * mafIntroduce0Url
     * Maf简易说明
     */
    public static final String mafIntroduce0Url = baseUrl + "sportsAppWebViews/webpack/index.html#/maf/introduce2/0";
    /**
     * Same page as mafIntroduce0Url with route index 1; the next constant uses index 2.
     */
    public static final String mafIntroduce1Url = baseUrl + "sportsAppWebViews/webpack/index.html#/maf/introduce2/1";
    public static final String mafIntroduce2Url = baseUrl + "sportsAppWebViews/webpack/index.html#/maf/introduce2/2";

    /**
     * Maf说明
     */
    public static final String mafExplainUrl = baseUrl + "sportsAppWebViews/webpack/index.html#/maf/explain/0";
    /**
     * Ends in a slash, so whatever a caller appends becomes the last segment of the hash route.
     */
    public static final String mafSkipToShopUrl= baseUrl + "sportsAppWebViews/webpack/index.html#/maf/skiptoshop/";
    /**
     * 血糖说明
     */
    public static final String bloodSugarExplainUrl = baseUrl + "sportsAppWebViews/webpack/index.html#/explain/blood-sugar";

    /**
     * 血压说明
     */
    public static final String bloodPressureExplainUrl = baseUrl + "sportsAppWebViews/webpack/index.html#/explain/blood-pressure";

    /**
     * 有氧体能
     */
    public static final String aerobicIntroduceUrl = baseUrl + "sportsAppWebViews/webpack/#/aerobic/introduce";

    /**
     *  体能年龄
     */
    public static final String physicalAgeIntroduceUrl = baseUrl + "sportsAppWebViews/webpack/#/physicalage/introduce";

    /**
     * Maf更多活动
     */
    public static final String oxygenMoreUrl = baseUrl + "marketing/webpack/#/oxygen/oxygen_more";

    /**
     * 有氧体能案例解析
     */
    public static final String aerobicSampleUrl = baseUrl + "sportsAppWebViews/webpack/#/aerobic/sample";
    /**
     * Ends in "stageId=", so the stage id is appended directly as the query value.
     */
    public static final String oxygenStageUrl = baseUrl + "marketing/webpack/#/oxygen/index?stageId=";

    /**
     * 有氧体能更多资讯
     */
    public static final String aerobicMoreUrl = baseUrl + "sportsAppWebViews/webpack/#/aerobic/more";

    /**
     * 有氧体能无数据说明 (the band's model and versions follow as query parameters)
     */
    public static final String AEROBICS_NO_DATA_URL = baseUrl + "sportsAppWebViews/webpack/#/aerobic/nodata";

    /**
     * fittime在线课程列表
     */
    public static final String fittimeCourseListUrl = baseUrl + "fittime/#/course-list?tab=";
    /**
     * fittime在线课程的专辑页面
     */
    public static final String fittimeCourseSpecialUrl = baseUrl + "fittime/#/course-special/";
    /**
     * fittime在线课程详情
     */
    public static final String fittimeCourseDetailUrl = baseUrl + "fittime/#/course-detail/";

    /**
     * 心电贴
     */
    public static final String ecgHomeUrl = baseUrl + "common/#/ecg/home";

    /**
     * 体重分配账号
     */
    public static final String weightDistributeUrl = baseUrl + "weight/distribute.html?recordId=";

    /**
     * 体重处理
     */
    public static final String dealWeightUrl = baseUrl + "weight/dealWeight.html";

    /**
     * 我的反馈列表
     */
    public static final String feedbackHistoryUrl = baseUrl + "message/feedbackHistory.html";

    /**
     * 热门商品
     */
    public static final String shopHotlistUrl = baseUrl + "shop/hotlist.html";

    /**
     * 消息通知列表
     */
    public static final String messageListUrl = baseUrl + "message/messageList.html";


    /**
     * 了解更多
     */
    public static final String knowMoreUrl = baseUrl + "common/#/knowMore";

    /**
     * 家庭成员添加血压计
     */
    public static final String bloodPressureMemberUrl = baseUrl +"/bloodpressure/member.html?hash=home&deviceId=";
    /**
     * Same page as bloodPressureMemberUrl without the preset hash and deviceId parameters; it ends
     * in "?", so the caller supplies the whole query.
     */
    public static final String bloodPressureMemberPlainUrl = baseUrl +"/bloodpressure/member.html?";

    /**
     * Builds a group invitation link on the static domain, or returns an empty string when
     * UserManager holds no access token and LSAccountManager has no account info. User name and
     * user id come from UserManager's login user, a fresh UUID makes each link distinct, and the
     * domain parameter repeats the host of the static domain.
     */
    public static String buildShareUrl(long groupId) {
        String accessToken;
        // UserManager's token is preferred; LSAccountManager is consulted only when that token is
        // empty.
        if (!StringUtil.isEmpty(UserManager.getInstance().getAccessToken())) {
            accessToken = UserManager.getInstance().getAccessToken();
        } else {
            AccountInfo accountInfo = LSAccountManager.getInstance().getAccountInfo();
            if (accountInfo == null) {
                return "";
            } else {
                accessToken = accountInfo.getAccessToken();
            }
        }

        // A new random UUID is made on each call, so two links for the same group still differ in
        // requestId.
        String requestId = StringUtil.randomUuid();
        String appType = String.valueOf(AppConfig.getAppType());
        String userName = null;
        long userId;
        try {
            // URLEncoder uses form encoding, so a space becomes "+" and non-ASCII characters
            // become percent-escaped UTF-8 bytes; if the exception is thrown, userName stays null
            // and the query carries the text "null".
            userName = URLEncoder.encode(UserManager.getInstance().getLoginUser().getName(), "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        userId = UserManager.getInstance().getLoginUserId();

        // Reads the static domain afresh instead of using baseUrl, so a domain change after class
        // initialization shows up here.
        String domain = extractDomain(ProtocolConfig.getStaticDomain());
        // Only userName is encoded; the other values are inserted as they are.
        String url = ProtocolConfig.getStaticDomain() + "/share/group/invitation.html?groupId=" + groupId +"&userName=" + userName + "&userId=" + userId + "&appType=" + appType + "&requestId=" + requestId + "&domain=" + domain;
        // 链接中含有用户信息，日志中不输出完整链接
        Log.i("tag: ", "shareurl groupId: " + groupId);
        return url;
    }

    /**
     * 提取域名：利用正则表达式
     * @param url
     * @return
     */
    public static String extractDomain(String url){
        // Null, empty and whitespace-only input return an empty string without running the regex.
        if(null ==url||"".equals(url.trim())){
            return "";
        }
        // The lookbehind has an empty alternative, so it never limits where a match starts; the
        // scheme is skipped only because the pattern needs word characters followed by a dot. For
        // a URL with scheme https and host x.y.z, "https" fails because ":" follows it, and the
        // first match is "x.y.z", ending at the next "/" or ":". \w covers only letters, digits
        // and underscore, so a hyphenated label is cut at the hyphen and the match starts after
        // it.
        String regex="(?<=//|)((\\w)+\\.)+\\w+";
        Pattern p = Pattern.compile(regex);
        Matcher matcher = p.matcher(url);
        // Only the first match is returned; input with no dotted run, such as a single-label host,
        // yields an empty string.
        if(matcher.find()){
            return matcher.group();
        }
        return "";
    }

}
