/*
 * Parses a step-grade reply into a StepGradeModel kept in mStepGradeModel. Every field is read
 * with opt*, so missing keys become 0 or an empty string instead of failing, and a model is built
 * even from an empty object. A null body leaves the field as it was.
 */
package gz.calrovia.weidong.logic.step.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.step.model.StepGradeModel;

import org.json.JSONObject;

public class SyncStepGradeResponse extends BaseBusinessLogicResponse {

    /**
     * Null until a non-null body has been parsed.
     */
    public StepGradeModel mStepGradeModel;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        if(jsonData ==null)return;
        parseJson(jsonData);
    }

    /**
     * Reached only with a non-null object from parseJsonData; the check guards direct calls.
     */
    private void parseJson(JSONObject j) {
        if (j == null) {
            return;
        }
        int gradeNo = j.optInt("gradeNo");
        String gradeName = j.optString("gradeName");
        int gradeGroupNo = j.optInt("gradeGroupNo");
        String gradeGroupName = j.optString("gradeGroupName");
        String encourageTip = j.optString("encourageTip");
        String gradeTip = j.optString("gradeTip");
        String jumpLink = j.optString("jumpLink");
        String linkTitle = j.optString("linkTitle");
        String badgeImg = j.optString("badgeImg");
        String dayBgImg = j.optString("dayBgImg");
        String nightBgImg = j.optString("nightBgImg");
        String dayImgShade = j.optString("dayImgShade");
        String nightImgShade = j.optString("nightImgShade");
        int seasonId = j.optInt("seasonId");
        int score = j.optInt("score");
        int scoreMark = j.optInt("scoreMark");
        String gradeDesc = j.optString("gradeDesc"); // 徽章介绍
        String dayWordShadow = j.optString("dayWordShadow"); // 日间徽章 文字阴影色
        String nightWordShadow = j.optString("nightWordShadow"); // 夜间徽章 文字阴影色
        int seasonType = j.optInt("seasonType");

        // Arguments are positional, so their order must match the StepGradeModel constructor
        // exactly; several adjacent ones share the type String or int and would compile if
        // swapped.
        mStepGradeModel = new StepGradeModel(gradeNo, gradeName, gradeGroupNo, gradeGroupName, encourageTip, gradeTip,
                jumpLink, linkTitle, badgeImg, dayBgImg, nightBgImg, dayImgShade, nightImgShade, seasonId, score, scoreMark, gradeDesc,
                dayWordShadow, nightWordShadow, seasonType);
    }
}
