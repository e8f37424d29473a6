package gz.calrovia.pedometer.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Day lists of the older pedometer app's charts. */
public class DateUtils2 {

	/**
	 * Every day from the day of start to the day of end ("yyyy-MM-dd", time parts ignored), both
	 * included; empty when end is before start.
	 */
	public static String[] getDatesBetween(String start, String end) {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		List<String> days = new ArrayList<String>();
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(day.parse(start.split(" ")[0]));
			Calendar last = Calendar.getInstance();
			last.setTime(day.parse(end.split(" ")[0]));
			while (!c.after(last)) {
				days.add(day.format(c.getTime()));
				c.add(Calendar.DAY_OF_MONTH, 1);
			}
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
		return days.toArray(new String[0]);
	}
}
