/*
 * Shows the resting heart rate explanation page with a white header and bold title. Its next
 * button opens HeartRestingHistoryActivity, passes on the KEY_MEASUREMENTDATE extra unchanged, and
 * then finishes this page so that going back skips it.
 */
package gz.calrovia.weidong.ui.activity.heartrate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;

public class HeartRestingTipsActivity extends BaseActivity
{

    @Override
    protected void initHeader()
    {
        setHeader_LeftImage(R.mipmap.btn_back_black);
        setHeaderBackground(R.color.white);
        setHeader_Title(R.string.silent_heartrate_desc);
        tv_title.getPaint().setFakeBoldText(true);
        setHeader_Title_Color(mContext.getResources().getColor(R.color.normal_text_color));
    }

    @Override
    protected void setPageId()
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_heart_resting_tips);
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(mContext, HeartRestingHistoryActivity.class);
                intent.putExtra("KEY_MEASUREMENTDATE", getIntent().getStringExtra("KEY_MEASUREMENTDATE"));
                mContext.startActivity(intent);
                finish();
            }
        });
    }
}
