/*
 * Shows one match's details for a group and lets the group join it. loadMatchInfo fetches the
 * details with getGroupMatchInfo, fills the views and sets the join button from the join status
 * and group quota. publishMatch sends the join request, and on success it opens CmpDetailActivity
 * and sets the static isPublished flag. When the user returns, onResume reads that flag and locks
 * the button. A failed load shows an error layout whose reload text runs loadMatchInfo again.
 */
package gz.calrovia.weidong.ui.activity.group.competition;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.common.DateUtils2;
import com.calrovia.component.groupmanager.database.module.GroupMatchDetailInfo;
import com.calrovia.component.groupmanager.database.module.MatchInfo;
import com.calrovia.component.groupmanager.manager.protocol.callback.GroupMatchInfoCallback;
import com.calrovia.component.groupmanager.manager.protocol.callback.JoinMatchCallback;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.utils.DateFormats;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.ToastUtils;

public class CmpModleDscActivity extends BaseActivity  implements View.OnClickListener{

   private Button publishButton;
   private Long groupId;
   private Long matchId;
   private GroupMatchDetailInfo matchDetail ;
   /**
    * Static, so it is shared by every instance of this activity. onCreate clears it, a successful
    * join sets it, and onResume reads it.
    */
   public static  boolean isPublished;
    private LinearLayout ruleLayout;


   private LinearLayout errorLayout;
   private TextView reloadText;

   private TextView titleText;
   private TextView briefText;
   private TextView startTimeText;
   private TextView endTimeText;
   private TextView goalText;
   private TextView awardText;
   private ImageView coverImage;
   private RelativeLayout contentLayout;
   private TextView requireText;

    @Override
    protected void initHeader() {
        setTitleLineVisibility(View.GONE);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_cmp_modle_dsc);
         initViews();
         // Cleared so a flag left over from an earlier screen does not lock the button on a new
         // match.
         isPublished=false;
        Intent intent=getIntent();
        this.groupId=intent.getLongExtra("groupid",0);
        this.matchId=intent.getLongExtra("matchid",0);
        loadMatchInfo();
        // 发布参赛
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               publishMatch();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers returning from CmpDetailActivity after a successful join, when the button must
        // show the published text and stay disabled.
        if (isPublished){
            publishButton.setText(getResources().getString(R.string.published_match));
            publishButton.setEnabled(false);
        }
    }

    public void initViews(){
        coverImage=(ImageView)findViewById(R.id.cmp_dsc_img);
        publishButton=(Button)findViewById(R.id.publish_cmp_modle);
        ruleLayout=(LinearLayout)findViewById(R.id.rule_ll);


        contentLayout=(RelativeLayout)findViewById(R.id.modle_dsc);
        titleText=(TextView)findViewById(R.id.modle_title);
        briefText=(TextView)findViewById(R.id.brief_tv);
        startTimeText=(TextView)findViewById(R.id.start_time);
        endTimeText=(TextView)findViewById(R.id.end_time);
        goalText=(TextView)findViewById(R.id.goal_value);
        awardText=(TextView)findViewById(R.id.awardIntro);

        requireText=(TextView)findViewById(R.id.match_require);

        errorLayout=(LinearLayout)findViewById(R.id.network_error_ll);
        reloadText=(TextView)findViewById(R.id.tv_reload);

        ruleLayout.setOnClickListener(this);
        reloadText.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        switch(view.getId()){

            case R.id.rule_ll:
                // Opens a web view titled with the rule string, passing the match's detailIntro as
                // its content, and only when detailIntro is not null.
                if (matchDetail.getMatchInfo().getDetailIntro()!=null) {
                    startActivity(WebViewActivity.createIntent(mContext,getResources().getString(R.string.dsc_rule),matchDetail.getMatchInfo().getDetailIntro()));
                }

                break;
            // This reload text sits in the error layout that onFailure shows.
            case R.id.tv_reload:
               loadMatchInfo();
                break;
        }
    }

  /**
   * Every call shows the loading dialog, and both callbacks dismiss it. Details are cached in
   * matchDetail only when the result is not null.
   */
  public void loadMatchInfo(){
      DialogHelper.getInstance().showLoading(mContext);
      LogicServices.getInstance().getGroupManagerTwo().getGroupMatchInfo(groupId, matchId, new GroupMatchInfoCallback() {
          @Override
          public void onSuccess(GroupMatchDetailInfo data) {
              DialogHelper.getInstance().dismissCurrentDialog();
              if (data!=null){
                  matchDetail=data;
                  contentLayout.setVisibility(View.VISIBLE);
                  errorLayout.setVisibility(View.GONE);

                  MatchInfo matchinfo=data.getMatchInfo();
                  int status=data.getJoinStatus();

                  titleText.setText(matchinfo.getTitle());
                  briefText.setText(matchinfo.getBrief());
                  // Begin and end dates arrive as numeric values and are formatted with the
                  // month-day-time pattern.
                  String startTime= DateUtils2.formatDate(DateFormats.getMonthDayTimeFormat(), matchinfo.getBeginDate().longValue());
                  String endTime= DateUtils2.formatDate(DateFormats.getMonthDayTimeFormat(), matchinfo.getEndDate().longValue());
                  startTimeText.setText(startTime);
                  endTimeText.setText(endTime);
                  goalText.setText(matchinfo.getGoalDesc());
                  awardText.setText(matchinfo.getAwardIntro());
                  requireText.setText(matchinfo.getRequireDesc());

                  setHeader_Title(matchDetail.getMatchInfo().getTitle());
                  ImageUtils.displayCached(matchinfo.getCoverImg(), coverImage);


                  // 0: the group has not joined yet, 1: already published
                  if (status== 0){
                      addEventReport("mould_establish_click");
                      // A group quota of 0 is treated as no limit, so the button stays enabled.
                      if (matchinfo.getGroupQuota() != 0 && Integer.valueOf(matchinfo.getGroupQuota()) != null) {
                          // Free places are quota minus joined groups; for example, a quota of 10
                          // with 10 joined gives 0, so the button shows the full text and is
                          // disabled.
                          if (matchinfo.getGroupQuota() - matchinfo.getJoinGroups() <= 0) {
                              publishButton.setText(getResources().getString(R.string.over_number));
                              publishButton.setEnabled(false);
                          } else {
                              publishButton.setText(getResources().getString(R.string.publish_match));
                              publishButton.setEnabled(true);
                          }
                      } else {
                          publishButton.setText(getResources().getString(R.string.publish_match));
                          publishButton.setEnabled(true);
                      }
                  }else if (status== 1){
                      publishButton.setText(getResources().getString(R.string.published_match));
                      publishButton.setEnabled(false);
                  }else {
                      ToastUtils.showLoginTipsToast(mContext,"ERROR");
                  }

              }else{
                  // A null result keeps the earlier content as it was and shows the empty view
                  // instead.
                  showEmptyView(getResources().getString(R.string.cmp_show_empty_view));
              }
          }
          @Override
          public void onFailure(String str, int i) {
              DialogHelper.getInstance().dismissCurrentDialog();
              ToastUtils.showLoginTipsToast(mContext,str);
              // Hides the content and shows the error layout, whose reload text runs loadMatchInfo
              // again.
              contentLayout.setVisibility(View.GONE);
              errorLayout.setVisibility(View.VISIBLE);
          }
      });


   }

   public void publishMatch(){

       // The button is disabled while the join request is pending and enabled again if it fails.
       publishButton.setEnabled(false);
       LogicServices.getInstance().getGroupManagerTwo().getGroupJoinMatch(groupId, matchId, new JoinMatchCallback() {
           @Override
           public void onSuccess() {
               ToastUtils.showLoginTipsToast(mContext,getResources().getString(R.string.publish_successful));
               Intent intent=new Intent(CmpModleDscActivity.this,CmpDetailActivity.class);
               intent.putExtra("groupid", groupId);
               intent.putExtra("matchid", matchId);
               startActivity(intent);
               isPublished=true;
           }
           @Override
           public void onFail(String str, int i) {
               ToastUtils.showLoginTipsToast(mContext, str);
               isPublished=false;
               // Re-enabling the button lets the user try the join again.
               publishButton.setEnabled(true);
           }
       });

   }


    @Override
    protected void setPageId() {

    }
}
