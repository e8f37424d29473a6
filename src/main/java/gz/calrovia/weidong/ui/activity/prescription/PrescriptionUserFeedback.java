/*
 * Shows the user-feedback screen: it inflates activity_prescription_user_feedback and looks up its
 * title, description and list views, but the shown code never fills those views or gives the list
 * an adapter.
 */
package gz.calrovia.weidong.ui.activity.prescription;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import gz.calrovia.weidong.R;

/**
 * Description: 用户反馈
 */
public class PrescriptionUserFeedback extends AppCompatActivity {

    private TextView modelTitle;
    private TextView modelDescription;
    private ListView feedbackList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription_user_feedback);

        bindViews();
    }

    private void bindViews() {
        modelTitle = (TextView) findViewById(R.id.model_title);
        modelDescription = (TextView) findViewById(R.id.model_description);

        feedbackList = (ListView) findViewById(R.id.feedback_listView);
    }
}
