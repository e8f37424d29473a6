/*
 * Holds an image URL and the jump schema to open, as a serializable pair with plain getters and
 * setters; neither value is checked, so either may be null.
 */
package gz.calrovia.weidong.logic.home.bean;

import java.io.Serializable;

public class DrainageConfigInfo implements Serializable {

    //图片url
    private String imgUrl;
    //跳转schema
    private String jumpSchema;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getJumpSchema() {
        return jumpSchema;
    }

    public void setJumpSchema(String jumpSchema) {
        this.jumpSchema = jumpSchema;
    }
}
