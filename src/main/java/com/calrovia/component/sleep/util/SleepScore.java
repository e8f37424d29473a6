/*
 * Fills score fields of sleep analysis results from their JSON score string, and orders score
 * objects so that higher scores come first.
 */
package com.calrovia.component.sleep.util;

import android.text.TextUtils;

import com.calrovia.component.sleep.database.module.SleepAnalysisResult;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SleepScore implements Comparable {
    @Override public int compareTo(Object o) {
        return compareScore((SleepScore) o);
    }

    private double score;

    /**
     * A null or empty list does nothing. Each result with a non-empty score string is parsed on
     * its own, and missing keys fall back to optInt's 0 and optString's empty string. Malformed
     * JSON fails at the JSONObject constructor, so that result is left unchanged and the loop
     * moves on to the next one.
     */
    public static void parseScoreDetails(List<SleepAnalysisResult> results) {
        if (results != null && results.size() > 0) {
            for (int i = 0; i < results.size(); i++) {
                SleepAnalysisResult data = results.get(i);
                String score = data.getScoreDto();
                if (!TextUtils.isEmpty(score)) {
                    try {
                        JSONObject obj = new JSONObject(score);
                        data.setScore(obj.optInt("score"));
                        int rank = obj.optInt("rank");
                        String commentTitle = obj.optString("commentTitle");
                        String commentDetail = obj.optString("commentDetail");
                        data.setCommentDetail(commentDetail);
                        data.setCommentTitle(commentTitle);
                        // The integer rank is stored as its decimal text, so a missing rank
                        // becomes "0".
                        data.setTopLevelValue(String.valueOf(rank));
                        JSONObject scoreObj = obj.optJSONObject("scoreDetailDto");
                        // The detail object is copied out only when present as a JSON object;
                        // otherwise the previous value is left as it was.
                        if(scoreObj!=null) {
                            data.setScoreDetailDto(scoreObj.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Sorts in descending order: returns 1 when the other score is higher, -1 when it is lower,
     * and 0 when they are equal or the other object is null.
     */
    public int compareScore(SleepScore o) {
        if (o == null) {
            return 0;
        }
        if (o.score == score) {
            return 0;
        } else {
            if (o.score > score) {
                return 1;
            }
            return -1;
        }
    }
}
