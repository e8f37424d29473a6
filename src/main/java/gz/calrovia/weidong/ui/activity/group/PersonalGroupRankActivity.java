/*
 * Group ranking screen that only runs the superclass onCreate and sets no layout.
 */
package gz.calrovia.weidong.ui.activity.group;

import android.app.Activity;
import android.os.Bundle;

/**
 * 描述：个人群排行榜<br/>
 */
public class PersonalGroupRankActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }
}
