/*
 * Shows the user's past challenges in a three-column grid that loads page by page, and opens a
 * detail overlay for a record with WeChat and QQ share buttons. onCreate reads the intent, builds
 * the list and requests page 0 from the ChallengeManager. Results come back through
 * onChallengeLoaded or onLoadFailed, which append to the records and rules lists the adapter
 * shares and advance pageNum. Tapping a season summary item opens its web page, and any other item
 * opens the overlay; a recordId in the intent that resolves to a record opens the overlay at once.
 * The overlay also builds a hidden share view that shareTo hands to ShareManager, and share
 * results arrive through the IUiListener callbacks.
 */
package gz.calrovia.weidong.ui.activity.challenge;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovia.common.DateUtils2;
import com.calrovia.jumpaction.JumpActionManager;
import com.calrovia.jumpaction.jumpaction.JumpAction;
import com.calrovia.jumpaction.utils.IntentArgs;
import com.calrovia.share.helper.ShareHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRecord;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRule;
import gz.calrovia.weidong.logic.challenge.manager.ChallengeManager;
import gz.calrovia.weidong.logic.challenge.manager.callback.ChallengeCallback;
import gz.calrovia.weidong.logic.challenge.summary.ChallengeSummary;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.challenge.adapter.ChallengeHistoryAdapter;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.view.wheel.ViewUtils;
import gz.calrovia.weidong.utils.DateFormats;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.QQUtil;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own ChallengeCallback for paged loads and as the IUiListener for share results, so
 * both kinds of result arrive on this instance.
 */
public class ChallengeHistoryActivity extends BaseActivity implements ChallengeCallback, IUiListener {

    private XRecyclerView recyclerView;
    private ChallengeHistoryAdapter adapter;
    /**
     * Next page to request. It starts at 0 and advances only when onChallengeLoaded accepts a
     * page, so a failed load leaves it unchanged and the next request asks for the same page.
     */
    private int pageNum = 0;
    /**
     * Accumulates every loaded page; the adapter is handed these same list objects, and
     * onChallengeLoaded calls notifyDataSetChanged after appending to refresh the grid.
     */
    private List<ChallengeRecord> records = new ArrayList<ChallengeRecord>();
    private List<ChallengeRule> rules = new ArrayList<ChallengeRule>();

    private View maskLayer;//挑战信息浮层
    /**
     * True while the overlay is attached and visible; onKeyDown reads it to decide whether back
     * closes the overlay.
     */
    private boolean maskShowing;

    /**
     * Adapter index of the tapped item, that is the click position minus one; the overlay uses it
     * only when selectedRecord is null.
     */
    private int selectedIndex = 0;

    /**
     * Record id from the intent; 0 means none was requested, and closing or sharing resets it to
     * 0.
     */
    private long recordId;

    private int fromType;
    /**
     * Set to this in parseIntent and used by the loading dialog and toasts, so parseIntent must
     * run before loadHistory.
     */
    private Context context;
    /**
     * Record resolved from recordId. While it is non-null it takes precedence over selectedIndex,
     * and its rule is looked up among all rules the manager holds rather than the loaded pages.
     */
    private ChallengeRecord selectedRecord;



    @Override
    protected void initHeader() {
        this.setHeader_Title(this.getString(R.string.challenge_my_record));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_challenge_history);
        this.parseIntent();
        this.initRecyclerView();
        this.loadHistory();
        this.addEventReport("challengeview_history_click");
    }
    /**
     * 解析intent参数
     * */
    private  void  parseIntent(){
       // When the extras are absent, fromtype defaults to 1 and recordId to 0L.
       this.fromType= IntentArgs.getIntExtra("fromtype",this.getIntent(),1);
       this.recordId=IntentArgs.getLongExtra("recordId",this.getIntent(),0L);
       this.context=this;
    }

    private void initRecyclerView() {
        recyclerView= (XRecyclerView)this.findViewById(R.id.recyclerview);
        GridLayoutManager manager=new GridLayoutManager(this,3);
        recyclerView.setLayoutManager(manager);
        recyclerView.setLoadingMoreProgressStyle(0);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(false);
        // Load-more is on and pull-to-refresh is off. The listener's b() requests the next page
        // with the current pageNum, and a() is left empty.
        recyclerView.setLoadingListener(new XRecyclerView.b(){
            @Override
            public void b() {
                LogicServices.getInstance().getChallengeManager().requestHistoryChallengeWithPageNum(pageNum,ChallengeHistoryActivity.this);
            }

            @Override
            public void a() {

            }
        });
        adapter=new ChallengeHistoryAdapter(this);
        adapter.setChallengeRules(rules);
        adapter.setRecords(records);
        adapter.setOnItemClickListener(new ChallengeHistoryAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(View view, int position){
                // The click position is one ahead of the adapter index, so position 1 maps to item
                // 0.
                selectedIndex=position - 1;
                Object object= ChallengeHistoryActivity.this.adapter.getItem(selectedIndex);
               // A season summary item leads to its web page; every other item is treated as a
               // record for the overlay.
               if(object instanceof ChallengeSummary){
                   ChallengeSummary summary=(ChallengeSummary) object;
                   ChallengeHistoryActivity.this.openWebView(summary.getName(),summary.getUrl());
               }else {
                   ChallengeHistoryActivity.this.showMaskLayer();
               }
            }
        });
        recyclerView.setAdapter(adapter);
    }
    /**
     * 加载历史挑战
     * */
    private  void  loadHistory(){
          // Requests the current page asynchronously, then resolves recordId synchronously and
          // opens its overlay without waiting for the page. This works because that path reads
          // rules from the manager, not from the still-empty rules list.
          DialogHelper.getInstance().showLoading(this.context);
          LogicServices.getInstance().getChallengeManager().requestHistoryChallengeWithPageNum(this.pageNum,this);
          if(recordId !=0){
             selectedRecord= LogicServices.getInstance().getChallengeManager().findChallengeRecordById(this.recordId);
          }

          this.showMaskIfRecordSelected();
    }

    @Override
    public void onChallengeLoaded(List<ChallengeRecord> records, List<ChallengeRule> rules) {
        // The loading dialog is dismissed before the finishing check, so it closes even when the
        // result arrives while the activity is finishing.
        DialogHelper.getInstance().dismissCurrentDialog();
        if (isFinishing() || isDestroyed()) {
            return ;
        }
        // The summary goes to the adapter only when the user has joined the season. Otherwise it
        // is set to null so it cannot count as page content in the check below.
        ChallengeSummary summary = LogicServices.getInstance().getChallengeManager().getJoinSeasonStatus();
        boolean hasJoin = summary != null && summary.isHasJoin();
        if(hasJoin){
            adapter.setChallenge(summary);
        }else{
            summary=null;
        }
        // Example: a first page with no rules but a joined summary still counts, so pageNum goes
        // from 0 to 1. An empty page stops load-more, and the empty view shows only if nothing was
        // loaded before.
        if ((rules != null && !rules.isEmpty()) || (summary != null && pageNum == 0)) {
            pageNum++;
            // The parameters shadow the fields, so the incoming page is appended to this.records
            // and this.rules.
            if (records != null) {
                this.records.addAll(records);
            }
            if (rules != null) {
                this.rules.addAll(rules);
            }
            adapter.setChallengeRules(this.rules);
            adapter.setRecords(this.records);
            recyclerView.c();
            adapter.notifyDataSetChanged();
        } else {
            recyclerView.c();
            recyclerView.setNoMore(true);
            if (this.records.size() == 0 && !hasJoin) {
                showEmptyView(getString(R.string.challenge_no_record));
            }
        }
    }

    @Override
    public void onLoadFailed(String errInfo, int action) {
        ToastUtils.showTextToast(errInfo);
        DialogHelper.getInstance().dismissCurrentDialog();
        // With nothing loaded yet, the full-screen network error view replaces the grid. Otherwise
        // the footer shows the network text and the items already loaded stay.
        if (records.size() == 0 && rules.size() == 0) {
            showNetworkErrorView();
        } else {
            recyclerView.setFootText(getString(R.string.network));
            recyclerView.b();
        }
    }

    @Override
    protected void onNetworkErrorReload(View view) {
        super.onNetworkErrorReload(view);
        dismissNetworkErrorView();
        // Reloads the same pageNum, since a failed request never advanced it. A recordId from the
        // intent is resolved again and may reopen the overlay.
        loadHistory();
    }

    @Override
    protected void setPageId() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the overlay is up clears the selection and hides the overlay. super is not
        // called, so the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && maskShowing) {
            recordId=0;
            selectedRecord=null;
            this.hideMaskLayer();

            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示遮罩层
     */
    private void showMaskLayer(){
        if (this.getWindow() == null || this.getWindow().getDecorView() == null)
            return;
        // A selectedRecord from the intent wins; otherwise the tapped adapter item is cast to a
        // record.
        ChallengeRecord record = null;
        if (this.selectedRecord==null) {
            record = (ChallengeRecord) this.adapter.getItem(this.selectedIndex);
        } else {
            record = this.selectedRecord;
        }

        // Records with success 2 get no overlay, and maskShowing stays as it was.
        if (record.getSuccess() == 2)
            return;

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewUtils.removeFromParent(this.maskLayer);
        this.maskLayer = this.getLayoutInflater().inflate(R.layout.view_challengehistory_masklayer, null);
        // Consuming every touch keeps taps from reaching the list beneath the overlay.
        this.maskLayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        ImageView ivMaskLayer = (ImageView) this.maskLayer.findViewById(R.id.ivMaskLayer);
        ImageView ivClose = (ImageView) this.maskLayer.findViewById(R.id.ivClose);
        TextView shareText=(TextView) this.maskLayer.findViewById(R.id.tvShareTo);
        TextView tvChallengeName = (TextView) this.maskLayer.findViewById(R.id.tvChallengeName);
        TextView tvChallengeTime = (TextView) this.maskLayer.findViewById(R.id.tvChallengeTime);
        TextView tv_wechat_friend_share = (TextView) this.maskLayer.findViewById(R.id.tv_wechat_friend_share);
        TextView tv_wechat_monents_share = (TextView) this.maskLayer.findViewById(R.id.tv_wechat_monents_share);
        TextView tv_qq_friend_share = (TextView) this.maskLayer.findViewById(R.id.tv_qq_friend_share);
        ImageView ivIcon = (ImageView) this.maskLayer.findViewById(R.id.ivIcon);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChallengeHistoryActivity.this.recordId=0;
                ChallengeHistoryActivity.this.selectedRecord=null;
                ChallengeHistoryActivity.this.hideMaskLayer();
            }
        });

        ivMaskLayer.setImageResource(R.mipmap.bg_challenge);

        ChallengeRule rule = null;
        // A tapped item's rule comes from the loaded rules. An intent record's rule comes from
        // every rule the manager holds, since that record may not be in a loaded page yet.
        if(this.selectedRecord==null){
            rule = ChallengeManager.getChallengeRule(this.rules, record.getChallengeRuleId());
        }else{
            rule = ChallengeManager.getChallengeRule(LogicServices.getInstance().getChallengeManager().findAllChallengeRule(), record.getChallengeRuleId());
        }

        // Without a rule the inflated overlay is never attached, and maskShowing stays as it was.
        if (rule == null)
            return;

        tvChallengeName.setText(rule.getName());

        Date start;
        Date end;
        // Indicators 4 and 5 show shifted times: start moves forward 18 hours (64,800,000 ms) and
        // end moves forward 16 hours 1 minute (57,660,000 ms). For example, a start at midnight
        // reads 18:00 and an end at midnight reads 16:01.
        if (rule.getIndicator() == 4 || rule.getIndicator() == 5) {
            start = new Date(record.getActualStartDate() + 18 * 60 * 60 * 1000);
            end = new Date(record.getActualEndDate() + 16 * 60 * 60 * 1000 + 60 * 1000);
        } else {
            start = new Date(record.getActualStartDate());
            end = new Date(record.getActualEndDate());
        }

        tvChallengeTime.setText(String.format("%s-%s", DateUtils2.formatDate(DateFormats.getMonthDayTimeFormat(), start), DateUtils2.formatDate(DateFormats.getMonthDayTimeFormat(), end)));

        ImageUtils.displayRoundedDefault(rule.getIconNotFinish(), ivIcon);

        // A share button is hidden when its client is unavailable, and the share-to label goes too
        // when both clients are missing.
        boolean hasWechat = ShareHelper.getInstance().isAvailable();
        boolean hasQQ = QQUtil.getInstance().isQQInstalled();

        if (!hasWechat) {
            tv_wechat_friend_share.setVisibility(View.GONE);
            tv_wechat_monents_share.setVisibility(View.GONE);
        }

        if (!hasQQ) {
            tv_qq_friend_share.setVisibility(View.GONE);
        }

        // Each share button clears the selection first, then passes its code to shareTo: 2 for the
        // WeChat friend button, 3 for the WeChat moments button and 1 for the QQ button.
        tv_wechat_friend_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChallengeHistoryActivity.this.recordId=0;
                ChallengeHistoryActivity.this.selectedRecord=null;
                ChallengeHistoryActivity.this.shareTo(2);
                addEventReport("challenge_share_wechat");
            }
        });
        tv_wechat_monents_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChallengeHistoryActivity.this.recordId=0;
                ChallengeHistoryActivity.this.selectedRecord=null;
                ChallengeHistoryActivity.this.shareTo(3);
                addEventReport("challenge_share_pengyou");
            }
        });
        tv_qq_friend_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChallengeHistoryActivity.this.recordId=0;
                ChallengeHistoryActivity.this.selectedRecord=null;
                ChallengeHistoryActivity.this.shareTo(1);
                addEventReport("challenge_share_qq");
            }
        });

        if (!hasWechat && !hasQQ) {//没有QQ和微信时不显示 "分享到"
            shareText.setVisibility(View.GONE);
        }

        // Each call adds a new overlay view to the window in place of the previous one;
        // hideMaskLayer only hides it.
        this.getWindow().addContentView(this.maskLayer, lp);
        this.maskShowing = true;

        // Built after the overlay so the share view shows the same record; shareTo sends whatever
        // view this last created.
        this.prepareShareLayer();
    }

    /**
     * 隐藏遮罩层
     */
    private void hideMaskLayer(){
        this.getWindow().getDecorView().setDrawingCacheEnabled(false);

        if(this.maskLayer!=null){
           this.maskLayer.setVisibility(View.GONE);
        }

        // Cleared so later back presses reach the activity again.
        this.maskShowing = false;
    }

    /**
     * Hidden view that carries the record's name, time and icon for sharing; it is rebuilt each
     * time the overlay opens.
     */
    private View shareLayer;

    private void shareTo(int type) {
        // Passes this activity as the IUiListener, so results come to onComplete, onError or
        // onCancel.
        ShareManager.shareView(this, type, shareLayer, this);
    }

    private void prepareShareLayer() {
        // Detaches the previous share view, so repeated openings leave only one attached.
        ViewUtils.removeFromParent(shareLayer);
        shareLayer = getLayoutInflater().inflate(R.layout.view_challengehistory_share, null);

        ImageView ivIcon = (ImageView) this.shareLayer.findViewById(R.id.ivIcon); //图标
        TextView tvChallengeName = (TextView) this.shareLayer.findViewById(R.id.tvChallengeName); //挑战名
        TextView tvChallengeTime = (TextView) this.shareLayer.findViewById(R.id.tvChallengeTime); //挑战时间

        ChallengeRule rule = null;
        ChallengeRecord record = null;

        // Follows showMaskLayer's choice between selectedRecord and the tapped item, but reads the
        // tapped record straight from records by selectedIndex.
        if (this.selectedRecord == null) {
            record = this.records.get(this.selectedIndex);
            rule = ChallengeManager.getChallengeRule(this.rules, record.getChallengeRuleId());
        } else {
            record = this.selectedRecord;
            rule = ChallengeManager.getChallengeRule(LogicServices.getInstance().getChallengeManager().findAllChallengeRule(), record.getChallengeRuleId());
            if (rule == null) {
                return;
            }
        }

        tvChallengeName.setText(rule.getName());

        Date start;
        Date end;
        if (rule.getIndicator() == 4 || rule.getIndicator() == 5) {
            start = new Date(record.getActualStartDate() + 18 * 60 * 60 * 1000);
            end = new Date(record.getActualEndDate() + 16 * 60 * 60 * 1000 + 60 * 1000);
        } else {
            start = new Date(record.getActualStartDate());
            end = new Date(record.getActualEndDate());
        }
        tvChallengeTime.setText(String.format("%s-%s", DateUtils2.formatDate(DateFormats.getMonthDayTimeFormat(), start), DateUtils2.formatDate(DateFormats.getMonthDayTimeFormat(), end)));

        // success 2 uses the failed icon; success 1 and every other value use the not-finished
        // icon.
        String iconUrl = record.getSuccess() == 1 ? rule.getIconNotFinish() : (record.getSuccess() == 2 ? rule.getIconFailed() : rule.getIconNotFinish());
        ImageUtils.displayRoundedDefault(iconUrl, ivIcon);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Attached invisibly at wrap-content size, so it is part of the window but the user never
        // sees it.
        shareLayer.setVisibility(View.INVISIBLE);

        this.getWindow().addContentView(shareLayer, lp);
    }

    @Override
    public void onComplete(Object o) {
        // Toasts use the context field set in parseIntent.
        ToastUtils.showGroupToastWithContext(context, getString(R.string.share_success));
    }

    @Override
    public void onError(UiError uiError) {
        ToastUtils.showGroupToastWithContext(context, getString(R.string.share_failed));
    }

    /** A cancelled share shows nothing. */
    @Override
    public void onCancel() {
    }
    private void showMaskIfRecordSelected() {
        // Only a record resolved from the intent by loadHistory opens the overlay here.
        if (selectedRecord == null) {
            return;
        }
        showMaskLayer();
    }
    /**
     * 打开挑战赛网页
     * */
    private void openWebView(String title,String url){
        // Builds a jump action for WebViewActivity with the summary's name as title and its url,
        // then dispatches it through JumpActionManager.
        JumpAction jumpAction=WebViewActivity.createJumpAction(this,title,url);
        JumpActionManager.getInstance().jump(jumpAction);
    }
}
