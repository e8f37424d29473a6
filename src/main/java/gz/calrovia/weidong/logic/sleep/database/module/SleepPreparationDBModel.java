/*
 * Holds one user's pre-sleep preparation entry, with the items packed into a single content string
 * separated by '*'. The static helper splits that string back into items. checkDataValidity
 * requires a positive userId and can replace null content with "".
 */
package gz.calrovia.weidong.logic.sleep.database.module;

import android.text.TextUtils;

/**睡眠准备记录
 */
@Deprecated
public class SleepPreparationDBModel {
    private String userDate;
    private Long id;
    private Long userId;
    private String content;//睡前准备内容（[*]方式分割）
    private Long preparationDate;
    public SleepPreparationDBModel() {
    }
    public SleepPreparationDBModel(String userDate, Long id, Long userId, String content, Long preparationDate) {
        super();
        this.userDate = userDate;
        this.id = id;
        this.userId = userId;
        this.content = content;
        this.preparationDate = preparationDate;
    }

    public String getUserDate() {
        return userDate;
    }

    public void setUserDate(String userDate) {
        this.userDate = userDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getPreparationDate() {
        return preparationDate;
    }

    public void setPreparationDate(Long preparationDate) {
        this.preparationDate = preparationDate;
    }
  
    /**
     * Splits on a literal '*', escaped because split takes a regex: "a*b*c" gives ["a","b","c"],
     * "a**b" keeps an empty middle item, and trailing separators are dropped. Returns null, not an
     * empty array, for a null model or null or empty content.
     */
    public static String[] getSleepPreparationContentList(SleepPreparationDBModel sleepPreparationDBModel){
    	if(sleepPreparationDBModel==null){
    		return null;
    	}
    	String[] result=null;
    	String sleepPreparation=sleepPreparationDBModel.getContent();
    	if(TextUtils.isEmpty(sleepPreparation)){
    		return null;
    	}else{
    		result=sleepPreparation.split("\\*" );
    	}
    	return result;
    }

    /*
    * 检查数据是否合法
    * */
    public boolean checkDataValidity(boolean needFill) {
        if ( (getUserId() == null)
                || (getUserId() <= 0)
        ) {
            return false;
        }

        // With needFill true, null content becomes "" so later storage never sees null; the other
        // fields are not filled.
        if (needFill) { // 是否需要补齐（空置填充为""）
            String content = getContent() == null ? "" : getContent();
            setContent(content);
        }
        return true;
    }

}
