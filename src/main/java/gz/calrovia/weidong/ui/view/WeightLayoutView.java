/*
 * Shows one body-composition value as a list row: its name, the value with its unit, a summary, a
 * suggestion, and a section bar marking where the value falls among standard ranges. setData must
 * run after inflation has bound the child views. It stores the entity and record, then builds the
 * bar from BodyStandard ranges and colours chosen by the entity's body number. setLastItem and
 * setRightArrowVisibility adjust the row's decoration.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.common.StringUtil;
import com.calrovia.component.weightmanager.database.module.WeightPhysiqueEntity;
import com.calrovia.component.weightmanager.database.module.WeightRecord;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.utils.BodyStandard;

/**
 * 体重指标布局视图控件
 */
public class WeightLayoutView extends LinearLayout
{

	/** 数据类型 */
	private TextView tvType;
	/** 数据 */
	private TextView tvData;
	/** 状态 */
	private TextView tvState;
	/** 建议 */
	private TextView tvSuggest;
	/** 标准建议容器 */
	private LinearLayout llSuggest;
	/** 打开按钮 */
	private ImageView ivOpenSuggest;
	/** 标准区间指示条 */
	private LSSectionLayout sectionLayout;
	/** 底部的线 */
	private View lineBottom;

	/** 体重指标打开提示 */
	private RelativeLayout rlOpenView;

	/** 体重数据 */
	private WeightRecord weightRecord;
	/** 参与计算的身体成分*/
	private WeightPhysiqueEntity physiqueEntity;

	public WeightLayoutView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public WeightLayoutView(Context context)
	{
		super(context);
	}

	@Override
    protected void onFinishInflate()
	{
		super.onFinishInflate();
		// Child views exist only once inflation finishes, so binding here is what makes setData
		// and the other setters usable.
		this.bindViews();
	}

	private void bindViews()
	{
		// 数据类型
		tvType = (TextView) findViewById(R.id.tvType);
		// 数据
		tvData = (TextView) findViewById(R.id.tvData);
		// 状态
		tvState = (TextView) findViewById(R.id.tvState);
		// 建议
		tvSuggest = (TextView) findViewById(R.id.tvSuggest);
		// 标准建议
		llSuggest = (LinearLayout) findViewById(R.id.llSuggest);
		// 打开按钮
		ivOpenSuggest = (ImageView) findViewById(R.id.ivOpenSuggest);
		// 标准区间指示条
		sectionLayout = (LSSectionLayout) findViewById(R.id.lsSectionLayout);
		// 体重指标打开提示
		rlOpenView = (RelativeLayout) findViewById(R.id.rlOpenView);
		// 底部的线
		lineBottom = findViewById(R.id.viewLineBottom);
	}


	/**
	 * 设置标准区间指示条数据，色块、区间值
	 * 
	 * @param context
	 */
	private void setLsSectionBarData(Context context)
	{
		double value = physiqueEntity.getBodyReally();
		int type = physiqueEntity.getBodyNumber();

		// 获取当前数值的的标准
		double[] ranges = BodyStandard.getStandardRanges(type, weightRecord);
		// Missing ranges or colours, or fewer than three range entries, return without touching
		// the bar, which keeps whatever data it was last given.
		if (ranges == null)
		{
			return;
		}
		// 颜色定义
		int[] colors = BodyStandard.getColors(getContext(), type);
		if (colors == null)
		{
			return;
		}
		if (ranges.length < 3)
			return;
		// 区间值定义
		String[] cirValueStr = new String[ranges.length - 2];
		// The first and last entries are skipped, so entry i lands at label i-1; ranges such as
		// {0, 18.5, 24, 28, 40} yield three top labels.
		for (int i = 0; i < ranges.length; i++)
		{
			if (i == 0 || i == ranges.length - 1)
				continue;

			// For body number 1 the second entry is shown 0.1 lower, so 24 prints as 23.9. For
			// body number 2 the third entry is rounded first, so 28.4 becomes 28 before
			// formatting.
			if (physiqueEntity.getBodyNumber() == 1)
			{
				if (i == 2)
				{
					cirValueStr[i - 1] = StringUtil.formatDecimalOnePlace(ranges[i] - 0.1) + physiqueEntity.getBodyUnit();
				} else
				{
					cirValueStr[i - 1] = StringUtil.formatDecimalOnePlace(ranges[i]) + physiqueEntity.getBodyUnit();
				}
			} else if (physiqueEntity.getBodyNumber() == 2)
			{
				if (i == 3)
				{
					cirValueStr[i - 1] = StringUtil.formatDecimalOnePlace(Math.round(ranges[i])) + physiqueEntity.getBodyUnit();
				} else
				{
					cirValueStr[i - 1] = StringUtil.formatDecimalOnePlace(ranges[i]) + physiqueEntity.getBodyUnit();
				}
			} else
			{
				cirValueStr[i - 1] = StringUtil.formatDecimalOnePlace(ranges[i]) + physiqueEntity.getBodyUnit();
			}
		}

		// 范围描述
		String[] labels = BodyStandard.getLabels(context, type);
		// The bottom strings label the bands and the top strings their boundary values, and both
		// are set before the bar's data.
		sectionLayout.setBottomStrs(labels);

		sectionLayout.setTopStrs(cirValueStr);

		// 设置数据
		sectionLayout.setSectionData(value, ranges, colors, colors.length);
	}

	/**
	 * 设置数据: the value's name, value, state and suggestion, and its band on the section bar
	 */
	public void setData(Context context, WeightPhysiqueEntity physiqueEntity, WeightRecord weightRecord)
	{
		this.physiqueEntity = physiqueEntity;
		this.weightRecord = weightRecord;
		// The text fields are filled before the bar, so they still update when the bar setup
		// returns early.
		tvType.setText(physiqueEntity.getBodyType());
		// The value is formatted to one decimal place and the unit is appended directly after it.
		tvData.setText(StringUtil.formatDecimalOnePlace(physiqueEntity.getBodyReally()) + physiqueEntity.getBodyUnit());
		tvState.setText(physiqueEntity.getBodySummary());
		tvSuggest.setText(physiqueEntity.getBodySuggest());
		setLsSectionBarData(context);
	}

	/**
	 * 最后一项: no line below it
	 */
	public void setLastItem()
	{
		// GONE also removes the line's space from the layout.
		lineBottom.setVisibility(View.GONE);
	}

	/**
	 * 设置右侧箭头的可见性
	 * 
	 * @param visibility
	 */
	public void setRightArrowVisibility(int visibility)
	{
		// The arrow view may be absent from the inflated layout, in which case this does nothing.
		if (ivOpenSuggest != null)
			ivOpenSuggest.setVisibility(visibility);
	}

}
