package gz.calrovia.pedometer.db;

import gz.calrovia.pedometer.model.WeightRecord;

import java.util.ArrayList;
import java.util.List;

/** The points of the weight page's chart, read from the weight records. */
public class WeightChartDao {

	private final WeightRecordDao records;

	WeightChartDao(WeightRecordDao records) {
		this.records = records;
	}

	/**
	 * One "measurement date,weight" entry per day (the day's last measurement), newest first.
	 */
	public List<String> getDailyWeights(String userId) {
		List<String> days = new ArrayList<String>();
		String lastDay = null;
		for (WeightRecord r : records.getWeightRecords(userId)) {
			String d = r.getMeasurementDate();
			if (r.getWeight() <= 0 || d == null || d.length() < 10) {
				continue;
			}
			if (!d.substring(0, 10).equals(lastDay)) {
				days.add(d + "," + r.getWeight());
				lastDay = d.substring(0, 10);
			}
		}
		return days;
	}
}
