/*
 * Builds an alert dialog of NumberPicker wheels whose layout and meaning depend on the type chosen
 * by a static factory. On confirm it reads the wheels back and hands the result to whichever
 * listeners are set. Factories and setters only store fields (type, items, initial, startMillis,
 * selected values, title), and onCreateDialog reads them when it builds the dialog, so they must
 * be set before it is shown. Wheels are kept in pickers in the order they are created, and deliver
 * reads them by that index, so each type's addPicker order is shared by both methods. Null
 * listeners are skipped, and several may fire for one confirm.
 */
package gz.calrovia.weidong.ui.activity.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.support.v4.app.DialogFragment;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import gz.calrovia.weidong.R;

/**
 * Bottom picker of the profile and settings forms. By type: -1 a list given by setItems, 2 weight
 * (kg, one decimal), 3 height (cm), 4 waist (cm); newDateInstance a year/month/day picker,
 * newImperialHeightInstance feet/inches/tenths; heart rates (bpm): 10 a low/high pair, 11 a maximum,
 * 12 a warning threshold; type 6 a measurement time (one of the last 365 days up to today, hour,
 * minute). OK hands the choice to the listener set for it.
 */
public class ShowPickViewDialog extends DialogFragment {

    public interface OnPickListener {
        void onPick(String value);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(String clickText);
    }

    public interface OnDateSelectListener {
        void onDateSelect(int year, int month, int day);
    }

    public interface OnImperialHeightSelectListener {
        void onHeightSelect(int feet, int inch, int thirdInch);
    }

    /** Type 10: the low and the high value of the pair. */
    public interface OnDualPickListener {
        void onPicked(String first, String second);
    }

    /** type 6: the date picked (at 00:00) and the hour and minute as two-digit texts */
    public interface DatePickListener {
        void onDateSelected(Date date, String hour, String minute);

        void onTimeSelected(String type, String oldStartTime, String oldEndTime);
    }

    /** Type 2 and list pickers (the weight add screen): the value picked. */
    public interface OnValueSelectedListener {
        void onValueSelected(String value);
    }

    /** Type 6 (the weight add screen): the day picked and the hour and minute as two-digit texts. */
    public interface OnDateTimeSelectedListener {
        void onTextSelected(String gender, String yearStr, String monthStr);

        void onDateTimeSelected(Date dateTime, String hour, String minute);
    }

    /** newStoneInstance: stones, pounds and tenths of a pound. */
    public interface OnStoneWeightSelectedListener {
        void onStoneWeightSelected(int stone, int pound, int tenth);
    }

    private static final int TYPE_STONE = 102;
    private OnValueSelectedListener onValueSelectedListener;
    private OnDateTimeSelectedListener onDateTimeSelectedListener;
    private OnStoneWeightSelectedListener onStoneWeightSelectedListener;

    public static ShowPickViewDialog newStoneInstance(int stone, int pound, int tenth) {
        ShowPickViewDialog dialog = new ShowPickViewDialog();
        dialog.type = TYPE_STONE;
        dialog.initial = new int[]{stone, pound, tenth};
        return dialog;
    }

    public void setOnValueSelectedListener(OnValueSelectedListener listener) {
        this.onValueSelectedListener = listener;
    }

    public void setOnDateTimeSelectedListener(OnDateTimeSelectedListener listener) {
        this.onDateTimeSelectedListener = listener;
    }

    public void setOnStoneWeightSelectedListener(OnStoneWeightSelectedListener listener) {
        this.onStoneWeightSelectedListener = listener;
    }

    private static final int TYPE_DATE_TIME = 6;
    /**
     * Span of the day wheel: index 0 is 364 days before today and index 364 is today.
     */
    private static final int DATE_TIME_DAYS = 365;
    /**
     * The factories for types 100 to 102 fill initial instead of items, and valuesOf has no case
     * for them.
     */
    private static final int TYPE_DATE = 100;
    private static final int TYPE_IMPERIAL_HEIGHT = 101;

    private int type;
    /**
     * Time the type 6 wheels open at; the 0 left by newInstance(int) means the current time.
     */
    private long startMillis;
    private String title;
    private String unit;
    private List<String> items = new ArrayList<>();
    /**
     * Item to preselect, matched with indexOf; a value not in items selects the first item.
     */
    private String selectedValue;
    private String secondSelectedValue;
    /**
     * Start values of the three wheels for the date, imperial height and stone types, in wheel
     * order; other types leave it null.
     */
    private int[] initial;
    /**
     * Wheels in the order addPicker created them; deliver reads them by that index.
     */
    private final List<NumberPicker> pickers = new ArrayList<>();

    private OnPickListener onPickListener;
    private OnItemSelectedListener onItemSelectedListener;
    private OnDateSelectListener onDateSelectListener;
    private OnImperialHeightSelectListener onImperialHeightSelectListener;
    private OnDualPickListener onDualPickListener;
    private DatePickListener datePickListener;

    /**
     * Fills items with the type's fixed list; types without one, such as -1, get an empty list and
     * need setItems or create with items before showing.
     */
    public static ShowPickViewDialog newInstance(int type) {
        ShowPickViewDialog dialog = new ShowPickViewDialog();
        dialog.type = type;
        dialog.items = valuesOf(type);
        return dialog;
    }

    /** The date-time picker opened at the given time (day, hour, minute). */
    public static ShowPickViewDialog newInstance(long millis) {
        ShowPickViewDialog dialog = newInstance(TYPE_DATE_TIME);
        dialog.startMillis = millis;
        return dialog;
    }

    public static ShowPickViewDialog create(int type) {
        return newInstance(type);
    }

    /** A picker of the given values. */
    public static ShowPickViewDialog create(int type, List<String> items) {
        ShowPickViewDialog dialog = newInstance(type);
        dialog.items = new ArrayList<>(items);
        return dialog;
    }

    public static ShowPickViewDialog newInstanceWithUnit(int type, String title, String unit) {
        // Title and unit are shown together, so Weight and kg give Weight (kg).
        ShowPickViewDialog dialog = newInstance(type);
        dialog.title = title;
        dialog.unit = unit;
        return dialog;
    }

    /** month is 1-based. */
    public static ShowPickViewDialog newDateInstance(int year, int month, int day) {
        ShowPickViewDialog dialog = new ShowPickViewDialog();
        dialog.type = TYPE_DATE;
        dialog.initial = new int[]{year, month, day};
        return dialog;
    }

    public static ShowPickViewDialog newImperialHeightInstance(int feet, int inch, int thirdInch) {
        ShowPickViewDialog dialog = new ShowPickViewDialog();
        dialog.type = TYPE_IMPERIAL_HEIGHT;
        dialog.initial = new int[]{feet, inch, thirdInch};
        return dialog;
    }

    /**
     * Values are built from integers and then formatted, so type 2 runs from 200 to 2000 tenths,
     * that is 20.0 to 200.0 kg in 1801 steps, with no float drift between them.
     */
    private static List<String> valuesOf(int type) {
        List<String> values = new ArrayList<>();
        switch (type) {
            case 2:
                for (int i = 200; i <= 2000; i++) {
                    // Locale.ENGLISH keeps the decimal point, so 655 gives 65.5 whatever the
                    // device language.
                    values.add(String.format(Locale.ENGLISH, "%.1f", i / 10f));
                }
                break;
            case 3:
                for (int i = 50; i <= 250; i++) {
                    values.add(String.valueOf(i));
                }
                break;
            case 4:
                for (int i = 30; i <= 200; i++) {
                    values.add(String.valueOf(i));
                }
                break;
            case 10:
            case 11:
            case 12:
                // Types 10, 11 and 12 share one 40 to 220 bpm list; only type 10 gets a second
                // wheel.
                for (int i = 40; i <= 220; i++) {
                    values.add(String.valueOf(i));
                }
                break;
            default:
                break;
        }
        return values;
    }

    /**
     * Read when the dialog is built, so call it before showing; the list is copied.
     */
    public void setItems(List<String> items, String selected, String title) {
        this.items = new ArrayList<>(items);
        this.selectedValue = selected;
        this.title = title;
    }

    public void setSelectedValue(String value) {
        this.selectedValue = value;
    }

    /**
     * Preselected low and high values for type 10; a value missing from items starts its wheel at
     * the first item.
     */
    public void setDefaultValues(String first, String second) {
        this.selectedValue = first;
        this.secondSelectedValue = second;
    }

    public void setOnDualPickListener(OnDualPickListener listener) {
        this.onDualPickListener = listener;
    }

    public void setOnPickListener(OnPickListener listener) {
        this.onPickListener = listener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        this.onDateSelectListener = listener;
    }

    public void setOnImperialHeightSelectListener(OnImperialHeightSelectListener listener) {
        this.onImperialHeightSelectListener = listener;
    }

    public void setDatePickListener(DatePickListener listener) {
        this.datePickListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout wheels = new LinearLayout(getActivity());
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        // Emptied first so a rebuilt dialog does not keep older wheels at the indexes deliver
        // reads.
        pickers.clear();
        if (type == TYPE_DATE) {
            int year = Calendar.getInstance().get(Calendar.YEAR);
            // The year wheel runs from 1900 to the current year; a start year outside that range
            // is clamped by addPicker.
            addPicker(wheels, 1900, year, initial[0]);
            addPicker(wheels, 1, 12, initial[1]);
            // The day wheel spans 1 to 31 whatever the month; deliver passes the three values on
            // as shown, with the month 1-based.
            addPicker(wheels, 1, 31, initial[2]);
        } else if (type == TYPE_DATE_TIME) {
            Calendar now = Calendar.getInstance();
            // Only a positive startMillis moves the start; otherwise the wheels open at now.
            if (startMillis > 0) {
                now.setTimeInMillis(startMillis);
            }
            // Whole days between today's midnight and the start day's midnight. Adding half a day
            // before dividing rounds to the nearest day, so a 23- or 25-hour daylight-saving day
            // still counts as one. The result is clamped to 0..364: a start yesterday at 15:30
            // gives (86400000 + 43200000) / 86400000 = 1, a future start gives 0, and one older
            // than 364 days gives 364.
            int startDay = (int) Math.max(0, Math.min(DATE_TIME_DAYS - 1, (dayBefore(0).getTime() - dayOf(now).getTime() + 43200000L) / 86400000L));
            String[] days = new String[DATE_TIME_DAYS];
            for (int i = 0; i < DATE_TIME_DAYS; i++) {
                // Labels run oldest first: index i is the day 364 - i days back, so the last label
                // is today's date in yyyy-MM-dd.
                days[i] = DateFormat.format("yyyy-MM-dd", dayBefore(DATE_TIME_DAYS - 1 - i)).toString();
            }
            // The wheel value is the label index, so startDay 1 opens the wheel at 363.
            addPicker(wheels, 0, DATE_TIME_DAYS - 1, DATE_TIME_DAYS - 1 - startDay).setDisplayedValues(days);
            // Hour and minute start at the start time's own hour and minute, shown with two
            // digits.
            addPicker(wheels, 0, 23, now.get(Calendar.HOUR_OF_DAY)).setFormatter(TWO_DIGITS);
            addPicker(wheels, 0, 59, now.get(Calendar.MINUTE)).setFormatter(TWO_DIGITS);
        } else if (type == TYPE_STONE) {
            // Stones 1 to 31, pounds 0 to 13 (14 pounds to a stone), then tenths of a pound 0 to
            // 9.
            addPicker(wheels, 1, 31, initial[0]);
            addPicker(wheels, 0, 13, initial[1]);
            addPicker(wheels, 0, 9, initial[2]);
        } else if (type == TYPE_IMPERIAL_HEIGHT) {
            // Feet 1 to 8, inches 0 to 11, then a third wheel 0 to 9.
            addPicker(wheels, 1, 8, initial[0]);
            addPicker(wheels, 0, 11, initial[1]);
            addPicker(wheels, 0, 9, initial[2]);
        } else if (!items.isEmpty()) {
            // The wheel holds indexes and shows the item texts; indexOf returns -1 for an unknown
            // selectedValue, which max turns into 0. With an empty list no wheel is added, and
            // confirming delivers nothing for the single-list types.
            NumberPicker picker = addPicker(wheels, 0, items.size() - 1, Math.max(0, items.indexOf(selectedValue)));
            picker.setDisplayedValues(items.toArray(new String[0]));
            if (type == 10) {
                // Type 10 gets a second wheel over the same items for the high value, which
                // deliver reads at index 1.
                NumberPicker second = addPicker(wheels, 0, items.size() - 1, Math.max(0, items.indexOf(secondSelectedValue)));
                second.setDisplayedValues(items.toArray(new String[0]));
            }
        }
        // Cancel has no listener, so it only dismisses; only confirm calls deliver.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setView(wheels)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deliver();
                    }
                });
        // When both title and unit are null, no title is set and the dialog stays untitled.
        if (title != null || unit != null) {
            builder.setTitle(unit == null ? title : title + " (" + unit + ")");
        }
        return builder.create();
    }

    /**
     * Adds one wheel of min..max with zero width and weight 1, so all wheels share the width
     * equally, and records it in pickers.
     */
    private NumberPicker addPicker(LinearLayout parent, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(getActivity());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // The start value is clamped into range, so an initial day of 0 becomes 1 and a year of
        // 1850 becomes 1900.
        picker.setValue(Math.min(max, Math.max(min, value)));
        parent.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        pickers.add(picker);
        return picker;
    }

    /**
     * Runs on confirm: reads the wheels by creation index and calls the listeners of the current
     * type.
     */
    private void deliver() {
        if (type == TYPE_DATE) {
            if (onDateSelectListener != null) {
                onDateSelectListener.onDateSelect(pickers.get(0).getValue(), pickers.get(1).getValue(), pickers.get(2).getValue());
            }
        } else if (type == TYPE_DATE_TIME) {
            if (datePickListener != null) {
                // Turns the wheel index back into a day: value 363 gives dayBefore(1), midnight
                // yesterday. The hour and minute are two-digit texts, so 7 gives 07.
                datePickListener.onDateSelected(dayBefore(DATE_TIME_DAYS - 1 - pickers.get(0).getValue()),
                        TWO_DIGITS.format(pickers.get(1).getValue()), TWO_DIGITS.format(pickers.get(2).getValue()));
                // the sleep-time screen takes the time with its day named: yesterday, or today
                datePickListener.onTimeSelected(getString(pickers.get(0).getValue() == DATE_TIME_DAYS - 2 ? R.string.yesterday : R.string.today),
                        TWO_DIGITS.format(pickers.get(1).getValue()), TWO_DIGITS.format(pickers.get(2).getValue()));
            }
            // Gets the same day and texts as DatePickListener above; when both listeners are set,
            // both are called.
            if (onDateTimeSelectedListener != null) {
                onDateTimeSelectedListener.onDateTimeSelected(dayBefore(DATE_TIME_DAYS - 1 - pickers.get(0).getValue()),
                        TWO_DIGITS.format(pickers.get(1).getValue()), TWO_DIGITS.format(pickers.get(2).getValue()));
            }
        } else if (type == TYPE_STONE) {
            if (onStoneWeightSelectedListener != null) {
                onStoneWeightSelectedListener.onStoneWeightSelected(pickers.get(0).getValue(), pickers.get(1).getValue(), pickers.get(2).getValue());
            }
        } else if (type == TYPE_IMPERIAL_HEIGHT) {
            if (onImperialHeightSelectListener != null) {
                onImperialHeightSelectListener.onHeightSelect(pickers.get(0).getValue(), pickers.get(1).getValue(), pickers.get(2).getValue());
            }
        } else if (type == 10) {
            if (onDualPickListener != null) {
                // Both wheel indexes map into the one items list, the first wheel giving the low
                // value and the second the high.
                onDualPickListener.onPicked(items.get(pickers.get(0).getValue()), items.get(pickers.get(1).getValue()));
            }
        } else if (!pickers.isEmpty()) {
            // One value goes to every list listener that is set, in the order pick, item selected,
            // value selected.
            String value = items.get(pickers.get(0).getValue());
            if (onPickListener != null) {
                onPickListener.onPick(value);
            }
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(value);
            }
            if (onValueSelectedListener != null) {
                onValueSelectedListener.onValueSelected(value);
            }
        }
    }

    /**
     * Formats the hour and minute wheels and builds the delivered texts; %02d gives 05 for 5.
     */
    private static final NumberPicker.Formatter TWO_DIGITS = new NumberPicker.Formatter() {
        @Override
        public String format(int value) {
            return String.format(Locale.ENGLISH, "%02d", value);
        }
    };

    /** 00:00 of the day that lies days days before today */
    private static Date dayOf(Calendar time) {
        // Cloned so the caller's calendar keeps its time; the copy is cut to midnight of its own
        // day.
        Calendar day = (Calendar) time.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTime();
    }

    private static Date dayBefore(int days) {
        // Starts from midnight today in the default time zone.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Calendar.add steps across month and year ends, so dayBefore(1) on 1 March gives the last
        // day of February.
        day.add(Calendar.DAY_OF_MONTH, -days);
        return day.getTime();
    }
}
