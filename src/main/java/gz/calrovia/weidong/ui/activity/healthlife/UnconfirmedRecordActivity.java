/*
 * Lists sport records that are not yet confirmed, lets the user upload one record or all of them,
 * and pages more in as the list scrolls. A SportRecordPresenter built with this activity as its
 * view drives the work. The activity asks it for the first page, for further pages when load-more
 * fires, and for single or bulk uploads. The presenter answers through the UnformedListView
 * callbacks, which convert each ListBean into a HealthLifeItem2 row, append or remove rows, show
 * toasts and enable or disable the upload-all button. The button is disabled whenever the shown
 * list becomes empty.
 */
package gz.calrovia.weidong.ui.activity.healthlife;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.healthlife.SportRecordPresenter;
import gz.calrovia.weidong.logic.healthlife.UnformedListDto;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.UnitUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UnconfirmedRecordActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, UnformedListView {

    private RecyclerView recyclerView;
    private UnconfirmedRecordAdapter adapter;
    private SportRecordPresenter presenter;
    private Button uploadAllButton;

    public static Intent createIntent(Context context) {
        return new Intent(context, UnconfirmedRecordActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_no_upload_sport_record);
        // initViews must run first, because loadData uses the presenter created there.
        initViews();
        loadData();
    }

    @Override
    protected void setPageId() {

    }

    private void initViews() {
        presenter = new SportRecordPresenter(this);
        recyclerView = findViewById(R.id.rv_no_upload_sport_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UnconfirmedRecordAdapter();
        // Binding comes first because setEmptyView with a layout id inflates against the adapter's
        // bound RecyclerView.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setEmptyView(R.layout.unconfirmed_record_empty);
        adapter.setClickListener(new UnconfirmedRecordAdapter.UploadClickListener() {
            @Override
            public void onUploadClick(View view, int position) {
                if (presenter != null) {
                    List<HealthLifeItem2> list = adapter.getData();
                    if (list != null && list.size() > 0) {
                        // Rejects positions outside the data list, such as -1 from a holder that
                        // is no longer laid out, before the item is handed to the presenter.
                        if (position > -1 && position < list.size()) {
                            HealthLifeItem2 item = list.get(position);
                            presenter.confirmRecord(item);
                        }
                    }
                }
            }
        });
        uploadAllButton = findViewById(R.id.btn_upload_all);
        uploadAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter!=null)presenter.syncUnconfirmed();
            }
        });
    }

    private void loadData() {
        presenter.reloadUnconfirmedList();
    }

    @Override
    protected void initHeader() {
        setHeader_Title("待上传记录");
    }

    @Override
    public void showUnformedList(List<UnformedListDto.ListBean> list) {
        // A null or empty first page clears every row, which shows the empty layout, and disables
        // upload-all.
        if (list == null || list.size() == 0) {
            adapter.setNewData(null);
            uploadAllButton.setEnabled(false);
            return;
        }
        uploadAllButton.setEnabled(true);
        List<HealthLifeItem2> items = new ArrayList<>();
        for (UnformedListDto.ListBean bodyExerciseDto : list) {
            HealthLifeItem2 item = new HealthLifeItem2();
            item.setOrder(bodyExerciseDto.getId());
            // startTime is treated as epoch milliseconds and rendered as month, day, hour and
            // minute.
            item.setTitle(new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(bodyExerciseDto.getStartTime())));
            // The distance is divided by 1000 before formatting to one decimal place, so 2350
            // becomes 2.35 and then UnitUtil's one-decimal text.
            item.setStatus(UnitUtil.formatDecimal(1, bodyExerciseDto.getDistance() / 1000.0F, false));
            // The exercise time is divided by 60; a quotient that is zero or negative is shown as
            // "0".
            if ( bodyExerciseDto.getExerciseTime()/60 > 0) {
                item.setTime(String.valueOf(bodyExerciseDto.getExerciseTime()/60));
            } else {
                item.setTime("0");
            }
            items.add(item);
        }
        adapter.setNewData(items);
    }

    @Override
    public void appendUnformedList(List<UnformedListDto.ListBean> list) {
        // A null page is ignored. Rows are built exactly as in showUnformedList, then appended
        // rather than replacing the list.
        if (list == null) return;
        List<HealthLifeItem2> items = new ArrayList<>();
        for (UnformedListDto.ListBean bodyExerciseDto : list) {
            HealthLifeItem2 item = new HealthLifeItem2();
            item.setOrder(bodyExerciseDto.getId());
            item.setTitle(new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(bodyExerciseDto.getStartTime())));
            item.setStatus(UnitUtil.formatDecimal(1, bodyExerciseDto.getDistance() / 1000.0F, false));
            if (bodyExerciseDto.getExerciseTime()/60 > 0) {
                item.setTime(String.valueOf(bodyExerciseDto.getExerciseTime()/60));
            } else {
                item.setTime("0");
            }
            items.add(item);
        }
        adapter.addData(items);
    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more scrolling asks the presenter for its current page, and the result comes back
        // through appendUnformedList.
        presenter.loadCurrentPage();
    }

    @Override
    public void showLoading() {
        // Maps the presenter's loading callback onto ending the adapter's load-more footer.
        adapter.loadMoreEnd();
    }

    @Override
    public void hideLoading() {
        // Maps the presenter's hide callback onto the adapter's load-more failure state.
        adapter.loadMoreFail();
    }

    @Override
    public void showUnformedItem(HealthLifeItem2 item) {
        ToastUtils.showGlobalTipsToast("开始上传");
    }

    @Override
    public void showEmpty() {
        ToastUtils.showGlobalTipsToast("开始上传");
    }

    /**
     * The uploaded row is found with contains and indexOf, which match by equals, and is removed
     * from the adapter's own list. notifyItemRemoved then animates only that row. Upload-all is
     * disabled once no rows remain.
     */
    @Override
    public void addUnformedItem(HealthLifeItem2 item) {
        ToastUtils.showGlobalTipsToast("上传成功");
        List<HealthLifeItem2> list = adapter.getData();
        if (list != null && list.contains(item)) {
            int index = list.indexOf(item);
            list.remove(index);
            adapter.notifyItemRemoved(index);
            if (list.size() == 0) {
                uploadAllButton.setEnabled(false);
            }
        }
    }

    @Override
    public void onRefreshStart() {
        ToastUtils.showGlobalTipsToast("上传成功");
        // Clears every row and disables upload-all until a new list is shown.
        adapter.setNewData(null);
        uploadAllButton.setEnabled(false);
    }

    @Override
    public void onRefreshEnd() {
        ToastUtils.showGlobalTipsToast("上传失败");
    }

    @Override
    public void removeUnformedItem(HealthLifeItem2 item) {
        ToastUtils.showGlobalTipsToast("上传失败");
    }
}
