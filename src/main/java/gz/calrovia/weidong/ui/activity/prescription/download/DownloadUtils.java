package gz.calrovia.weidong.ui.activity.prescription.download;

/**
 * Names of the downloaded exercise files in the download folder.
 */
public class DownloadUtils {

    /**
     * The last path segment of the url with its leading "/" (the callers append it to the
     * download folder), e.g. "/warmup.zip"; "" for a url without one.
     */
    public static String getFileName(String url) {
        if (url == null) {
            return "";
        }
        int query = url.indexOf('?');
        String path = query >= 0 ? url.substring(0, query) : url;
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash) : "";
    }
}
