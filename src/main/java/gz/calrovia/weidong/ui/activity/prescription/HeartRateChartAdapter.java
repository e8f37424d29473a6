/*
 * Binds each stored exercise session to a row showing its start-end clock time and a heart-rate
 * chart. For each row it decodes the hex sample string into integers through the heart-rate
 * analyser. It builds one time label per sample, spaced interval seconds apart from the start.
 * Values, labels, the session's strength and heart-rate limits and the current prescription
 * algorithm all go to the chart view. Missing numbers fall back to defaults, so a partial record
 * still binds.
 */
package gz.calrovia.weidong.ui.activity.prescription;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting_v1_0.data.p;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionHeartRate;
import gz.calrovia.weidong.ui.view.chart.PrescriptionHeartViewChart;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The day's exercise sessions on the prescription day page: each one's time and its heart-rate
 * curve (the hex samples stored with it, one every interval seconds) against its strength limits.
 */
public class HeartRateChartAdapter extends RecyclerView.Adapter<HeartRateChartAdapter.Holder> {

    private final Context context;
    private final List<PrescriptionHeartRate> heartRates;

    public HeartRateChartAdapter(Context context, List<PrescriptionHeartRate> heartRates) {
        this.context = context;
        this.heartRates = heartRates;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.prescription_day_chart_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        PrescriptionHeartRate heartRate = heartRates.get(position);
        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // A missing start becomes 0 and a missing end becomes the start, so a session without an
        // end shows the same time twice.
        long start = heartRate.getStartDate() == null ? 0 : heartRate.getStartDate();
        long end = heartRate.getEndDate() == null ? start : heartRate.getEndDate();
        holder.time.setText(time.format(new Date(start)) + "-" + time.format(new Date(end)));
        String hex = heartRate.getHeartrate();
        int[] values = hex == null ? new int[0]
                : LogicServices.getInstance().getHeartRateNewManager().getHeartRateAnalyser().hexToIntArray(hex.trim());
        // With the 60-second default and a start of 08:00, sample 2 is labelled 08:02; only the
        // first and last labels get true as the second argument.
        int interval = heartRate.getInterval() == null ? 60 : heartRate.getInterval();
        ArrayList<p> labels = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            labels.add(new p(time.format(new Date(start + i * interval * 1000L)), i == 0 || i == values.length - 1));
        }
        // A single colour for the curve, read from resources on each bind.
        int[] colors = {context.getResources().getColor(R.color.prescription_heart_normal_color)};
        int algorithm = LogicServices.getInstance().getPrescriptionManager().getCurrentPrescriptionAlgorithm();
        holder.chart.setChartData(labels, values, value(heartRate.getStrength()), value(heartRate.getMinHeartRate()),
                value(heartRate.getMaxHeartRate()), value(heartRate.getMaxStrengthValue()),
                value(heartRate.getMinStrengthValue()), algorithm, colors, null, false, true);
    }

    /**
     * Maps a missing Integer field to 0 before it reaches the chart.
     */
    private static int value(Integer value) {
        return value == null ? 0 : value;
    }

    @Override
    public int getItemCount() {
        return heartRates == null ? 0 : heartRates.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView time;
        final PrescriptionHeartViewChart chart;

        Holder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.tv_chart_time);
            chart = (PrescriptionHeartViewChart) itemView.findViewById(R.id.heartrate_chart);
        }
    }
}
