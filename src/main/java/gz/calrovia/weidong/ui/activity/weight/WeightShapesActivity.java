/*
 * Shows the body type of one weight record passed in the launching intent, on a fixed
 * three-by-three grid of shape icons. createIntent stores the record under the extra key that
 * loadData reads back. onCreate binds the views before calling loadData, because loadData uses
 * WeightDataUtils to get the body type name and index and then writes them into those views.
 * showBodyType sets the header icon and text from the matching shape type. highlightSelectedShape
 * switches one grid cell to its active image and text color.
 */
package gz.calrovia.weidong.ui.activity.weight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.component.weightmanager.database.module.WeightRecord;
import com.calrovia.component.weightmanager.database.module.WeightShapeType;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.WeightDataUtils;

import java.util.ArrayList;
import java.util.List;

public class WeightShapesActivity extends BaseActivity {

    private ImageView closeIcon;
    private ImageView bodyTypeIcon;
    private TextView bodyTypeText;
    private ImageView shapeBgIcon;
    private ImageView firstLineIcon1, firstLineIcon2, firstLineIcon3;
    private ImageView secondLineIcon1, secondLineIcon2, secondLineIcon3;
    private ImageView thirdLineIcon1, thirdLineIcon2, thirdLineIcon3;
    private TextView firstLineText1, firstLineText2, firstLineText3;
    private TextView secondLineText1, secondLineText2, secondLineText3;
    private TextView thirdLineText1, thirdLineText2, thirdLineText3;
    private List<WeightShapeType> shapeTypes;
    private WeightRecord weightRecord;
    /**
     * Grid position from getBodyTypeIndex, starting at 1; it is -1 until loaded, and any value
     * below 1 leaves the grid unhighlighted.
     */
    private int selectedShape = -1;

    @Override
    protected void initHeader() {
        setHeaderVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_weight_shapes);
        initViews();
        loadData();
    }

    /**
     * Stores the record as a Serializable extra under the key weightRecord, the same key loadData
     * reads.
     */
    public static Intent createIntent(Context context, WeightRecord weightRecord) {
        Intent intent = new Intent(context, WeightShapesActivity.class);
        intent.putExtra("weightRecord", weightRecord);
        return intent;
    }


    private void showBodyType() {
        // Nothing is shown when no name is found or no shape types are loaded.
        String bodyTypeName = WeightDataUtils.getBodyTypeName(mContext, weightRecord);
        if (bodyTypeName == null)
            return;

        if (shapeTypes == null || shapeTypes.size() == 0)
            return;
        // Each entry whose getBodyTypleName equals the name gets selectId i + 1 and sets the
        // header icon. A null entry ends the method before the text is set.
        for (int i = 0; i < shapeTypes.size(); i++) {
            if (shapeTypes.get(i) == null)
                return;
            if (bodyTypeName.equals(shapeTypes.get(i).getBodyTypleName())) {
                shapeTypes.get(i).setSelectId(i + 1);
                bodyTypeIcon.setImageDrawable(getResources().getDrawable(shapeTypes.get(i).getSelectImgId()));
            }
        }
        // The text is set from the name itself, even when no shape type matched.
        bodyTypeText.setText(bodyTypeName);
    }

    private void highlightSelectedShape() {
        // Values 1 to 9 map row by row onto the grid: 1-3 the first line, 4-6 the second and 7-9
        // the third. For example, 5 highlights secondLineIcon2 and secondLineText2, and any other
        // value changes nothing.
        if (selectedShape < 1)
            return;
        switch (selectedShape) {
            case 1:
                ImageUtils.setImageResource(firstLineIcon1, R.mipmap.img_recessive_obesity_active);
                firstLineText1.setTextColor(getResources().getColor(R.color.button_bg_origin_color));
                break;
            case 2:
                ImageUtils.setImageResource(firstLineIcon2, R.mipmap.img_overweight_active);
                firstLineText2.setTextColor(getResources().getColor(R.color.button_bg_origin_color));
                break;
            case 3:
                ImageUtils.setImageResource(firstLineIcon3, R.mipmap.img_strongandfat_active);
                firstLineText3.setTextColor(getResources().getColor(R.color.button_bg_origin_color));
                break;
            case 4:
                ImageUtils.setImageResource(secondLineIcon1, R.mipmap.img_lack_of_exercises_active);
                secondLineText1.setTextColor(getResources().getColor(R.color.button_bg_origin_color));
                break;
            case 5:
                ImageUtils.setImageResource(secondLineIcon2, R.mipmap.img_standard_active);
                secondLineText2.setTextColor(getResources().getColor(R.color.button_bg_origin_color));
                break;
            case 6:
                ImageUtils.setImageResource(secondLineIcon3, R.mipmap.img_robust_active);
                secondLineText3.setTextColor(getResources().getColor(R.color.button_bg_origin_color));
                break;
            case 7:
                ImageUtils.setImageResource(thirdLineIcon1, R.mipmap.img_lean_active);
                thirdLineText1.setTextColor(getResources().getColor(R.color.button_bg_origin_color));
                break;
            case 8:
                ImageUtils.setImageResource(thirdLineIcon2, R.mipmap.img_model_active);
                thirdLineText2.setTextColor(getResources().getColor(R.color.button_bg_origin_color));
                break;
            case 9:
                ImageUtils.setImageResource(thirdLineIcon3, R.mipmap.img_athletic_active);
                thirdLineText3.setTextColor(getResources().getColor(R.color.button_bg_origin_color));
                break;
        }
    }

    private void loadData() {
        // Starts with an empty list, so shapeTypes is not null even when the record is missing and
        // the method returns early.
        shapeTypes = new ArrayList<WeightShapeType>();
        weightRecord = (WeightRecord) getIntent().getSerializableExtra("weightRecord");
        if (weightRecord == null)
            return;

        // The index is computed before the shape list is fetched, and highlightSelectedShape uses
        // it after showBodyType.
        selectedShape = WeightDataUtils.getBodyTypeIndex(mContext, weightRecord);

        shapeTypes = WeightDataUtils.getShapeTypes();
        showBodyType();
        highlightSelectedShape();
    }

    private void initViews() {
        closeIcon = (ImageView) findViewById(R.id.ivClosePage);
        bodyTypeIcon = (ImageView) findViewById(R.id.ivBodyType);
        bodyTypeText = (TextView) findViewById(R.id.tvBodyType);
        shapeBgIcon = (ImageView) findViewById(R.id.ivShapeBg);

        firstLineIcon1 = (ImageView) findViewById(R.id.ivFirstLine1);
        firstLineIcon2 = (ImageView) findViewById(R.id.ivFirstLine2);
        firstLineIcon3 = (ImageView) findViewById(R.id.ivFirstLine3);
        firstLineText1 = (TextView) findViewById(R.id.tvFirstLine1);
        firstLineText2 = (TextView) findViewById(R.id.tvFirstLine2);
        firstLineText3 = (TextView) findViewById(R.id.tvFirstLine3);

        secondLineIcon1 = (ImageView) findViewById(R.id.ivSecondLine1);
        secondLineIcon2 = (ImageView) findViewById(R.id.ivSecondLine2);
        secondLineIcon3 = (ImageView) findViewById(R.id.ivSecondLine3);
        secondLineText1 = (TextView) findViewById(R.id.tvSecondLine1);
        secondLineText2 = (TextView) findViewById(R.id.tvSecondLine2);
        secondLineText3 = (TextView) findViewById(R.id.tvSecondLine3);

        thirdLineIcon1 = (ImageView) findViewById(R.id.ivThirdLine1);
        thirdLineIcon2 = (ImageView) findViewById(R.id.ivThirdLine2);
        thirdLineIcon3 = (ImageView) findViewById(R.id.ivThirdLine3);
        thirdLineText1 = (TextView) findViewById(R.id.tvThirdLine1);
        thirdLineText2 = (TextView) findViewById(R.id.tvThirdLine2);
        thirdLineText3 = (TextView) findViewById(R.id.tvThirdLine3);


        // The grid background is set when the views are bound, so it shows even when loadData
        // finds no record.
        ImageUtils.setImageResource(shapeBgIcon, R.mipmap.bg_shape);

        // The close icon only finishes the activity.
        closeIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
