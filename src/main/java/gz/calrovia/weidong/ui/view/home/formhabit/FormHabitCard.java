/*
 * Builds one rounded card with four images and a line of styled text. loadImages hands four URLs
 * to ImageUtils for the background, tag, button and theme image views. setRichText parses a JSON
 * string with fastjson into FormHabitRichTextData and turns each entry into a RichText span. It
 * also sets the text view's left and top margins from the same data. parseTextStyle maps the JSON
 * style names onto RichText.TextStyle values.
 */
package gz.calrovia.weidong.ui.view.home.formhabit;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calrovia.common.utils.DisplayUtils;
import com.calrovia.logger.Logger;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.home.RichText;
import gz.calrovia.weidong.ui.view.home.RichText.TextStyle;
import gz.calrovia.weidong.ui.view.home.RoundFrameLayout;
import gz.calrovia.weidong.utils.ImageUtils;

import java.io.Serializable;
import java.util.List;

public class FormHabitCard extends RoundFrameLayout {

    private ImageView backgroundView;

    private ImageView tagView;

    private ImageView buttonView;

    private ImageView themeView;

    private TextView richTextView;


    public FormHabitCard(@NonNull Context context) {
        this(context, null);
    }

    public FormHabitCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormHabitCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The children attach to this view, so the findViewById lookups below resolve inside the
        // card's own layout.
        LayoutInflater.from(context).inflate(R.layout.layout_form_habit_card, this, true);

        // view
        backgroundView = findViewById(R.id.iv_background);
        tagView = findViewById(R.id.iv_tag);
        buttonView = findViewById(R.id.iv_button);
        themeView = findViewById(R.id.iv_theme);
        richTextView = findViewById(R.id.tv_rich_text);

    }

    /**
     * The arguments map in order to the background, tag, button and theme views.
     */
    public void loadImages(String backUrl, String tagUrl, String buttonUrl, String themeUrl) {
        ImageUtils.displayImage2(backUrl, backgroundView);
        ImageUtils.displayImage2(tagUrl, tagView);
        ImageUtils.displayImage2(buttonUrl, buttonView);
        ImageUtils.displayImage2(themeUrl, themeView);
    }

    /**
     * The JSON keys marginleft, margintop and richtextlist fill FormHabitRichTextData through its
     * setters. Each richtextlist entry uses text, textsize, textcolor, textstyle, underline and
     * strikethrough.
     */
    public void setRichText(String jsonString) {
        FormHabitRichTextData richTextData = null;
        try {
            richTextData = JSON.parseObject(jsonString, FormHabitRichTextData.class);
            // A null parse result or any parse exception returns early, leaving the text and
            // margins from an earlier call in place. Only the exception path logs a message.
            if (richTextData == null) {
                return;
            }
        } catch (Exception e) {
            Logger.log("\u4e60\u60ef\u517b\u6210\u5bcc\u6587\u672c\u6570\u636e\u89e3\u6790\u9519\u8bef");
            return;
        }

        // Entries are appended in list order. A null list yields empty text, but the margins are
        // still applied.
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();

        List<FormHabitRichTextData.RichtextlistBean> richtextlist = richTextData.getRichtextlist();
        if (richtextlist != null) { // 遍历RichText
            for (FormHabitRichTextData.RichtextlistBean richtextlistBean : richtextlist) {
                // 拼装
                spanBuilder.append(new RichText.Builder(getContext()).setText(richtextlistBean.getText())
                        .setColor(richtextlistBean.getTextcolor())
                        .setTextSize(richtextlistBean.getTextsize())
                        .setStyle(parseTextStyle(richtextlistBean.getTextstyle()))
                        .setStrikethrough(richtextlistBean.isStrikethrough())
                        .setUnderline(richtextlistBean.isUnderline())
                        .build()
                        .getText());
            }
        }

        // 设置
        richTextView.setText(spanBuilder);

        // 边距
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) richTextView
                .getLayoutParams();
        // The JSON margins are in dp and are converted before use. The cast requires the parent of
        // the text view to supply MarginLayoutParams, and setLayoutParams is what makes the new
        // margins take effect.
        layoutParams.leftMargin = DisplayUtils.dpToPx(richTextData.getMarginleft());
        layoutParams.topMargin = DisplayUtils.dpToPx(richTextData.getMargintop());
        richTextView.setLayoutParams(layoutParams);
    }

    /**
     * Affects only the background image view.
     */
    public void setImageScaleType(ImageView.ScaleType type) {
        if (backgroundView != null) {
            backgroundView.setScaleType(type);
        }
    }

    /**
     * Matching is exact and case-sensitive. Null, empty or unrecognized strings fall back to
     * Normal, and "Italic" maps to the Itablic constant.
     */
    public TextStyle parseTextStyle(String styleString) {
        if (TextUtils.isEmpty(styleString)) {
            return TextStyle.Normal;
        }
        switch (styleString) {
            case "Medium":
                return TextStyle.Medium;
            case "Bold":
                return TextStyle.Bold;
            case "Italic":
                return TextStyle.Itablic;
            case "Bold_Italic":
                return TextStyle.Bold_Italic;
            default:
                return TextStyle.Normal;
        }
    }

    /**
     * Plain bean that fastjson fills through setters whose names match the JSON keys, so renaming
     * a property changes what gets parsed.
     */
    static class FormHabitRichTextData implements Serializable {

        /**
         * serialVersionUID : 1
         */

        private static final long serialVersionUID = 1L;

        private int marginleft;
        private int margintop;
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
         * One styled text segment. textcolor stays a string and is passed to RichText.Builder as
         * is; tp is not read by this card.
         */
        public static class RichtextlistBean implements Serializable {
            /**
             * serialVersionUID : 1
             */
            private static final long serialVersionUID = 1L;

            private String text;
            private int textsize;
            private String textcolor;
            private int tp;
            private boolean underline;
            private boolean strikethrough;
            private String textstyle;

            public int getTp() {
                return tp;
            }

            public void setTp(int tp) {
                this.tp = tp;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public int getTextsize() {
                return textsize;
            }

            public void setTextsize(int textsize) {
                this.textsize = textsize;
            }

            public String getTextcolor() {
                return textcolor;
            }

            public void setTextcolor(String textcolor) {
                this.textcolor = textcolor;
            }

            public String getTextstyle() {
                return textstyle;
            }

            public void setTextstyle(String textstyle) {
                this.textstyle = textstyle;
            }

            public boolean isStrikethrough() {
                return strikethrough;
            }

            public void setStrikethrough(boolean strikethrough) {
                this.strikethrough = strikethrough;
            }

            public boolean isUnderline() {
                return underline;
            }

            public void setUnderline(boolean underline) {
                this.underline = underline;
            }
        }
    }
}
