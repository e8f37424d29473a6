/*
 * Builds the body of one feedback submission from several parts: the caller's text, flags, log URL
 * and device details, the device's country, and the attached file URLs as a JSON array. osType is
 * fixed at 2.
 */
package gz.calrovia.weidong.logic.feedback.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class FeedbackUploadRequest extends BaseAppRequest {

    //content 反馈内容
    //isBug 0说明不是bug   1说明是bug
    //isSuggest 0说明不是建议 1说明是建议
    //isLogging 0 第一次上传内容，1，则是第二次上传文件路径
    //logUrl 上传地址
    //List<String> imageList; 文件在上传时先上传再反馈
    public FeedbackUploadRequest(int isLogging, int feedbackType, String content, int isBug, int isSuggest, String logUrl,
                                 List<String> fileUrls, String devicemodle, String osversion, String version) {
        super();
        // Method code 1, where GetFeedbackTypeRequest uses 0.
        this.setmMethod(1);

        addStringValue("content", content);

        addIntValue("isBug", isBug);
        addIntValue("isSuggest", isSuggest);
        addIntValue("isLogging", isLogging);
        addStringValue("logUrl", logUrl);

        addStringValue("devicemodel", devicemodle);
        addStringValue("osversion", osversion);
        addStringValue("version", version);
        // Country is read from the default locale when the request is built.
        addStringValue("country", Locale.getDefault().getCountry());
        List<String> files = fileUrls;
        // A null list is sent as an empty array, so imageList is always present: null becomes [].
        if (files == null)
            files = new ArrayList<>();
        addValue("imageList", new JSONArray(files));
        addIntValue("feedbackType", feedbackType);
        addIntValue("osType", 2);
    }


}
