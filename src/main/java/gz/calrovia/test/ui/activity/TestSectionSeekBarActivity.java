/*
 * Fills stacked section-bar views with fixed test data, so that layouts with two to five sections
 * can be compared on one screen. onCreate inflates the layout, binds the views and then configures
 * them, in that order, because the configuration uses the bound fields.
 */
package gz.calrovia.test.ui.activity;

import android.os.Bundle;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.LSSectionLayout;

public class TestSectionSeekBarActivity extends BaseActivity {

    private LSSectionLayout sectionLayout1;
    private LSSectionLayout sectionLayout2;
    private LSSectionLayout sectionLayout3;
    private LSSectionLayout sectionLayout4;
    private LSSectionLayout sectionLayout5;

    @Override
    protected void initHeader() {

    }

    @Override
    protected void setPageId() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before bindViews runs, because findViewById searches only
        // the inflated layout; called earlier, every field would be null.
        setContentView(R.layout.activity_test_section_seek_bar);

        bindViews();

        // Must come after bindViews, since setupSections calls methods on the bound fields without
        // null checks.
        setupSections();


    }

    /**
     * Each block uses the same pattern for N sections: N+1 boundaries, N-1 top labels equal to the
     * inner boundary values, N bottom labels, N colors, and setSectionData with N as the last
     * argument. For example, the three-section bar has boundaries 10,20,30,40 and top labels
     * "20","30". The first argument, 15.0, lies between the first two boundaries in every block.
     */
    private void setupSections() {

        //test 2 section
        double[] sections2 = {10.0, 20.0, 30.0};
        String[] sectionTopStr2 = {"20"};
        String[] sectionBottomStr2 = {getStringById(R.string.weight_low), getStringById(R.string.weight_ideal)};
        int[] sectionColor2 = {getColorById(R.color.weight_param_low_color), getColorById(R.color.weight_param_ideal_color)};
        sectionLayout2.setBottomStrs(sectionBottomStr2);
        sectionLayout2.setTopStrs(sectionTopStr2);
        // The count passed here (2) equals the lengths of the color and bottom-label arrays.
        sectionLayout2.setSectionData(15.0, sections2, sectionColor2, 2);


        //test 3 section
        double[] sections3 = {10.0, 20.0, 30.0, 40.0};
        String[] sectionTopStr3 = {"20", "30"};
        String[] sectionBottomStr3 = {getStringById(R.string.weight_low), getStringById(R.string.weight_ideal), getStringById(R.string.weight_high)};
        int[] sectionColor3 = {getColorById(R.color.weight_param_low_color), getColorById(R.color.weight_param_ideal_color), getColorById(R.color.weight_param_high_color)};
        sectionLayout3.setBottomStrs(sectionBottomStr3);
        sectionLayout3.setTopStrs(sectionTopStr3);
        sectionLayout3.setSectionData(15.0, sections3, sectionColor3, 3);

        //test 4 section
        double[] sections4 = {10.0, 20.0, 30.0, 40.0, 50};
        String[] sectionTopStr4 = {"20", "30", "40"};
        String[] sectionBottomStr4 = {getStringById(R.string.weight_low), getStringById(R.string.weight_ideal),
                getStringById(R.string.weight_high), getStringById(R.string.weight_very_high)};
        int[] sectionColor4 = {getColorById(R.color.weight_param_low_color), getColorById(R.color.weight_param_ideal_color),
                getColorById(R.color.weight_param_high_color), getColorById(R.color.weight_param_very_high_color)};
        sectionLayout4.setBottomStrs(sectionBottomStr4);
        sectionLayout4.setTopStrs(sectionTopStr4);
        sectionLayout4.setSectionData(15.0, sections4, sectionColor4, 4);


        //test 5 section
        double[] sections5 = {10.0, 20.0, 30.0, 40.0, 50, 60};
        String[] sectionTopStr5 = {"20", "30", "40", "50"};
        String[] sectionBottomStr5 = {getStringById(R.string.weight_low), getStringById(R.string.weight_ideal),
                getStringById(R.string.weight_high), getStringById(R.string.weight_very_high), getStringById(R.string.weight_very_high)};
        // The five colors run from very low through very high, matching the count of 5 passed to
        // setSectionData below.
        int[] sectionColor5 = {getColorById(R.color.weight_param_very_low_color), getColorById(R.color.weight_param_low_color), getColorById(R.color.weight_param_ideal_color),
                getColorById(R.color.weight_param_high_color), getColorById(R.color.weight_param_very_high_color)};
        sectionLayout5.setBottomStrs(sectionBottomStr5);
        sectionLayout5.setTopStrs(sectionTopStr5);
        sectionLayout5.setSectionData(15.0, sections5, sectionColor5, 5);

    }

    /**
     * The casts throw ClassCastException if any of these ids resolves to a view that is not an
     * LSSectionLayout.
     */
    private void bindViews() {
        sectionLayout1 = (LSSectionLayout) findViewById(R.id.sectionLayout1);
        sectionLayout2 = (LSSectionLayout) findViewById(R.id.sectionLayout2);
        sectionLayout3 = (LSSectionLayout) findViewById(R.id.sectionLayout3);
        sectionLayout4 = (LSSectionLayout) findViewById(R.id.sectionLayout4);
        sectionLayout5 = (LSSectionLayout) findViewById(R.id.sectionLayout5);


    }


}
