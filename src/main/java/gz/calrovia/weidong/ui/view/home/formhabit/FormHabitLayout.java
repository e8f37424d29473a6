/*
 * Lays out a header and a set of habit cards inside a LocationLayout. setCards clears the old
 * cards and builds a FormHabitCard for each FormHabitCardData. Each card's position, margins,
 * width percentage and height come from its location and size fields. Every card gets a click
 * handler that reports its list index to the registered OnCardClickListener. It is also tagged
 * under keys -9002 and -9001 with a name and a position map.
 */
package gz.calrovia.weidong.ui.view.home.formhabit;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrovia.common.utils.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.home.formhabit.model.FormHabitCardData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormHabitLayout extends FrameLayout {

    /**
     * Kept so that cards can be built, and dp heights converted, outside the constructor.
     */
    private Context context;

    private TextView headerView;

    private OnCardClickListener cardClickListener;

    public FormHabitLayout(@NonNull Context context) {
        this(context, null);
    }

    public FormHabitLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormHabitLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        // View
        LayoutInflater.from(context).inflate(R.layout.layout_form_habit, this, true);

        // header
        headerView = findViewById(R.id.tv_header);

        // 视图
        locationLayout = findViewById(R.id.location_layout);
    }

    /**
     * Uses the same -9002 key as the cards, with a fixed header name.
     */
    public void markHeader(){
        headerView.setTag(-9002, "form_habit_header");
    }

    private LocationLayout locationLayout;

    /**
     * 设置数据
     */
    public void setCards(List<FormHabitCardData> cards) {
        // 移除所有子View
        locationLayout.removeAllViews();

        // Clearing happens before the null check, so passing null empties the layout.
        if (cards == null) {
            return;
        }

        // 位置布局的CardView构建
        int number = cards.size();
        // Cards are created and added one at a time, so createCard sees only earlier cards when it
        // looks for position 3. For example, with locations [2, 0], the first card gets no top
        // margin and the second gets 6 dp.
        for (int i = 0; i < number; i++) {
            FormHabitCardData cardData = cards.get(i);

            View view = createCard(cardData);

            // Copying the index into a final local lets each handler report its own index. The
            // listener field is read at click time, so registering a listener after setCards still
            // works.
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cardClickListener != null) {
                        cardClickListener.onCardClick(v, position);
                    }
                }
            });
            // 打标识
            view.setTag(-9002, "form_habit_card_" + i);
            Map<String, Integer> tagMap = new HashMap<>();
            tagMap.put("form_habit_card_position", i);
            view.setTag(-9001, tagMap);

            // 添加
            locationLayout.addView(view);

        }
    }

    private View createCard(FormHabitCardData cardData) {
        LocationLayout.LayoutParams layoutParams = new LocationLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Locations 0 to 3 become LocationLayout positions 1 to 4, each with a 3 dp or 6 dp
        // margin. Any other location leaves position and margins as the new LayoutParams set them.
        switch (cardData.getLocation()){
            case 0:
                layoutParams.position = 1;
                layoutParams.rightMargin = DisplayUtils.dpToPx(3.0F);
                if (!hasNoRightBlock()) {
                    layoutParams.topMargin = DisplayUtils.dpToPx(6.0F);
                }
                break;
            case 1:
                layoutParams.position = 2;
                layoutParams.bottomMargin = DisplayUtils.dpToPx(6.0F);
                break;
            case 2:
                layoutParams.position = 3;
                layoutParams.leftMargin = DisplayUtils.dpToPx(3.0F);
                if (!hasNoLeftBlock()) {
                    layoutParams.topMargin = DisplayUtils.dpToPx(6.0F);
                }
                break;
            case 3:
                layoutParams.position = 4;
                layoutParams.topMargin = DisplayUtils.dpToPx(6.0F);
                break;
        }

        // 比例
        layoutParams.getSizeInfo().widthPercent = (float) cardData.getWidthProp();
        // blockHeight is rounded to whole dp before conversion, so 120.6 becomes 121 dp.
        layoutParams.height = DisplayUtils.dpToPxWithContext(context, Math.round(cardData.getBlockHeight()));

        FormHabitCard formHabitCard = new FormHabitCard(context);
        // All four corners use a 12 dp radius.
        int radius = DisplayUtils.dpToPx(12.0F);
        formHabitCard.setRadii(radius, radius, radius, radius);
        formHabitCard.setLayoutParams(layoutParams);
        formHabitCard.setRichText(cardData.getRichText());
        formHabitCard.loadImages(cardData.getBackgroundUrl(), cardData.getTagUrl(), cardData
                .getButtonUrl(), cardData.getThemeUrl());

        return formHabitCard;
    }

    // 判断是否没有 position 为 3 的卡片
    private boolean hasNoLeftBlock() {
        // Counts existing children whose LocationLayout position is 3 and returns true when there
        // are none.
        int leftCount = 0;

        for (int i = 0; i < locationLayout.getChildCount(); i++) {
            View child = locationLayout.getChildAt(i);
            LocationLayout.LayoutParams layoutParams = (LocationLayout.LayoutParams) child
                    .getLayoutParams();

            if (layoutParams.position == 3) {
                leftCount++;
            }
        }
        return leftCount == 0 ? true : false;
    }

    // 判断是否没有 position 为 3 的卡片
    private boolean hasNoRightBlock() {
        // Counts children at position 3 as well, so the top margin for location 0 depends on
        // whether an earlier card used location 2.
        int rightCount = 0;
        for (int i = 0; i < locationLayout.getChildCount(); i++) {
            View child = locationLayout.getChildAt(i);
            LocationLayout.LayoutParams layoutParams = (LocationLayout.LayoutParams) child
                    .getLayoutParams();

            if (layoutParams.position == 3) {
                rightCount++;
            }
        }
        return rightCount == 0 ? true : false;
    }


    /**
     * 设置内层View的点击事件
     */
    public void setOnClickListener(OnCardClickListener listener) {
        // This overloads View.setOnClickListener rather than overriding it, so the layout itself
        // gets no click handler. Only the card handlers read this listener.
        this.cardClickListener = listener;

    }

    // 数据块的内容点击事件
    public interface OnCardClickListener {
        /**
         * 点击事件的位置
         */
        void onCardClick(View view, int position);
    }


}
