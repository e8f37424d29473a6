/*
 * A plain view whose background is the drawable resource held in columnColorBg, applied once in
 * each constructor.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import gz.calrovia.weidong.R;

public class WeightColorColumnView extends View
{

	public WeightColorColumnView(Context context)
	{
		super(context);

		// Field initialisers run right after super(), so columnColorBg already holds
		// R.mipmap.color_a here.
		this.setBackground(context.getResources().getDrawable(this.getColumnColorBg()));
	}

	public WeightColorColumnView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		this.setBackground(context.getResources().getDrawable(this.getColumnColorBg()));

	}

	public WeightColorColumnView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);

		this.setBackground(context.getResources().getDrawable(this.getColumnColorBg()));
	}

	private int columnColorBg = R.mipmap.color_a;

	/**
	 * Changing the value after construction does not update the background already set.
	 */
	private void setColumnColorBg(int columnColorBg)
	{
		this.columnColorBg = columnColorBg;
	}

	private int getColumnColorBg()
	{
		return this.columnColorBg;
	}

}
