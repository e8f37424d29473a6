package gz.calrovia.weidong.utils;

/**
 * H5 pages of the prescription screens, on the static host (WebUrls.baseUrl).
 */
public class UrlConstants {

    /**
     * The prescription disclaimer (免责声明) opened from MakePrescriptionActivity.
     */
    public static final String DISCLAIMER_URL = WebUrls.baseUrl + "prescription/disclaimer.html";
}
