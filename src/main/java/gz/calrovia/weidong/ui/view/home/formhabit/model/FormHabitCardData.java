/*
 * Holds one card of the habit-forming block as flat serializable data and builds a list of them
 * from a HabitCulitvateBean. listOf walks the up, left, right and down groups in that order and
 * copies each entry's shared fields into a new card tagged with a location code. It fills the
 * picture URLs, the log keys and a JSON rich-text override only when the entry has a show block.
 * Cards keep the order of their group and their index within it.
 */
package gz.calrovia.weidong.ui.view.home.formhabit.model;

import com.alibaba.fastjson.JSON;

import gz.calrovia.weidong.logic.home.formhabit.protocol.bean.HabitCulitvateBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FormHabitCardData implements Serializable{

	/**
	 * A fixed UID keeps older serialized cards readable while the class changes in compatible
	 * ways.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Location code set by listOf; these numbers differ from the position numbers LocationLayout
	 * reads (left 1, header 2, right 3, footer 4).
	 */
	private int location;

	/**
	 * Copied from the entry's imgUrl.
	 */
	private String imageUrl;

	/**
	 * This and the next three URLs come only from the show block and stay null when the entry has
	 * none.
	 */
	private String backgroundUrl;

	private String themeUrl;

	private String tagUrl;

	private String buttonUrl;

	/**
	 * Either the entry's own rich text or, when the show block has a rich-text block, that block
	 * serialized to a JSON string.
	 */
	private String richText;

	/**
	 * Copied unchanged from the entry, together with blockHeight.
	 */
	private double widthProp;

	private float blockHeight;

	/**
	 * Taken from the entry's jumpSchema.
	 */
	private String linkUrl;

	/**
	 * Both log keys are set only when the entry has a show block, so cards without one carry null
	 * keys.
	 */
	private String exposureLogKey;

	private String clickLogKey;

	public int getLocation() {
		return location;
	}

	public void setLocation(int location) {
		this.location = location;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getBackgroundUrl() {
		return backgroundUrl;
	}

	public void setBackgroundUrl(String backgroundUrl) {
		this.backgroundUrl = backgroundUrl;
	}

	public String getThemeUrl() {
		return themeUrl;
	}

	public void setThemeUrl(String themeUrl) {
		this.themeUrl = themeUrl;
	}

	public String getTagUrl() {
		return tagUrl;
	}

	public void setTagUrl(String tagUrl) {
		this.tagUrl = tagUrl;
	}

	public String getButtonUrl() {
		return buttonUrl;
	}

	public void setButtonUrl(String buttonUrl) {
		this.buttonUrl = buttonUrl;
	}

	public String getRichText() {
		return richText;
	}

	public void setRichText(String richText) {
		this.richText = richText;
	}

	public double getWidthProp() {
		return widthProp;
	}

	public void setWidthProp(double widthProp) {
		this.widthProp = widthProp;
	}

	public float getBlockHeight() {
		return blockHeight;
	}

	public void setBlockHeight(float blockHeight) {
		this.blockHeight = blockHeight;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getExposureLogKey() {
		return exposureLogKey;
	}

	public void setExposureLogKey(String exposureLogKey) {
		this.exposureLogKey = exposureLogKey;
	}

	public String getClickLogKey() {
		return clickLogKey;
	}

	public void setClickLogKey(String clickLogKey) {
		this.clickLogKey = clickLogKey;
	}

	// locations: 0 = left, 1 = up, 2 = right, 3 = down
	public static List<FormHabitCardData> listOf(HabitCulitvateBean habitCulitvateBean) {
		// A new list per call; it is empty when all four groups are null.
		List<FormHabitCardData> list = new ArrayList<>();

		// The argument itself must not be null, or this call throws a NullPointerException.
		List<HabitCulitvateBean.UpBean> upBeanList = habitCulitvateBean.getUp();
		// A null group is skipped; the other groups are still read.
		if (upBeanList != null) {
			for (int i = 0; i < upBeanList.size(); i++) {
				// A null element in the group throws at the first getter below.
				HabitCulitvateBean.UpBean upBean = upBeanList.get(i);

				FormHabitCardData data = new FormHabitCardData();
				// 1 marks an up entry; the other loops use 0 for left, 2 for right and 3 for down.
				data.setLocation(1);
				data.setWidthProp(upBean.getWidthProp());
				data.setImageUrl(upBean.getImgUrl());
				// This value is kept only if the show block has no rich-text block.
				data.setRichText(upBean.getRichText());
				data.setBlockHeight(upBean.getBlockHeight());
				data.setLinkUrl(upBean.getJumpSchema());
				if (upBean.getShowBlock() != null) {
					HabitCulitvateBean.UpBean.ShowBlockBean showBlockBean = upBean.getShowBlock();

					data.setBackgroundUrl(showBlockBean.getBackgroundPicUrl());
					data.setTagUrl(showBlockBean.getTagPicUrl());
					data.setButtonUrl(showBlockBean.getButtonPicUrl());
					data.setThemeUrl(showBlockBean.getThemePicUrl());
					// Example: an entry with richText "a" and a non-null rich-text block ends with
					// the block's JSON string, and "a" is discarded.
					if (showBlockBean.getRichTextBlock() != null) {
						data.setRichText(JSON.toJSONString(showBlockBean.getRichTextBlock()));
					}
					// The log keys come from the entry, not the show block, yet are read only
					// inside this branch.
					data.setExposureLogKey(upBean.getExposureLogKey());
					data.setClickLogKey(upBean.getClickLogKey());
				}

				list.add(data);
			}
		}

		// Left entries follow all up entries and are mapped the same way with location 0.
		List<HabitCulitvateBean.LeftBean> leftBeanList = habitCulitvateBean.getLeft();
		if (leftBeanList != null) {
			for (int i = 0; i < leftBeanList.size(); i++) {
				HabitCulitvateBean.LeftBean leftBean = leftBeanList.get(i);

				FormHabitCardData data = new FormHabitCardData();
				data.setLocation(0);
				data.setWidthProp(leftBean.getWidthProp());
				data.setImageUrl(leftBean.getImgUrl());
				data.setRichText(leftBean.getRichText());
				data.setBlockHeight(leftBean.getBlockHeight());
				data.setLinkUrl(leftBean.getJumpSchema());
				if (leftBean.getShowBlock() != null) {
					HabitCulitvateBean.LeftBean.ShowBlockBean showBlockBean = leftBean.getShowBlock();

					data.setBackgroundUrl(showBlockBean.getBackgroundPicUrl());
					data.setTagUrl(showBlockBean.getTagPicUrl());
					data.setButtonUrl(showBlockBean.getButtonPicUrl());
					data.setThemeUrl(showBlockBean.getThemePicUrl());
					if (showBlockBean.getRichTextBlock() != null) {
						data.setRichText(JSON.toJSONString(showBlockBean.getRichTextBlock()));
					}
					data.setExposureLogKey(leftBean.getExposureLogKey());
					data.setClickLogKey(leftBean.getClickLogKey());
				}

				list.add(data);
			}
		}

		// Right entries follow the left ones and get location 2.
		List<HabitCulitvateBean.RightBean> rightBeanList = habitCulitvateBean.getRight();
		if (rightBeanList != null) {
			for (int i = 0; i < rightBeanList.size(); i++) {
				HabitCulitvateBean.RightBean rightBean = rightBeanList.get(i);

				FormHabitCardData data = new FormHabitCardData();
				data.setLocation(2);
				data.setWidthProp(rightBean.getWidthProp());
				data.setImageUrl(rightBean.getImgUrl());
				data.setRichText(rightBean.getRichText());
				data.setBlockHeight(rightBean.getBlockHeight());
				data.setLinkUrl(rightBean.getJumpSchema());
				if (rightBean.getShowBlock() != null) {
					HabitCulitvateBean.RightBean.ShowBlockBean showBlockBean = rightBean.getShowBlock();

					data.setBackgroundUrl(showBlockBean.getBackgroundPicUrl());
					data.setTagUrl(showBlockBean.getTagPicUrl());
					data.setButtonUrl(showBlockBean.getButtonPicUrl());
					data.setThemeUrl(showBlockBean.getThemePicUrl());
					if (showBlockBean.getRichTextBlock() != null) {
						data.setRichText(JSON.toJSONString(showBlockBean.getRichTextBlock()));
					}
					data.setExposureLogKey(rightBean.getExposureLogKey());
					data.setClickLogKey(rightBean.getClickLogKey());
				}

				list.add(data);
			}
		}

		// Down entries come last and get location 3.
		List<HabitCulitvateBean.DownBean> downBeanList = habitCulitvateBean.getDown();
		if (downBeanList != null) {
			for (int i = 0; i < downBeanList.size(); i++) {
				HabitCulitvateBean.DownBean downBean = downBeanList.get(i);

				FormHabitCardData data = new FormHabitCardData();
				data.setLocation(3);
				data.setWidthProp(downBean.getWidthProp());
				data.setImageUrl(downBean.getImgUrl());
				data.setRichText(downBean.getRichText());
				data.setBlockHeight(downBean.getBlockHeight());
				data.setLinkUrl(downBean.getJumpSchema());
				if (downBean.getShowBlock() != null) {
					HabitCulitvateBean.DownBean.ShowBlockBean showBlockBean = downBean.getShowBlock();

					data.setBackgroundUrl(showBlockBean.getBackgroundPicUrl());
					data.setTagUrl(showBlockBean.getTagPicUrl());
					data.setButtonUrl(showBlockBean.getButtonPicUrl());
					data.setThemeUrl(showBlockBean.getThemePicUrl());
					if (showBlockBean.getRichTextBlock() != null) {
						data.setRichText(JSON.toJSONString(showBlockBean.getRichTextBlock()));
					}
					data.setExposureLogKey(downBean.getExposureLogKey());
					data.setClickLogKey(downBean.getClickLogKey());
				}

				list.add(data);
			}
		}

		// The caller gets cards ordered up, left, right, down and can split them by location.
		return list;
	}

}
