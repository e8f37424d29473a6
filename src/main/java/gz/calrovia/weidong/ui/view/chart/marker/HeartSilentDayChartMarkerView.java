/*
 * Shows a two-line heart-rate highlight bubble whose number can come from a data set held by the
 * marker rather than from the highlighted entry. setData must supply the data sets and the xVals
 * list before a highlight. The three-argument content callback then builds the number and unit,
 * plus a second line from a() on the xVals element at the entry's x index. Unlike the sibling
 * markers, the two-argument callback is the empty one here. Colour and background setters store
 * their value and apply it when the views already exist.
 */
package gz.calrovia.weidong.ui.view.chart.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting_v1_0.c.d;
import com.github.mikephil.charting_v1_0.components.MarkerView;
import com.github.mikephil.charting_v1_0.d.b.f;
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.data.p;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.application.LocaleHelper;

import java.util.ArrayList;

/**
 * 自定义气泡 marker
 */
public class HeartSilentDayChartMarkerView extends MarkerView {

    private ArrayList<p> xVals = null;
    /**
     * Read only when highlightDataset.a() returns 1, and only its element at index 0 is used.
     */
    ArrayList<f> dataSets;

    public TextView contentView;
    public TextView contentView2;

    private View layoutView;

    /**
     * Both lists are kept by reference and read on each highlight, so later changes to them show
     * up in later bubbles.
     */
    public void setData(ArrayList<f> dataSets, ArrayList<p> xVals) {
        this.dataSets = dataSets;
        this.xVals = xVals;
    }

    private int textColor;
    private int backgroundRes;

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        // Null until the constructor has looked the views up; in that case only textColor is kept.
        if (contentView2 != null) {
            contentView.setTextColor(textColor);
            contentView2.setTextColor(textColor);
        }
    }

    @Override
    public void setBackgroundColor(@DrawableRes int backgroundRes) {
        this.backgroundRes = backgroundRes;
        if (layoutView != null) {
            layoutView.setBackgroundResource(backgroundRes);
        }
    }

    public HeartSilentDayChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        contentView = (TextView) findViewById(R.id.tvContent);
        contentView2 = (TextView) findViewById(R.id.tvContent2);
        layoutView = findViewById(R.id.layout);
        // Zero counts as unset for both stored values, so a colour of exactly 0 is not applied.
        if (textColor != 0) {
            contentView.setTextColor(textColor);
            contentView2.setTextColor(textColor);
        }
        if (backgroundRes != 0) {
            layoutView.setBackgroundResource(backgroundRes);
        }
    }

    @Override
    protected float a(float x) {
        return x;
    }

    @Override
    public int b(float dis) {
        // Minus half the width by integer division, so 81 pixels gives -40.
        return -(getWidth() / 2);
    }

    @Override
    public int c(float dis) {
        // Truncates toward zero, so 2.5 gives 2.
        return (int) dis;
    }

    @Override
    public void a(Canvas canvas, float posX, float posY, float dashLoc, float dashTotal) {
        contentView.setVisibility(View.VISIBLE);
        int height = getHeight();
        posY = height / 2;
        // The superclass receives 0 for y, not posY.
        super.a(canvas, posX, 0, dashLoc, dashTotal);

    }

    @Override
    public void a(Entry entry, d highlightDataset, d[] dcollection) {
        StringBuilder builder = new StringBuilder();
        // When highlightDataset.a() is 1 and dataSets is non-empty, the value comes from the first
        // data set via g() with dcollection[0].b() instead of from entry; that path needs dataSets
        // set and at least one element in dcollection. Every other case formats the entry's own
        // value.
        if (highlightDataset.a() == 1) {
            if (dataSets.size() > 0) {
                builder.append(com.github.mikephil.charting_v1_0.g.f.a(dataSets.get(0).g(dcollection[0].b()).getVal(), 0, true));
            } else {
                builder.append(com.github.mikephil.charting_v1_0.g.f.a(entry.getVal(), 0, true));
            }
        } else {
            builder.append(com.github.mikephil.charting_v1_0.g.f.a(entry.getVal(), 0, true));
        }
        // The unit follows LocaleHelper.getSpaceBefore(), and the newline ends the first line.
        builder.append(LocaleHelper.getSpaceBefore() + CalroviaApplication.getInstance().getString(R.string.silent_heartrate_units) + "\n");
        contentView.setText(builder.toString());
        StringBuilder builder2 = new StringBuilder();
        // Empty label when xVals is null or holds no element at the entry's x index.
        builder2.append(this.xVals != null && xVals.size() > entry.getXIndex() ? xVals.get(entry.getXIndex()).a() : "");
        contentView2.setText(builder2.toString());
    }

    @Override
    public void a(Entry e, d highlight) {

    }

}
