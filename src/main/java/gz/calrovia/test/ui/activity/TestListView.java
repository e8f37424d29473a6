/*
 * Builds a fixed list of five beans, one message bean followed by four data beans, hands it to a
 * MainRefreshLayout and fakes a refresh cycle on it. Each pull-to-refresh waits one second and
 * reports success. It then moves currentIndex to the next data bean, randomizes that bean's
 * red-dot and high flags and reports its exposure, so repeated refreshes walk the data beans in a
 * loop.
 */
package gz.calrovia.test.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.main.bean.BaseMainViewBean;
import gz.calrovia.weidong.ui.activity.main.bean.MainDataBean;
import gz.calrovia.weidong.ui.activity.main.bean.MsgDataBean;
import gz.calrovia.weidong.ui.view.main.MainRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TestListView  extends Activity{
    private MainRefreshLayout refreshLayout;
    private String[][] gridData = new String[10][10];
    private String[] titles = new String[10];
    private int selectedIndex = -1;
    /**
     * Position 0 holds the MsgDataBean and positions 1 to 4 hold MainDataBean instances; the
     * refresh code relies on that order when it casts.
     */
    private List<BaseMainViewBean> mainBeanList = new ArrayList<BaseMainViewBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_main_listview);

        refreshLayout = (MainRefreshLayout) findViewById(R.id.mainRefreshLayout);

        MsgDataBean msgDataBean = new MsgDataBean(3);
        msgDataBean.setImageUrl("https://ss0.bdstatic.com/5aV1bjqh_Q23odCf/static/superman/img/logo/bd_logo1_31bdc765.png");
        msgDataBean.setMsg("您有一笔未处理的冲突体重");
        mainBeanList.add(msgDataBean);
        mainBeanList.add(createDataBean(9,"88/次","10天前更新"));
        mainBeanList.add(createDataBean(11,"7小时66分","11天前更新"));
        mainBeanList.add(createDataBean(12,"游泳66分钟","12天前更新"));
        mainBeanList.add(createDataBean(10,"33kg","13天前更新"));
        refreshLayout.setMainBeanList(mainBeanList);
        refreshLayout.setOnRefreshListener(new MainRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshState("刷新成功啦",true);
                        // Wraps to 1, not 0, so the cast below never meets the MsgDataBean at
                        // index 0: with five beans the index runs 1, 2, 3, 4, 1 and so on.
                        currentIndex++;
                        if (currentIndex >= mainBeanList.size()) {
                            currentIndex = 1;
                        }
                        MainDataBean mainDataBean = (MainDataBean) mainBeanList.get(currentIndex);
                        // An even or odd current millisecond decides the red dot, and an even draw
                        // from 0 to 332 decides the high flag, so each is on about half the time.
                        boolean reddot = System.currentTimeMillis() % 2 == 0;
                        mainDataBean.setReddot(reddot);
                        boolean high = new Random().nextInt(333) % 2 == 0;
                        mainDataBean.setHigh(high);
                        refreshLayout.reportExposure(mainDataBean);
                    }
                },1000);

            }
        });
    }
    int currentIndex = 0;
    /**
     * Makes a data bean of the given type with its value and update-time text, starting with the
     * high flag off and the red dot on.
     */
    public MainDataBean createDataBean(int dataType,String value,String time){
        MainDataBean dataBean = new MainDataBean(dataType);
        dataBean.setUpdateTime(time);
        dataBean.setDataValue(value);
        dataBean.setHigh(false);
        dataBean.setReddot(true);
        return dataBean;
    }

}
