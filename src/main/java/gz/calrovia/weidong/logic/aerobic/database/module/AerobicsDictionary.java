/*
 * Holds one aerobics lookup table keyed by data type, age range, sex and data version, with its
 * bands stored as JSON text in content. The band list is parsed from content on first request and
 * cached. When content is null, parsing first puts in a built-in default table chosen by dataType.
 * After parsing, bands are sorted ascending by start value and numbered, and that number is what
 * AerobicsDesc.getColor uses. Both getAerobicsDescs and getContent can trigger the parse, so
 * either one fills in the default.
 */
package gz.calrovia.weidong.logic.aerobic.database.module;

import com.alibaba.fastjson.JSON;

import gz.calrovia.weidong.application.CalroviaApplication;

import java.util.Collections;
import java.util.List;

public class AerobicsDictionary {

    private String id;
    private int dataType;
    private int startAge;
    private int endAge;
    private int sex;
    private int dataVersion;
    private String content;
    /**
     * Parsed form of content; it is null until the first parse and stays null if parsing fails.
     */
    private List<AerobicsDesc> mAerobicsDescs;

    public AerobicsDictionary(String id, int dataType, int startAge, int endAge, int sex, int dataVersion, String content) {
        this.id = id;
        this.dataType = dataType;
        this.startAge = startAge;
        this.endAge = endAge;
        this.sex = sex;
        this.dataVersion = dataVersion;
        this.content = content;
    }

    /**
     * The empty string right after dataType turns every later + into string concatenation with no
     * separators, e.g. type 1, ages 20 and 29, sex 1 and version 3 give "1202913".
     */
    public void buildId() {
        this.id = dataType + "" + startAge + endAge + sex + dataVersion;
    }

    public AerobicsDictionary() {
    }

    /**
     * Parses only while the list is null, so a failed parse is retried on every call and a
     * successful one is reused.
     */
    public List<AerobicsDesc> getAerobicsDescs() {
        if (mAerobicsDescs == null) {
            parseContent();
        }
        return mAerobicsDescs;
    }

    private void parseContent() {
        // Only a null content gets a default; an empty or malformed string is passed to the parser
        // unchanged.
        if (content == null) {
            //如果没有，应该加载本地
            /*
              级别	1	优秀	底值	59.9
              级别	1	很好	底值	53.8
              级别	1	良好	底值	48.4
              级别	1	尚可	底值	45.1
              级别	1	差	底值	29.3
            * */
            if (dataType == 1) {
                // Both branches give the same five bounds, from 29.3 up to 64.9, and differ only
                // in the desc labels: the running-app branch uses the escaped-text labels and the
                // other uses English ones.
                if (CalroviaApplication.isAppRunning()) {

                    content = "[{\"desc\":\"\u4f18\u79c0\",\"startAerobics\":59.9,\"endAerobics\":64.9}," +//[{"desc":"优秀","startAerobics":59.9,"endAerobics":64.9},
                            "{\"desc\":\"\u5f88\u597d\",\"startAerobics\":53.8,\"endAerobics\":59.9}," +    //{"desc":"很好","startAerobics":53.8,"endAerobics":59.9},
                            "{\"desc\":\"\u826f\u597d\",\"startAerobics\":48.4,\"endAerobics\":53.8}," +    //{"desc":"良好","startAerobics":48.4,"endAerobics":53.8},
                            "{\"desc\":\"\u5c1a\u53ef\",\"startAerobics\":45.1,\"endAerobics\":48.4}," +    //{"desc":"尚可","startAerobics":45.1,"endAerobics":48.4},
                            "{\"desc\":\"\u5dee\",\"startAerobics\":29.3,\"endAerobics\":45.1}]";  //{"desc":"差","startAerobics":29.3,"endAerobics":45.1}]

                } else {
                    content = "[{\"desc\":\"Superior\",\"startAerobics\":59.9,\"endAerobics\":64.9}," + //[{"desc":"Superior","startAerobics":59.9,"endAerobics":64.9},
                            "{\"desc\":\"Excellent\",\"startAerobics\":53.8,\"endAerobics\":59.9}," + //{"desc":"Excellent","startAerobics":53.8,"endAerobics":59.9},
                            "{\"desc\":\"Good\",\"startAerobics\":48.4,\"endAerobics\":53.8}," +  //{"desc":"Good","startAerobics":48.4,"endAerobics":53.8},
                            "{\"desc\":\"Fair\",\"startAerobics\":45.1,\"endAerobics\":48.4}," +  //{"desc":"Fair","startAerobics":45.1,"endAerobics":48.4},
                            "{\"desc\":\"Poor\",\"startAerobics\":29.3,\"endAerobics\":45.1}]";  //{"desc":"Poor","startAerobics":29.3,"endAerobics":45.1}]
                }
            } else {
                //如果没有，应该加载本地
                /*
                   级别	2	99%		 64.9
				    级别	2	95%		 59.9
				    级别	2	90%		 57.4
				    级别	2	85%		 55.6
				    级别	2	80%		 53.8
				    级别	2	75%		 52
				    级别	2	70%		 50.9
				    级别	2	65%		 49.1
				    级别	2	60%		 48.4
				    级别	2	55%		 47.7
				    级别	2	50%		 46.6
				    级别	2	45%		 45.9
				    级别	2	40%		 45.1
				    级别	2	35%		 43.7
				    级别	2	30%		 43
				    级别	2	25%		 42.3
				    级别	2	20%		 40.8
				    级别	2	15%		 39.4
				    级别	2	10%		 38
				    级别	2	5%		     35.1
				    级别	2	1%		     29.3
                  * */


                content = "[{\"desc\":\"99%\",\"startAerobics\":64.9,\"endAerobics\":64.9}," +    //[{"desc":"99%","startAerobics":64.9,"endAerobics":64.9},
                        "{\"desc\":\"95%\",\"startAerobics\":59.9,\"endAerobics\":64.9}," +         //{"desc":"95%","startAerobics":59.9,"endAerobics":64.9},
                        "{\"desc\":\"90%\",\"startAerobics\":57.4,\"endAerobics\":59.9}," +         //{"desc":"90%","startAerobics":57.4,"endAerobics":59.9},
                        "{\"desc\":\"85%\",\"startAerobics\":55.6,\"endAerobics\":57.4}," +         //{"desc":"85%","startAerobics":55.6,"endAerobics":57.4},
                        "{\"desc\":\"80%\",\"startAerobics\":53.8,\"endAerobics\":55.6}," +         //{"desc":"80%","startAerobics":53.8,"endAerobics":55.6},
                        "{\"desc\":\"75%\",\"startAerobics\":52.0,\"endAerobics\":53.8}," +         //{"desc":"75%","startAerobics":52,"endAerobics":53.8},
                        "{\"desc\":\"70%\",\"startAerobics\":50.9,\"endAerobics\":52.0}," +         //{"desc":"70%","startAerobics":50.9,"endAerobics":52},
                        "{\"desc\":\"65%\",\"startAerobics\":49.1,\"endAerobics\":50.9}," +         //{"desc":"65%","startAerobics":49.1,"endAerobics":50.9},
                        "{\"desc\":\"60%\",\"startAerobics\":48.4,\"endAerobics\":49.1}," +         //{"desc":"60%","startAerobics":48.4,"endAerobics":49.1},
                        "{\"desc\":\"55%\",\"startAerobics\":47.7,\"endAerobics\":48.4}," +         //{"desc":"55%","startAerobics":47.7,"endAerobics":48.4},
                        "{\"desc\":\"50%\",\"startAerobics\":46.6,\"endAerobics\":47.7}," +         //{"desc":"50%","startAerobics":46.6,"endAerobics":47.7},
                        "{\"desc\":\"45%\",\"startAerobics\":45.9,\"endAerobics\":46.6}," +         //{"desc":"45%","startAerobics":45.9,"endAerobics":46.6},
                        "{\"desc\":\"40%\",\"startAerobics\":45.1,\"endAerobics\":45.9}," +         //{"desc":"40%","startAerobics":45.1,"endAerobics":45.9},
                        "{\"desc\":\"35%\",\"startAerobics\":43.7,\"endAerobics\":45.1}," +         //{"desc":"35%","startAerobics":43.7,"endAerobics":45.1},
                        "{\"desc\":\"30%\",\"startAerobics\":43.0,\"endAerobics\":43.7}," +         //{"desc":"30%","startAerobics":43,"endAerobics":43.7},
                        "{\"desc\":\"25%\",\"startAerobics\":42.3,\"endAerobics\":43.0}," +         //{"desc":"25%","startAerobics":42.3,"endAerobics":43},
                        "{\"desc\":\"20%\",\"startAerobics\":40.8,\"endAerobics\":42.3}," +         //{"desc":"20%","startAerobics":40.8,"endAerobics":42.3},
                        "{\"desc\":\"15%\",\"startAerobics\":39.4,\"endAerobics\":40.8}," +         //{"desc":"15%","startAerobics":39.4,"endAerobics":40.8},
                        "{\"desc\":\"10%\",\"startAerobics\":38.0,\"endAerobics\":39.4}," +         //{"desc":"10%","startAerobics":38,"endAerobics":39.4},
                        "{\"desc\":\"5%\",\"startAerobics\":35.1,\"endAerobics\":38.0}," +          //{"desc":"5%","startAerobics":35.1,"endAerobics":38},
                        "{\"desc\":\"1%\",\"startAerobics\":29.3,\"endAerobics\":35.1}]";    //{"desc":"1%","startAerobics":29.3,"endAerobics":35.1}]

            }

        }
        // By this point a null content has been replaced: dataType 1 gets the five-band table, and
        // any other dataType gets the 21 percentile bands, whose top band 99% starts and ends at
        // 64.9. Any exception from fastjson is swallowed, so this call then leaves mAerobicsDescs
        // unassigned.
        try {
            mAerobicsDescs = JSON.parseArray(content, AerobicsDesc.class);
        } catch (Exception e) {
        }
        // Sorting by startAerobics puts the lowest band at index 0. In the default level table the
        // band starting at 29.3 gets 0 and the one starting at 59.9 gets 4, which lines up with
        // the palette order from aerobics_level_bad_main to aerobics_level_excellent_main.
        if (mAerobicsDescs != null) {
            Collections.sort(mAerobicsDescs);
            // Indexes are positions in the sorted list, replacing any index read from the JSON. In
            // the percentile table the 50% band (start 46.6) lands at index 10, which getColor
            // wraps to 10 % 5 = 0.
            for (int i = 0; i < mAerobicsDescs.size(); i++) {
                mAerobicsDescs.get(i).setIndex(i);
            }
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDataType() {
        return dataType;
    }

    /**
     * dataType chooses the default table in parseContent, 1 for the five-band level scale and
     * anything else for the percentile scale; it is also the first part of buildId.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getStartAge() {
        return startAge;
    }

    public void setStartAge(int startAge) {
        this.startAge = startAge;
    }

    public int getEndAge() {
        return endAge;
    }

    public void setEndAge(int endAge) {
        this.endAge = endAge;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(int dataVersion) {
        this.dataVersion = dataVersion;
    }


    /**
     * A null content is replaced by the default table for the current dataType; the same call also
     * parses it and overwrites mAerobicsDescs.
     */
    public String getContent() {
        if (content == null) {
            parseContent();

        }
        return content;
    }

    /**
     * Does not clear the parsed list, so getAerobicsDescs keeps returning the bands parsed
     * earlier.
     */
    public void setContent(String content) {
        this.content = content;
    }
}
