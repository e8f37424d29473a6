/*
 * Keeps a seven-entry on/off flag array for Monday to Sunday in step with seven check boxes and
 * exposes it as a string of digits. setWeek parses a string into the array and pushes it to the
 * boxes. User taps go the other way through onCheckedChanged, which updates the array and reports
 * the new string to the optional listener. The seven IDs must exist among the inflated children,
 * and setWeek works only after inflation has finished.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;

public class WeekSelectLayout extends FrameLayout implements CompoundButton.OnCheckedChangeListener
{

	/** 周一到周日是否选中，1 为选中 */
	private int[] weekFlags = new int[7];

	/** 周一到周日的选择框 */
	private CheckBox mondayBox, tuesdayBox, wednesdayBox, thursdayBox, fridayBox, saturdayBox, sundayBox;

	private OnWeekChangeListener weekChangeListener;

	public void setOnWeekChangeListener(OnWeekChangeListener weekChangeListener)
	{
		this.weekChangeListener = weekChangeListener;
	}

	public WeekSelectLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// Child views exist only after inflation, so binding happens here and not in the
		// constructor.
		bindViews();
	}

	private void bindViews()
	{
		mondayBox = (CheckBox) findViewById(R.id.deviceRepeatMonday);
		tuesdayBox = (CheckBox) findViewById(R.id.deviceRepeatTuesday);
		wednesdayBox = (CheckBox) findViewById(R.id.deviceRepeatWednesday);
		thursdayBox = (CheckBox) findViewById(R.id.deviceRepeatThursday);
		fridayBox = (CheckBox) findViewById(R.id.deviceRepeatFriday);
		saturdayBox = (CheckBox) findViewById(R.id.deviceRepeatSaturday);
		sundayBox = (CheckBox) findViewById(R.id.deviceRepeatSunday);

		mondayBox.setOnCheckedChangeListener(this);
		tuesdayBox.setOnCheckedChangeListener(this);
		wednesdayBox.setOnCheckedChangeListener(this);
		thursdayBox.setOnCheckedChangeListener(this);
		fridayBox.setOnCheckedChangeListener(this);
		saturdayBox.setOnCheckedChangeListener(this);
		sundayBox.setOnCheckedChangeListener(this);

		// When the app text size is not the default, every box switches to 12sp text with 3px
		// padding on each side.
		if (!CalroviaApplication.isDefaultTextSize())
		{
			mondayBox.setTextSize(12);
			mondayBox.setPadding(3, 3, 3, 3);
			tuesdayBox.setTextSize(12);
			tuesdayBox.setPadding(3, 3, 3, 3);
			wednesdayBox.setTextSize(12);
			wednesdayBox.setPadding(3, 3, 3, 3);
			thursdayBox.setTextSize(12);
			thursdayBox.setPadding(3, 3, 3, 3);
			fridayBox.setTextSize(12);
			fridayBox.setPadding(3, 3, 3, 3);
			saturdayBox.setTextSize(12);
			saturdayBox.setPadding(3, 3, 3, 3);
			sundayBox.setTextSize(12);
			sundayBox.setPadding(3, 3, 3, 3);
		}
	}

	private void updateChecks()
	{
		if (weekFlags == null || weekFlags.length != 7)
		{
			return;
		}
		int flag;
		// setChecked calls onCheckedChanged for each box whose state actually changes, which
		// rewrites that flag as 0 or 1 and notifies the listener once per change.
		for (int i = 0; i < 7; i++)
		{
			flag = weekFlags[i];
			// Only a flag of exactly 1 checks a box; any other value leaves it unchecked.
			boolean check = (flag == 1);
			// Index 0 is Monday and index 6 is Sunday, the same order that getWeek writes and
			// onCheckedChanged fills.
			switch (i)
			{
			case 0:
				mondayBox.setChecked(check);
				break;
			case 1:
				tuesdayBox.setChecked(check);
				break;
			case 2:
				wednesdayBox.setChecked(check);
				break;
			case 3:
				thursdayBox.setChecked(check);
				break;
			case 4:
				fridayBox.setChecked(check);
				break;
			case 5:
				saturdayBox.setChecked(check);
				break;
			case 6:
				sundayBox.setChecked(check);
				break;
			default:
				break;
			}
		}
	}

	public String getWeek()
	{
		// Each flag is appended as a decimal number, so 0/1 flags give a 7-character string such
		// as 1000001 for Monday and Sunday.
		StringBuffer strBuf = new StringBuffer();
		int len = weekFlags.length;
		for (int i = 0; i < len; i++)
		{
			strBuf.append(weekFlags[i]);
		}
		return strBuf.toString();
	}

	public void setWeek(String week)
	{
		// A null or empty string, or one of any length other than 7, is ignored and leaves the
		// flags and boxes unchanged.
		if (TextUtils.isEmpty(week))
			return;
		int len = week.length();
		if (len != 7)
		{
			return;
		}
		for (int i = 0; i < len; i++)
		{
			char ch = week.charAt(i);
			// Subtracting 48, the character code of '0', turns a digit into its value; a non-digit
			// character gives some other number, which is stored as is and shown unchecked.
			int value = ch - 48;
			weekFlags[i] = value;
		}
		updateChecks();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Maps each box's ID to its day index. An unknown ID changes no flag, but the listener is
		// still called.
		switch (buttonView.getId())
		{
		case R.id.deviceRepeatFriday:
			if (isChecked)
			{
				weekFlags[4] = 1;
			} else
			{
				weekFlags[4] = 0;
			}
			break;
		case R.id.deviceRepeatMonday:
			if (isChecked)
			{
				weekFlags[0] = 1;
			} else
			{
				weekFlags[0] = 0;
			}
			break;
		case R.id.deviceRepeatSaturday:
			if (isChecked)
			{
				weekFlags[5] = 1;
			} else
			{
				weekFlags[5] = 0;
			}
			break;
		case R.id.deviceRepeatSunday:
			if (isChecked)
			{
				weekFlags[6] = 1;
			} else
			{
				weekFlags[6] = 0;
			}
			break;
		case R.id.deviceRepeatThursday:
			if (isChecked)
			{
				weekFlags[3] = 1;
			} else
			{
				weekFlags[3] = 0;
			}
			break;
		case R.id.deviceRepeatTuesday:
			if (isChecked)
			{
				weekFlags[1] = 1;
			} else
			{
				weekFlags[1] = 0;
			}
			break;
		case R.id.deviceRepeatWednesday:
			if (isChecked)
			{
				weekFlags[2] = 1;
			} else
			{
				weekFlags[2] = 0;
			}
			break;
		default:
			break;
		}

		// The listener receives the whole week string after every change, including changes made
		// by setWeek.
		if (weekChangeListener != null)
		{
			String needToSave = getWeek();
			weekChangeListener.onWeekChanged(this, needToSave);
		}
	}

	public static interface OnWeekChangeListener
	{
		public void onWeekChanged(View v, String value);
	}

}
