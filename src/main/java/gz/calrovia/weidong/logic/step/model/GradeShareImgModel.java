/*
 * Holds one expert-identity share template as the stored GradeShareImg fields plus view-only
 * state: typed image lists, a share type, a sort index and four image ids. fromGradeShareImg
 * copies the stored fields in, and toGradeShareImg builds a plain GradeShareImg from the inherited
 * fields. The two list helpers apply these conversions to each element. Neither conversion carries
 * the view-only fields, so after a round trip they are back at their defaults: 0, or -1 for the
 * image ids. The inherited images and textImages hold raw strings, while the same-named fields
 * here hold typed lists.
 */
package gz.calrovia.weidong.logic.step.model;

import com.calrovia.businesslogic.base.model.BaseBean;

import gz.calrovia.weidong.logic.step.database.module.GradeShareImg;

import java.util.ArrayList;
import java.util.List;

public class GradeShareImgModel extends GradeShareImg {

    /**
     * Shadows the inherited images field and is reached only through getImages2 and setImages2;
     * the inherited setImages writes the parent's string instead.
     */
    private List<Images> images;//模板图片

    private List<TextImg> textImages;//文字模板图片

    /**
     * getShareType never returns 0, because it replaces a stored 0 with 1.
     */
    private int shareType;//0:微动当天排名，1:各好友最新排名，2,自定义图片

    private int sortIndex;//各好友最新排名 排名列表使用

    /**
     * All four ids start at -1 and change only through their setters.
     */
    private int firstImgId = -1;//首页显示达人身份List,4张图片id

    private int secondImgId = -1;

    private int thirdImgId = -1;

    private int fourthImgId = -1;

    /**
     * True when gradeGroupNo is non-null; GetGradeShareImgResponse uses this to keep only entries
     * that have a group number.
     */
    public boolean hasGradeGroupNo(boolean isValid) {
        return gradeGroupNo != null;
    }

    /**
     * Passes super.images and super.textImages, so the raw strings go into the result and the
     * typed lists here are left out.
     */
    public GradeShareImg toGradeShareImg() {
        return new GradeShareImg(id, userId, gradeGroupNo, gradeGroupName, gradeDesc, watermarkUrl
                , lock, super.images, super.textImages);
    }

    /**
     * Returns null for null input. Otherwise it copies each stored field by setter, leaving the
     * typed lists, shareType, sortIndex and image ids at their defaults.
     */
    public static GradeShareImgModel fromGradeShareImg(GradeShareImg gradeShareImg) {
        if (gradeShareImg == null) return null;
        GradeShareImgModel gradeShareImgModel = new GradeShareImgModel();
        gradeShareImgModel.setId(gradeShareImg.getId());
        gradeShareImgModel.setUserId(gradeShareImg.getUserId());
        gradeShareImgModel.setWatermarkUrl(gradeShareImg.getWatermarkUrl());
        gradeShareImgModel.setGradeGroupName(gradeShareImg.getGradeGroupName());
        gradeShareImgModel.setGradeGroupNo(gradeShareImg.getGradeGroupNo());
        gradeShareImgModel.setGradeDesc(gradeShareImg.getGradeDesc());
        gradeShareImgModel.setLock(gradeShareImg.getLock());
        gradeShareImgModel.setImages(gradeShareImg.getImages());
        gradeShareImgModel.setTextImages(gradeShareImg.getTextImages());
        return gradeShareImgModel;
    }

    /**
     * Always returns a new list in input order, which is empty when the input is null or empty.
     */
    public static List<GradeShareImg> toGradeShareImgList(List<GradeShareImgModel> lists) {
        List<GradeShareImg> gradeShareImgList = new ArrayList<>();
        if (lists != null && !lists.isEmpty()) {
            for (GradeShareImgModel gradeShareImgModel : lists) {
                gradeShareImgList.add(gradeShareImgModel.toGradeShareImg());
            }
        }
        return gradeShareImgList;
    }

    /**
     * Same contract as toGradeShareImgList; a null element becomes a null entry, since
     * fromGradeShareImg returns null for it.
     */
    public static List<GradeShareImgModel> fromGradeShareImgList(List<GradeShareImg> lists) {
        List<GradeShareImgModel> gradeShareImgModelList = new ArrayList<>();
        if (lists != null && !lists.isEmpty()) {
            for (GradeShareImg gradeShareImg : lists) {
                gradeShareImgModelList.add(fromGradeShareImg(gradeShareImg));
            }
        }
        return gradeShareImgModelList;
    }

    public static class Images extends BaseBean {

        public boolean lock;//页面展示是否有锁

        public int seqNo;//模板图片顺序

        public String imgUrl;//模板地址(加锁后)

        public boolean isChoose;//多选标记

        public String thumbnailUrl;//缩略图URL(无锁缩略图)

        public int localImgId;

        public int localThumbnailId;

        public String title;
    }

    public static class TextImg extends BaseBean {//文字模版图片

        public static final int TYPE_STEP = 0;//步数

        public static final int TYPE_DISTANCE = 1;//距离

        public static final int TYPE_CAlORIE = 2;//卡路里

        public String imgUrl;//模板地址(加锁后)

        public String thumbnailUrl;

        public int type;//类型(0:步数，1:距离，2:卡路里)

        public int imgId;

        public int thumbnailId;

        public int seqNo;
    }

    public List<Images> getImages2() {
        return images;
    }

    public void setImages2(List<Images> images) {
        this.images = images;
    }

    public List<TextImg> getTextImages2() {
        return textImages;
    }

    public void setTextImages2(List<TextImg> textImages) {
        this.textImages = textImages;
    }

    /**
     * lock is nullable, and null or any value other than 1 reads as unlocked; the response parser
     * stores only 1 or 0.
     */
    public boolean isLocked() {
        return lock != null && lock == 1;
    }

    public int getShareType() {
        // Writes the 1 back into the field, so later reads also see 1.
        if (shareType == 0) shareType = 1;
        return shareType;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public int getFirstImgId() {
        return firstImgId;
    }

    public void setFirstImgId(int firstImgId) {
        this.firstImgId = firstImgId;
    }

    public int getSecondImgId() {
        return secondImgId;
    }

    public void setSecondImgId(int secondImgId) {
        this.secondImgId = secondImgId;
    }

    public int getThirdImgId() {
        return thirdImgId;
    }

    public void setThirdImgId(int thirdImgId) {
        this.thirdImgId = thirdImgId;
    }

    public int getFourthImgId() {
        return fourthImgId;
    }

    public void setFourthImgId(int fourthImgId) {
        this.fourthImgId = fourthImgId;
    }
}
