/*
 * Renders one page of the intro guide, chosen by a "position" argument. Positions 0 to 2 show a
 * title, a text and an image; position 3 hides them and shows the entry panel. Its button reports
 * an event to the host if the host supports it. It then opens the main screen for a logged-in
 * user, or the login screen otherwise, and finishes the host activity.
 */
package gz.calrovia.weidong.ui.activity.guide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.component.usermanager.UserManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.eventreport.manager.EventReporter;
import gz.calrovia.weidong.ui.activity.login.intl.LoginActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.utils.SystemUtil;

public class GuidePageFragment extends Fragment {

    private View rootView;
    private TextView titleText;
    private TextView contentText;
    private ImageView guideImage;
    private LinearLayout pageContainer;
    private RelativeLayout jumpPageContainer;
    private Button enterButton;

    /**
     * The position goes into the fragment arguments, which the framework restores when it
     * recreates the fragment.
     */
    public static GuidePageFragment newInstance(int position) {
        GuidePageFragment fragment = new GuidePageFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Not attached here, because the container that hosts the page adds the view itself.
        rootView = inflater.inflate(R.layout.fragment_guide_page, container, false);

        titleText = rootView.findViewById(R.id.tv_guide_show_page_title);
        contentText = rootView.findViewById(R.id.tv_guide_show_page_content);
        guideImage = rootView.findViewById(R.id.iv_guide_show_page);
        pageContainer = rootView.findViewById(R.id.ll_guide_show_page);
        jumpPageContainer = rootView.findViewById(R.id.rl_guide_jump_page);
        enterButton = rootView.findViewById(R.id.bt_entrance_app);
        // The button label ends with the app's version name.
        enterButton.setText("即刻体验V" + SystemUtil.getVersionName());
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterApp();
            }
        });

        // With no arguments the page falls back to position 0 and shows the first guide content.
        int position = 0;
        if (getArguments() != null) {
            position = getArguments().getInt("position");
        }

        // Only the last page, index 3, swaps in the entry panel that holds the enter button.
        if (position == 3) {
            jumpPageContainer.setVisibility(View.VISIBLE);
            pageContainer.setVisibility(View.GONE);
        } else {
            jumpPageContainer.setVisibility(View.GONE);
            pageContainer.setVisibility(View.VISIBLE);
        }

        switch (position) {
            case 0:
                titleText.setText(R.string.fragment_guide_first_page_title);
                contentText.setText(R.string.fragment_guide_first_page_content);
                guideImage.setImageResource(R.mipmap.guide_img_1);
                break;
            case 1:
                titleText.setText(R.string.fragment_guide_second_page_title);
                contentText.setText(R.string.fragment_guide_second_page_content);
                guideImage.setImageResource(R.mipmap.guide_img_2);
                break;
            case 2:
                titleText.setText(R.string.fragment_guide_third_page_title);
                contentText.setText(R.string.fragment_guide_third_page_content);
                guideImage.setImageResource(R.mipmap.guide_img_3);
                break;
            // Position 3 and any unknown position keep the texts and image from the layout.
            default:
                break;
        }

        return rootView;
    }

    private void enterApp() {
        // The event is reported only when the host activity implements EventReporter.
        if(getActivity()!=null && getActivity() instanceof EventReporter){
            ((EventReporter) getActivity()).addEventReport("first_login_click");
        }
        // MainActivityNew receives true when a logged-in user is present. Without one, the login
        // screen opens instead.
        if (UserManager.getInstance().getLoginUser() != null) {
            startActivity(MainActivityNew.createIntent(getActivity(), true));
        } else {
            startActivity(LoginActivity.createIntent(getActivity()));
        }
        // Removes the guide from the back stack, so going back does not return to it.
        getActivity().finish();
    }
}
