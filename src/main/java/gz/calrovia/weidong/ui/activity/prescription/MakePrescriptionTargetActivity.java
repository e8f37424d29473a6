/*
 * Loads the list of prescription models and lets the user pick one to continue to option
 * selection. onCreate finds the views, then loadModelList shows a loading dialog and asks the
 * prescription manager for the list, with this activity as the callback. onModelList or onError
 * then dismisses the dialog. A null list or an error clears both titles and shows the empty view.
 * A non-null list sets the titles and hands the entries to showModelList, which builds the adapter
 * and the click handler.
 */
package gz.calrovia.weidong.ui.activity.prescription;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicManager;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionModelListEntity;
import gz.calrovia.weidong.logic.prescription.protocol.PrescriptionModelListCallback;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.DialogManager;
import gz.calrovia.weidong.utils.NetworkUtils;
import gz.calrovia.weidong.utils.ResourceUtils;

import java.util.List;

public class MakePrescriptionTargetActivity extends BaseActivity implements PrescriptionModelListCallback {

    private MyModelListView modelListView;
    private ImageView backButton;
    private TextView titleText;
    private TextView contentTitleText;
    private ModelListAdapter adapter;

    @Override
    protected void initHeader() {
        setHeaderVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_make_prescription_target);
        setType(1);
        initViews();
        loadModelList();
    }

    private void showModelList(final List<PrescriptionModelListEntity> list) {
        // An empty non-null list returns here after onModelList has already set the titles, so the
        // titles show with no rows and no empty view.
        if (mContext == null || list == null || list.size() == 0) {
            return;
        }
        adapter = new ModelListAdapter(this, list);
        modelListView.setAdapter(adapter);
        modelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click looks up the entity in the same list given to the adapter, so
                // positions match the rows.
                PrescriptionModelListEntity prescriptionModiList = list.get(position);
                if (prescriptionModiList != null) {
                    Long modelId = prescriptionModiList.getId();
                    // A zero id or no network leaves the tap without effect; otherwise the model
                    // id goes to SelectPrescriptionsOptionsActivity as the modelId extra.
                    if (modelId != 0 && !NetworkUtils.isNetworkUnavailable(mContext)) {
                        Intent intent = new Intent(mContext, SelectPrescriptionsOptionsActivity.class);
                        intent.putExtra("modelId", modelId);
                        startActivity(intent);
                    }

                }
            }
        });
    }

    private void initViews() {
        modelListView = (MyModelListView) findViewById(R.id.model_listView);
        titleText = (TextView) findViewById(R.id.title);
        contentTitleText = (TextView) findViewById(R.id.make_content_title);
        modelListView.setFocusable(false);
        backButton = (ImageView) findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing()) {
                    finish();
                }
            }
        });
    }

    private void loadModelList() {
        // When the base context is null, no dialog is shown and nothing is requested, so no
        // callback follows.
        if (mContext==null){
            return;
        }
        DialogManager.getInstance().showLoadingDialog(mContext);
        LogicManager.getInstance().getPrescriptionManager().requestModelList(this);
    }

    @Override
    public void onModelList(List<PrescriptionModelListEntity> list) {
        DialogManager.getInstance().dismissLoadingDialog();
        // A null list gets the same cleared titles and empty view as onError below.
        if (list == null) {
            titleText.setText("");
            contentTitleText.setText("");//数据加载为空时title和contentTitle置空
            showEmptyView(ResourceUtils.getInstance().getString(R.string.cmp_show_empty_view));
        } else {
            titleText.setText(ResourceUtils.getInstance().getString(R.string.make_prescription_title));
            contentTitleText.setText(ResourceUtils.getInstance().getString(R.string.make_content_title_one));
            showModelList(list);
        }
    }

    @Override
    public void onError(String errorDesc, int requestCmd) {
        DialogManager.getInstance().dismissLoadingDialog();
        titleText.setText("");
        contentTitleText.setText("");
        showEmptyView(ResourceUtils.getInstance().getString(R.string.cmp_show_empty_view));
    }

}
