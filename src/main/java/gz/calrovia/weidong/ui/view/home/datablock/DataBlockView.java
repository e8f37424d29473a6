/*
 * Card view that inflates a fixed layout (icon, title, two value lines, a body-fat/value line,
 * update time, tips, progress bar and details link) and fills it from a HomeDataBlockData.
 * bindData is the main entry point: it calls the individual setters, and each setter first shows
 * or hides its view through setViewVisible and then writes the content. Value lines are spanned
 * text built from ValueText, either in the normal two-color style or in a single alert color. The
 * block type string decides whether the body-fat line shows a ValueText (weight) or a plain or
 * prefixed value (other types), and which text color it gets.
 */
package gz.calrovia.weidong.ui.view.home.datablock;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrovia.common.utils.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.fragment.main.bean.HomeDataBlockData;
import gz.calrovia.weidong.ui.view.home.RoundFrameLayout;
import gz.calrovia.weidong.utils.TypefaceSpan;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.SpannableBuilder;

/**
 * 通用数据块view
 */
public class DataBlockView extends RoundFrameLayout {

    protected ImageView icon;
    protected TextView titleText;
    protected TextView value1Text;
    protected TextView value2Text;
    protected TextView updateTimeText;
    protected TextView tipsText;
    protected ProgressBar progressBar;
    private TextView bodyFatText;
    private TextView lookDetailsText;

    public DataBlockView(@NonNull Context context) {
        this(context, null);
    }

    public DataBlockView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DataBlockView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with attachment to this view must come before findViews, since every lookup
        // searches the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_data_block, this, true);
        findViews();
    }

    public void findViews() {
        progressBar = (ProgressBar) findViewById(R.id.pb_data_block_progress);
        icon = (ImageView) findViewById(R.id.iv_data_block_icon);
        titleText = (TextView) findViewById(R.id.tv_data_block_title);
        value1Text = (TextView) findViewById(R.id.tv_data_block_value_1);
        value2Text = (TextView) findViewById(R.id.tv_data_block_value_2);
        updateTimeText = (TextView) findViewById(R.id.tv_data_block_update_time);
        tipsText = (TextView) findViewById(R.id.tv_data_block_tips);
        bodyFatText = (TextView) findViewById(R.id.tv_data_block_body_fat);
        lookDetailsText = (TextView) findViewById(R.id.tv_look_details);
    }

    /**
     * A resource id of 0 hides the icon, but the image is still passed to ImageUtils either way.
     */
    public void setIcon(int iconResource) {
        setViewVisible(icon, iconResource);
        ImageUtils.displayResourceImage(iconResource, icon);
    }

    /**
     * Maps any value to a visibility: null or the Integer 0 gives GONE, and everything else,
     * including an empty string, gives VISIBLE. A null view is skipped.
     */
    public void setViewVisible(View view, Object visibleObj) {
        if (view == null) {
            return;
        }
        boolean visible;
        if (visibleObj == null) {
            visible = false;
        } else if (visibleObj instanceof Integer && (Integer)visibleObj == 0) {
            visible = false;
        } else {
            visible = true;
        }
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public void setTitle(CharSequence title) {
        setViewVisible(titleText, title);
        titleText.setText(title);
    }

    public void bindValue1(ValueText value1, boolean abnormal) {
        bindValueView(value1Text, value1, abnormal);
    }

    public void bindValue2(ValueText value2, boolean abnormal) {
        bindValueView(value2Text, value2, abnormal);
    }

    public void setBodyFat(ValueText value) {
        setViewVisible(bodyFatText, value);
        if (value == null) {
            return;
        }

        // The unit is placed before the value here, which is the reverse of the order used by the
        // styled value lines.
        bodyFatText.setText(value.getUnit() + value.getValue());
    }

    /**
     * Writes into the same view as setBodyFat, so whichever of the two is called last decides what
     * the line shows.
     */
    public void setValue(CharSequence value) {
        setViewVisible(bodyFatText, value);
        bodyFatText.setText(value);
    }

    /**
     * Hides the view and stops on a null value. Otherwise abnormal true picks the single-color
     * alert text, and false picks the normal styled text.
     */
    public void bindValueView(TextView textView, ValueText value, boolean abnormal) {
        setViewVisible(textView, value);
        if (value == null) {
            return;
        }

        if (abnormal) {
            textView.setText(buildColoredText(value));
        } else {
            textView.setText(buildStyledText(value));
        }
    }

    public void setUpdateTime(CharSequence updateTime) {
        setViewVisible(updateTimeText, updateTime);
        updateTimeText.setText(updateTime);
    }

    public void setTips(CharSequence tips) {
        setViewVisible(tipsText, tips);
        tipsText.setText(tips);
    }

    public void setProgress(ProgressValue progress) {
        setViewVisible(progressBar, progress);
        if (progress == null) {
            return;
        }
        progressBar.setMax(progress.getMax());
        progressBar.setProgress(progress.getProgress());
    }

    public void setLookDetails(String lookDetails) {
        setViewVisible(lookDetailsText, lookDetails);
        lookDetailsText.setText(lookDetails);
    }

    /**
     * Holder for the bar's max and current value. The fields are package-visible and have no
     * setters.
     */
    public static class ProgressValue {
        int progress;
        int max;

        public ProgressValue(int progress, int max) {
            this.progress = progress;
            this.max = max;
        }

        public int getProgress() {
            return progress;
        }

        public int getMax() {
            return max;
        }
    }

    /**
     * Value and unit text with their sizes. The shorter constructors default the sizes to 30 and
     * 14, which the builders pass through DisplayUtils.toPx. The style field is stored but has no
     * getter.
     */
    public static class ValueText {
        private String value;
        private String unit;
        private int style;
        private int valueSize;
        private int unitSize;

        public ValueText(String value, String unit) {
            this(value, unit, 0);
        }

        public ValueText(String value, String unit, int style) {
            this(value, unit, style, 30, 14);
        }

        public ValueText(String value, String unit, int style, int valueSize, int unitSize) {
            this.value = value;
            this.unit = unit;
            this.style = style;
            this.valueSize = valueSize;
            this.unitSize = unitSize;
        }

        public int getValueSize() {
            return valueSize;
        }

        public int getUnitSize() {
            return unitSize;
        }

        public String getValue() {
            return value;
        }

        public String getUnit() {
            return unit;
        }
    }

    /**
     * Appends the value with the bold typeface, its own size and one color resource, then appends
     * the unit with its own size and a second color resource, so a single TextView shows both
     * parts with separate spans.
     */
    public CharSequence buildStyledText(ValueText value) {
        SpannableBuilder builder = new SpannableBuilder();
        builder.appendSpans(value.getValue(), new TypefaceSpan(CalroviaApplication.getDinAlternateBoldTypeface()),
                new AbsoluteSizeSpan(DisplayUtils.toPx(value.getValueSize())),
                new ForegroundColorSpan(getContext().getResources().getColor(R.color.home_text_color_1)));

        builder.appendSpans(value.getUnit(), new AbsoluteSizeSpan(DisplayUtils.toPx(value.getUnitSize())),
                new ForegroundColorSpan(getContext().getResources().getColor(R.color.home_text_color_3)));
        return builder;
    }

    /**
     * Same layout as buildStyledText, but both parts share one fixed color constant, which is how
     * abnormal readings stand out.
     */
    public CharSequence buildColoredText(ValueText value) {
        SpannableBuilder builder = new SpannableBuilder();
        builder.appendSpans(value.getValue(), new TypefaceSpan(CalroviaApplication.getDinAlternateBoldTypeface()),
                new AbsoluteSizeSpan(DisplayUtils.toPx(value.getValueSize())),
                new ForegroundColorSpan(0xfffb6365));

        builder.appendSpans(value.getUnit(), new AbsoluteSizeSpan(DisplayUtils.toPx(value.getUnitSize())),
                new ForegroundColorSpan(0xfffb6365));
        return builder;
    }

    public void bindData(HomeDataBlockData data) {
        if (data == null) {
            return;
        }
        setIcon(data.getIcon());
        setTitle(data.getTitle());
        setProgress(data.getProgress());
        setUpdateTime(data.getUpdateTime());
        setTips(data.getTips());
        // Weight shows its first label as value1, always hides value2, and puts the second label
        // into the body-fat line. A warning of 1 marks value1 as abnormal.
        if ("weight".equals(data.getDataBlockType())) {
            bindValue1(data.getLabelText1(), data.getWarning() == 1);
            bindValue2(null, data.getWarning() == 1);
            setBodyFat(data.getLabelText2());
            bodyFatText.setTextColor(Color.parseColor("#FF1FDD80"));
        } else {
            // Other types bind both labels without the alert style and show getValue in the
            // body-fat line, after the type-specific text color or prefix below is applied.
            CharSequence value = data.getValue();
            if ("exercise".equals(data.getDataBlockType())) {
                bodyFatText.setTextColor(Color.parseColor("#FFCE71C3"));
            } else if ("sleep".equals(data.getDataBlockType())) {

                // Sleep sets no text color. Instead, a non-empty value gets the prefix 等级 and each
                // part carries its own color span. Level type 4 colors the value with the same
                // constant as the alert text; any other level matches the prefix color.
                if (!TextUtils.isEmpty(value)) {
                    SpannableBuilder builder = new SpannableBuilder();
                    builder.appendSpan("等级 ", new ForegroundColorSpan(Color.parseColor("#FF6A6AC7")));
                    if (data.getSleepLevelType() == 4) {
                        builder.appendSpan(value, new ForegroundColorSpan(Color.parseColor("#FFFB6365")));
                    } else {
                        builder.appendSpan(value, new ForegroundColorSpan(Color.parseColor("#FF6A6AC7")));
                    }
                    value = builder;
                }
            } else if ("heartrate".equals(data.getDataBlockType())) {
                bodyFatText.setTextColor(Color.parseColor("#FFF47093"));
            }
            bindValue1(data.getLabelText1(), false);
            bindValue2(data.getLabelText2(), false);
            setValue(value);
        }
        // Called for every block type; a null link text hides the view.
        setLookDetails(data.getLookDetails());
    }
}
