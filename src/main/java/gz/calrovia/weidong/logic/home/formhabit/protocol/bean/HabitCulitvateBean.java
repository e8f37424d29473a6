/*
 * Holds the parsed habit data as a plain object tree that fastjson builds from the JSON text in
 * GetHabitCulitvateResponse. The root keeps four lists, up, left, right and down, each with its
 * own entry class. Every entry class declares the same fields and owns its own chain of
 * ShowBlockBean, RichTextBlockBean and RichtextlistBean. The classes only store values through
 * getters and setters, so absent keys leave references null and numbers 0, and nothing checks the
 * contents. All of them are Serializable with an explicit serialVersionUID of 1.
 */
package gz.calrovia.weidong.logic.home.formhabit.protocol.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Root of the parsed tree. fastjson creates it with the default no-argument constructor and fills
 * it through the setters. A JSON key with no matching setter is dropped rather than stored.
 */
public class HabitCulitvateBean implements Serializable {
    /**
     * The number is set explicitly, so adding or removing fields does not change the stream
     * identity. Changing the number makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;


    /**
     * Stays null when the JSON has no up key, while an empty JSON array gives an empty list. A
     * caller that iterates must handle both.
     */
    private List<UpBean> up;
    /**
     * Elements are LeftBean, a separate type from UpBean even though both declare the same fields.
     * A list of one cannot be assigned to a variable typed for the other.
     */
    private List<LeftBean> left;
    /**
     * Same shape as left but typed with RightBean; null when the key is absent.
     */
    private List<RightBean> right;
    /**
     * Typed with DownBean. As with the other three lists, parsing enforces no length, order or
     * pairing between the four lists.
     */
    private List<DownBean> down;

    /**
     * Returns the stored reference itself, so any change a caller makes to the list is seen by
     * every later reader of this bean.
     */
    public List<UpBean> getUp() {
        return up;
    }

    /**
     * Stores the given list without copying it. fastjson calls this while parsing, and passing
     * null clears the section.
     */
    public void setUp(List<UpBean> up) {
        this.up = up;
    }

    public List<LeftBean> getLeft() {
        return left;
    }

    public void setLeft(List<LeftBean> left) {
        this.left = left;
    }

    public List<RightBean> getRight() {
        return right;
    }

    public void setRight(List<RightBean> right) {
        this.right = right;
    }

    public List<DownBean> getDown() {
        return down;
    }

    public void setDown(List<DownBean> down) {
        this.down = down;
    }

    /**
     * One entry of the up list. fastjson builds one instance per element of the up array, keeping
     * array order.
     */
    public static class UpBean implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * The string fields are kept exactly as received. Nothing in this class checks that they
         * are non-empty or well formed.
         */
        private String imgUrl;
        private String kunpengPublishId;
        private String jumpSchema;
        /**
         * A primitive, so a missing or null JSON value leaves 0, and callers cannot tell an absent
         * value from an explicit 0.
         */
        private int blockHeight;
        /**
         * Parsed as a double. A JSON integer such as 1 is read as 1.0, and a missing key leaves
         * 0.0.
         */
        private double widthProp;
        /**
         * Held as one string, separate from the structured richTextBlock under showBlock. Neither
         * is derived from the other here.
         */
        private String richText;
        /**
         * The two log key strings are independent. Nothing here ties them to each other or to
         * kunpengPublishId.
         */
        private String exposureLogKey;
        private String clickLogKey;
        /**
         * Null unless the entry has a showBlock object. Its type is UpBean.ShowBlockBean, not the
         * same-named class inside the other three entry types.
         */
        private ShowBlockBean showBlock;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getKunpengPublishId() {
            return kunpengPublishId;
        }

        public void setKunpengPublishId(String kunpengPublishId) {
            this.kunpengPublishId = kunpengPublishId;
        }

        public String getJumpSchema() {
            return jumpSchema;
        }

        public void setJumpSchema(String jumpSchema) {
            this.jumpSchema = jumpSchema;
        }

        /**
         * Returns 0 when the key was absent, because the field is an int with no other default.
         */
        public int getBlockHeight() {
            return blockHeight;
        }

        public void setBlockHeight(int blockHeight) {
            this.blockHeight = blockHeight;
        }

        public double getWidthProp() {
            return widthProp;
        }

        public void setWidthProp(double widthProp) {
            this.widthProp = widthProp;
        }

        public String getRichText() {
            return richText;
        }

        public void setRichText(String richText) {
            this.richText = richText;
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

        public ShowBlockBean getShowBlock() {
            return showBlock;
        }

        public void setShowBlock(ShowBlockBean showBlock) {
            this.showBlock = showBlock;
        }

        /**
         * Nested object of an up entry, holding four image URL strings and the structured text
         * block.
         */
        public static class ShowBlockBean implements Serializable {
            private static final long serialVersionUID = 1L;

            /**
             * Each URL field is null when its key is missing. No field is checked or turned into
             * another form here.
             */
            private String backgroundPicUrl;
            private String buttonPicUrl;
            private String themePicUrl;
            /**
             * Points to the structured text block. It is null when showBlock carries no
             * richTextBlock.
             */
            private RichTextBlockBean richTextBlock;
            private String tagPicUrl;

            public String getBackgroundPicUrl() {
                return backgroundPicUrl;
            }

            public void setBackgroundPicUrl(String backgroundPicUrl) {
                this.backgroundPicUrl = backgroundPicUrl;
            }

            public String getButtonPicUrl() {
                return buttonPicUrl;
            }

            public void setButtonPicUrl(String buttonPicUrl) {
                this.buttonPicUrl = buttonPicUrl;
            }

            public String getThemePicUrl() {
                return themePicUrl;
            }

            public void setThemePicUrl(String themePicUrl) {
                this.themePicUrl = themePicUrl;
            }

            public RichTextBlockBean getRichTextBlock() {
                return richTextBlock;
            }

            public void setRichTextBlock(RichTextBlockBean richTextBlock) {
                this.richTextBlock = richTextBlock;
            }

            public String getTagPicUrl() {
                return tagPicUrl;
            }

            public void setTagPicUrl(String tagPicUrl) {
                this.tagPicUrl = tagPicUrl;
            }

            /**
             * Offsets and styled text runs for an up entry. margintop and marginleft default to 0
             * when their keys are absent.
             */
            public static class RichTextBlockBean implements Serializable {
                private static final long serialVersionUID = 1L;

                private int margintop;
                private int marginleft;
                /**
                 * The runs keep JSON array order, which is the only ordering this class records.
                 * The list is null when the key is absent.
                 */
                private List<RichtextlistBean> richtextlist;

                public int getMargintop() {
                    return margintop;
                }

                public void setMargintop(int margintop) {
                    this.margintop = margintop;
                }

                public int getMarginleft() {
                    return marginleft;
                }

                public void setMarginleft(int marginleft) {
                    this.marginleft = marginleft;
                }

                /**
                 * Returns the live list, so sorting or editing it changes the order every reader
                 * sees.
                 */
                public List<RichtextlistBean> getRichtextlist() {
                    return richtextlist;
                }

                public void setRichtextlist(List<RichtextlistBean> richtextlist) {
                    this.richtextlist = richtextlist;
                }

                /**
                 * One styled run: string style and colour values, an int size, the text, and the
                 * int tp.
                 */
                public static class RichtextlistBean implements Serializable {
                    private static final long serialVersionUID = 1L;

                    /**
                     * textstyle and textcolor are kept as raw strings. Nothing parses them into
                     * styles or colours here.
                     */
                    private String textstyle;
                    private String textcolor;
                    /**
                     * textsize and tp are ints and read 0 when their keys are missing or null.
                     */
                    private int textsize;
                    private String text;
                    private int tp;

                    public int getTp() {
                        return tp;
                    }

                    public void setTp(int tp) {
                        this.tp = tp;
                    }

                    public String getTextstyle() {
                        return textstyle;
                    }

                    public void setTextstyle(String textstyle) {
                        this.textstyle = textstyle;
                    }

                    public String getTextcolor() {
                        return textcolor;
                    }

                    public void setTextcolor(String textcolor) {
                        this.textcolor = textcolor;
                    }

                    public int getTextsize() {
                        return textsize;
                    }

                    public void setTextsize(int textsize) {
                        this.textsize = textsize;
                    }

                    /**
                     * Returns null when the run had no text key. An empty string passes through as
                     * an empty string.
                     */
                    public String getText() {
                        return text;
                    }

                    public void setText(String text) {
                        this.text = text;
                    }
                }
            }
        }
    }

    /**
     * Entry type for the left list. Its fields and nested classes mirror UpBean one for one, so a
     * field meant to appear in all four sections must be added to each entry class and to each of
     * its nested copies.
     */
    public static class LeftBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String imgUrl;
        private String kunpengPublishId;
        private String jumpSchema;
        /**
         * Defaults to 0 when absent, the same as the matching field in the other entry types.
         */
        private int blockHeight;
        /**
         * A double, so fractional values survive parsing. An absent key leaves 0.0.
         */
        private double widthProp;
        private String richText;
        private String exposureLogKey;
        private String clickLogKey;
        /**
         * Typed as LeftBean.ShowBlockBean. Code written against UpBean.ShowBlockBean cannot read
         * it without copying fields across.
         */
        private ShowBlockBean showBlock;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getKunpengPublishId() {
            return kunpengPublishId;
        }

        public void setKunpengPublishId(String kunpengPublishId) {
            this.kunpengPublishId = kunpengPublishId;
        }

        public String getJumpSchema() {
            return jumpSchema;
        }

        public void setJumpSchema(String jumpSchema) {
            this.jumpSchema = jumpSchema;
        }

        /**
         * Returns the raw int with no fallback, so 0 may mean either absent or sent as 0.
         */
        public int getBlockHeight() {
            return blockHeight;
        }

        public void setBlockHeight(int blockHeight) {
            this.blockHeight = blockHeight;
        }

        public double getWidthProp() {
            return widthProp;
        }

        public void setWidthProp(double widthProp) {
            this.widthProp = widthProp;
        }

        public String getRichText() {
            return richText;
        }

        public void setRichText(String richText) {
            this.richText = richText;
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

        public ShowBlockBean getShowBlock() {
            return showBlock;
        }

        public void setShowBlock(ShowBlockBean showBlock) {
            this.showBlock = showBlock;
        }

        /**
         * Separate copy of the show block class, used only inside left entries, with the same five
         * fields as the others.
         */
        public static class ShowBlockBean implements Serializable {
            private static final long serialVersionUID = 1L;

            private String backgroundPicUrl;
            private String buttonPicUrl;
            private String themePicUrl;
            /**
             * Null when the left entry's showBlock has no richTextBlock object. Check it before
             * reading margins or runs.
             */
            private RichTextBlockBean richTextBlock;
            private String tagPicUrl;

            public String getBackgroundPicUrl() {
                return backgroundPicUrl;
            }

            public void setBackgroundPicUrl(String backgroundPicUrl) {
                this.backgroundPicUrl = backgroundPicUrl;
            }

            public String getButtonPicUrl() {
                return buttonPicUrl;
            }

            public void setButtonPicUrl(String buttonPicUrl) {
                this.buttonPicUrl = buttonPicUrl;
            }

            public String getThemePicUrl() {
                return themePicUrl;
            }

            public void setThemePicUrl(String themePicUrl) {
                this.themePicUrl = themePicUrl;
            }

            public RichTextBlockBean getRichTextBlock() {
                return richTextBlock;
            }

            public void setRichTextBlock(RichTextBlockBean richTextBlock) {
                this.richTextBlock = richTextBlock;
            }

            public String getTagPicUrl() {
                return tagPicUrl;
            }

            public void setTagPicUrl(String tagPicUrl) {
                this.tagPicUrl = tagPicUrl;
            }

            /**
             * Layout block for left entries. Both margin ints stay 0 when their keys are missing.
             */
            public static class RichTextBlockBean implements Serializable {
                private static final long serialVersionUID = 1L;

                private int margintop;
                private int marginleft;
                /**
                 * Element type is the RichtextlistBean nested right below, distinct from the runs
                 * of the other sections.
                 */
                private List<RichtextlistBean> richtextlist;

                public int getMargintop() {
                    return margintop;
                }

                public void setMargintop(int margintop) {
                    this.margintop = margintop;
                }

                public int getMarginleft() {
                    return marginleft;
                }

                public void setMarginleft(int marginleft) {
                    this.marginleft = marginleft;
                }

                public List<RichtextlistBean> getRichtextlist() {
                    return richtextlist;
                }

                public void setRichtextlist(List<RichtextlistBean> richtextlist) {
                    this.richtextlist = richtextlist;
                }

                /**
                 * Text run for left entries. Each field is set independently, so a run may carry
                 * text without a style or colour.
                 */
                public static class RichtextlistBean implements Serializable {
                    private static final long serialVersionUID = 1L;

                    private String textstyle;
                    private String textcolor;
                    private int textsize;
                    private String text;
                    /**
                     * Stored only as an int, read 0 when absent.
                     */
                    private int tp;

                    public int getTp() {
                        return tp;
                    }

                    public void setTp(int tp) {
                        this.tp = tp;
                    }

                    public String getTextstyle() {
                        return textstyle;
                    }

                    public void setTextstyle(String textstyle) {
                        this.textstyle = textstyle;
                    }

                    public String getTextcolor() {
                        return textcolor;
                    }

                    public void setTextcolor(String textcolor) {
                        this.textcolor = textcolor;
                    }

                    public int getTextsize() {
                        return textsize;
                    }

                    public void setTextsize(int textsize) {
                        this.textsize = textsize;
                    }

                    /**
                     * Returns the text exactly as parsed, null if absent.
                     */
                    public String getText() {
                        return text;
                    }

                    public void setText(String text) {
                        this.text = text;
                    }
                }
            }
        }
    }

    /**
     * Entry type for the right list, with the same nine fields as the other entry types and its
     * own nested class chain.
     */
    public static class RightBean  implements Serializable {
        private static final long serialVersionUID = 1L;

        private String imgUrl;
        private String kunpengPublishId;
        private String jumpSchema;
        /**
         * Int height value that falls back to 0 when the key is missing.
         */
        private int blockHeight;
        private double widthProp;
        private String richText;
        private String exposureLogKey;
        private String clickLogKey;
        /**
         * Typed as RightBean.ShowBlockBean; null when the entry has no showBlock object.
         */
        private ShowBlockBean showBlock;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getKunpengPublishId() {
            return kunpengPublishId;
        }

        public void setKunpengPublishId(String kunpengPublishId) {
            this.kunpengPublishId = kunpengPublishId;
        }

        public String getJumpSchema() {
            return jumpSchema;
        }

        public void setJumpSchema(String jumpSchema) {
            this.jumpSchema = jumpSchema;
        }

        /**
         * Returns 0 for an absent key, like the matching getters of the other entry types.
         */
        public int getBlockHeight() {
            return blockHeight;
        }

        public void setBlockHeight(int blockHeight) {
            this.blockHeight = blockHeight;
        }

        public double getWidthProp() {
            return widthProp;
        }

        public void setWidthProp(double widthProp) {
            this.widthProp = widthProp;
        }

        public String getRichText() {
            return richText;
        }

        public void setRichText(String richText) {
            this.richText = richText;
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

        public ShowBlockBean getShowBlock() {
            return showBlock;
        }

        public void setShowBlock(ShowBlockBean showBlock) {
            this.showBlock = showBlock;
        }

        /**
         * Show block copy scoped to right entries; its URL strings are null when absent.
         */
        public static class ShowBlockBean implements Serializable {
            private static final long serialVersionUID = 1L;

            private String backgroundPicUrl;
            private String buttonPicUrl;
            private String themePicUrl;
            /**
             * Null unless the JSON provides a richTextBlock object for this right entry.
             */
            private RichTextBlockBean richTextBlock;
            private String tagPicUrl;

            public String getBackgroundPicUrl() {
                return backgroundPicUrl;
            }

            public void setBackgroundPicUrl(String backgroundPicUrl) {
                this.backgroundPicUrl = backgroundPicUrl;
            }

            public String getButtonPicUrl() {
                return buttonPicUrl;
            }

            public void setButtonPicUrl(String buttonPicUrl) {
                this.buttonPicUrl = buttonPicUrl;
            }

            public String getThemePicUrl() {
                return themePicUrl;
            }

            public void setThemePicUrl(String themePicUrl) {
                this.themePicUrl = themePicUrl;
            }

            public RichTextBlockBean getRichTextBlock() {
                return richTextBlock;
            }

            public void setRichTextBlock(RichTextBlockBean richTextBlock) {
                this.richTextBlock = richTextBlock;
            }

            public String getTagPicUrl() {
                return tagPicUrl;
            }

            public void setTagPicUrl(String tagPicUrl) {
                this.tagPicUrl = tagPicUrl;
            }

            /**
             * Layout block for right entries; margins default to 0.
             */
            public static class RichTextBlockBean implements Serializable {
                private static final long serialVersionUID = 1L;

                private int margintop;
                private int marginleft;
                /**
                 * Runs stay in array order and the list is null if the key is missing.
                 */
                private List<RichtextlistBean> richtextlist;

                public int getMargintop() {
                    return margintop;
                }

                public void setMargintop(int margintop) {
                    this.margintop = margintop;
                }

                public int getMarginleft() {
                    return marginleft;
                }

                public void setMarginleft(int marginleft) {
                    this.marginleft = marginleft;
                }

                public List<RichtextlistBean> getRichtextlist() {
                    return richtextlist;
                }

                public void setRichtextlist(List<RichtextlistBean> richtextlist) {
                    this.richtextlist = richtextlist;
                }

                /**
                 * Text run for right entries, filled field by field from the JSON object.
                 */
                public static class RichtextlistBean implements Serializable {
                    private static final long serialVersionUID = 1L;

                    private String textstyle;
                    private String textcolor;
                    private int textsize;
                    private String text;
                    /**
                     * Int defaulting to 0 when missing, like textsize.
                     */
                    private int tp;

                    public int getTp() {
                        return tp;
                    }

                    public void setTp(int tp) {
                        this.tp = tp;
                    }

                    public String getTextstyle() {
                        return textstyle;
                    }

                    public void setTextstyle(String textstyle) {
                        this.textstyle = textstyle;
                    }

                    public String getTextcolor() {
                        return textcolor;
                    }

                    public void setTextcolor(String textcolor) {
                        this.textcolor = textcolor;
                    }

                    public int getTextsize() {
                        return textsize;
                    }

                    public void setTextsize(int textsize) {
                        this.textsize = textsize;
                    }

                    /**
                     * May be null when the run has no text key.
                     */
                    public String getText() {
                        return text;
                    }

                    public void setText(String text) {
                        this.text = text;
                    }
                }
            }
        }
    }

    /**
     * Entry type for the down list. It has the same fields as the other entry types, and its
     * nested classes are again separate types.
     */
    public static class DownBean  implements Serializable {
        private static final long serialVersionUID = 1L;

        private String imgUrl;
        private String kunpengPublishId;
        private String jumpSchema;
        /**
         * Int defaulting to 0 when the key is absent.
         */
        private int blockHeight;
        private double widthProp;
        private String richText;
        private String exposureLogKey;
        private String clickLogKey;
        /**
         * Typed as DownBean.ShowBlockBean; null when absent.
         */
        private ShowBlockBean showBlock;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getKunpengPublishId() {
            return kunpengPublishId;
        }

        public void setKunpengPublishId(String kunpengPublishId) {
            this.kunpengPublishId = kunpengPublishId;
        }

        public String getJumpSchema() {
            return jumpSchema;
        }

        public void setJumpSchema(String jumpSchema) {
            this.jumpSchema = jumpSchema;
        }

        /**
         * Returns 0 if the key was absent, because the field is a primitive int.
         */
        public int getBlockHeight() {
            return blockHeight;
        }

        public void setBlockHeight(int blockHeight) {
            this.blockHeight = blockHeight;
        }

        public double getWidthProp() {
            return widthProp;
        }

        public void setWidthProp(double widthProp) {
            this.widthProp = widthProp;
        }

        public String getRichText() {
            return richText;
        }

        public void setRichText(String richText) {
            this.richText = richText;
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

        public ShowBlockBean getShowBlock() {
            return showBlock;
        }

        public void setShowBlock(ShowBlockBean showBlock) {
            this.showBlock = showBlock;
        }

        /**
         * Show block copy for down entries, holding four URL strings and the text block, each null
         * when missing.
         */
        public static class ShowBlockBean implements Serializable {
            private static final long serialVersionUID = 1L;

            private String backgroundPicUrl;
            private String buttonPicUrl;
            private String themePicUrl;
            /**
             * Check for null before reading margins or runs from it.
             */
            private RichTextBlockBean richTextBlock;
            private String tagPicUrl;

            public String getBackgroundPicUrl() {
                return backgroundPicUrl;
            }

            public void setBackgroundPicUrl(String backgroundPicUrl) {
                this.backgroundPicUrl = backgroundPicUrl;
            }

            public String getButtonPicUrl() {
                return buttonPicUrl;
            }

            public void setButtonPicUrl(String buttonPicUrl) {
                this.buttonPicUrl = buttonPicUrl;
            }

            public String getThemePicUrl() {
                return themePicUrl;
            }

            public void setThemePicUrl(String themePicUrl) {
                this.themePicUrl = themePicUrl;
            }

            public RichTextBlockBean getRichTextBlock() {
                return richTextBlock;
            }

            public void setRichTextBlock(RichTextBlockBean richTextBlock) {
                this.richTextBlock = richTextBlock;
            }

            public String getTagPicUrl() {
                return tagPicUrl;
            }

            public void setTagPicUrl(String tagPicUrl) {
                this.tagPicUrl = tagPicUrl;
            }

            /**
             * Layout block for down entries; margins read 0 when their keys are absent.
             */
            public static class RichTextBlockBean implements Serializable {
                private static final long serialVersionUID = 1L;

                private int margintop;
                private int marginleft;
                /**
                 * Kept in JSON array order; null when the key is missing.
                 */
                private List<RichtextlistBean> richtextlist;

                public int getMargintop() {
                    return margintop;
                }

                public void setMargintop(int margintop) {
                    this.margintop = margintop;
                }

                public int getMarginleft() {
                    return marginleft;
                }

                public void setMarginleft(int marginleft) {
                    this.marginleft = marginleft;
                }

                public List<RichtextlistBean> getRichtextlist() {
                    return richtextlist;
                }

                public void setRichtextlist(List<RichtextlistBean> richtextlist) {
                    this.richtextlist = richtextlist;
                }

                /**
                 * Text run for down entries; string fields null and int fields 0 when their keys
                 * are absent.
                 */
                public static class RichtextlistBean implements Serializable {
                    private static final long serialVersionUID = 1L;

                    private String textstyle;
                    private String textcolor;
                    private int textsize;
                    private String text;
                    /**
                     * Int that reads 0 when missing or null in the JSON.
                     */
                    private int tp;

                    public int getTp() {
                        return tp;
                    }

                    public void setTp(int tp) {
                        this.tp = tp;
                    }

                    public String getTextstyle() {
                        return textstyle;
                    }

                    public void setTextstyle(String textstyle) {
                        this.textstyle = textstyle;
                    }

                    public String getTextcolor() {
                        return textcolor;
                    }

                    public void setTextcolor(String textcolor) {
                        this.textcolor = textcolor;
                    }

                    public int getTextsize() {
                        return textsize;
                    }

                    public void setTextsize(int textsize) {
                        this.textsize = textsize;
                    }

                    /**
                     * Returns the text exactly as parsed, or null if the key was absent.
                     */
                    public String getText() {
                        return text;
                    }

                    public void setText(String text) {
                        this.text = text;
                    }
                }
            }
        }
    }

}
