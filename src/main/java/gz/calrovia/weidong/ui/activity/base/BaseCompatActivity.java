package gz.calrovia.weidong.ui.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.support.v7.app.AppCompatActivity;

import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.logic.eventreport.manager.EventReporter;
import gz.calrovia.weidong.utils.EventReportUtils;

import java.util.Map;
import java.util.UUID;

/**
 * Base of the screens that set their own layout: once the subclass sets it, the title and view
 * hooks run in order (initHeader, setActionBar, initTitle, setTitleText, initViews, initView,
 * initData). The title shows in the screen's title (action bar); page events carry pageId.
 */
public abstract class BaseCompatActivity extends AppCompatActivity implements EventReporter {

    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected Context context;
    protected String pageId;
    protected String requestId;
    /** The title shown by refreshHeader. */
    protected String title;
    /** The text of the screen's search box, if it has one. */
    protected String searchText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        context = this;
        requestId = UUID.randomUUID().toString();
        initPageId();
        setPageId();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initHeader();
        setActionBar();
        initTitle();
        setTitleText();
        refreshHeader();
        initViews();
        initView();
        initData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        restoreViews();
    }

    protected void initPageId() {
    }

    protected void setPageId() {
    }

    protected void initHeader() {
    }

    protected void setActionBar() {
    }

    protected void initTitle() {
    }

    protected void setTitleText() {
    }

    protected void initViews() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    /** Forgets the title set so far. */
    protected void resetTitle() {
        title = null;
    }

    protected void clearSearchText() {
        searchText = null;
    }

    /** Back on screen: the views show their state again. */
    protected void restoreViews() {
        refreshHeader();
    }

    protected void setHeaderTitle(int resId) {
        setHeaderTitle(getString(resId));
    }

    protected void setHeaderTitle(String text) {
        title = text;
        refreshHeader();
    }

    protected void setActivityTitle(int resId) {
        setHeaderTitle(resId);
    }

    protected void setTitleText(String text) {
        setHeaderTitle(text);
    }

    /** The title under the name the older screens call (MyGroupingActivity). */
    protected void setHeader_Title(String text) {
        setHeaderTitle(text);
    }

    private String rightText;
    private View.OnClickListener rightListener;

    /** A text action at the right of the title bar (an action bar item) that runs the listener. */
    protected void setHeader_RightText(String text, View.OnClickListener listener) {
        rightText = text;
        rightListener = listener;
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        if (rightText != null) {
            menu.add(rightText).setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (rightListener != null && rightText != null && rightText.contentEquals(item.getTitle())) {
            rightListener.onClick(getWindow().getDecorView());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Shows the current title. */
    protected void refreshHeader() {
        setTitle(title == null ? "" : title);
    }

    @Override
    public void addEventReport(String eventName) {
        addEventReport(eventName, (Map<String, Object>) null);
    }

    @Override
    public void addEventReport(String eventName, Map<String, Object> extra) {
        EventReportUtils.reportPageEvent(pageId, IntentArgs.getString("refer_page_id", getIntent(), ""),
                requestId, IntentArgs.getString("refer_req_id", getIntent(), ""), eventName, extra);
    }

    @Override
    public void addEventReport(String eventName, String category, Map<String, Object> extra) {
        EventReportUtils.reportPageEventWithName(pageId, IntentArgs.getString("refer_page_id", getIntent(), ""),
                requestId, IntentArgs.getString("refer_req_id", getIntent(), ""), eventName, extra, category);
    }
}
