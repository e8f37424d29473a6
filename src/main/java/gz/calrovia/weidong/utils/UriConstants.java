package gz.calrovia.weidong.utils;

/**
 * Links the app hands to its link handler (JumpActionManage.parseSplashUri).
 */
public class UriConstants {

    /** The web page where a shared scale's weigh-in is given to one of its users; the record id follows. */
    public static final String CONFIRM_WEIGHT_URI_PREFIX = WebUrls.baseUrl + "sportsAppWebViews/webpack/index.html#/weight/confirm?recordId=";
}
