/*
 * Final screen of the join flow. It retitles the hosting JoinGroupActivity's header for the
 * waiting-for-audit state, hides the header's left area and puts a finish text on its right. It
 * closes the activity when its own finish button is tapped.
 */
package gz.calrovia.weidong.ui.activity.group.join;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.group.JoinGroupActivity;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;

public class JoinSuccessFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_join_group_success, container, false);
    }

    @Override
    protected void bindViews(View parentView) {
        Button finishBtn = (Button) parentView.findViewById(R.id.finish_btn);
        ((JoinGroupActivity)getActivity()).setHeaderTitle(getAppString(R.string.group_waitaudit));
        ((JoinGroupActivity)getActivity()).getLeftLayout().setVisibility(View.INVISIBLE);
        ((JoinGroupActivity)getActivity()).setRightText(getAppString(R.string.group_finish));
        ((JoinGroupActivity)getActivity()).setRightClickListener();
        // The fragment itself is the listener; onClick below handles only finish_btn.
        finishBtn.setOnClickListener(this);
    }

    @Override
    protected void initViews2() {

    }
    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch (id){
            case R.id.finish_btn:
                getActivity().finish();
                break;
        }
    }
}
