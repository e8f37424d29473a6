/*
 * Screen for managing the home data cards. It shows a loading dialog, asks the home data blocks
 * manager for the current cards, and fills an EditDataBlockAdapter when the callback arrives.
 * Chosen cards come first in their saved order, followed by cards that can still be added, each
 * flagged as selected or not. saveDataBlockSort2 sends the adapter's full title order and its
 * selected titles back to the manager.
 */
package gz.calrovia.weidong.ui.activity.home.datablock;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.home.datablock.callback.BlockActionListener;
import gz.calrovia.weidong.logic.home.datablock.callback.BlocksDataCallback;
import gz.calrovia.weidong.logic.home.datablock.protocol.bean.HealthDataBlocksBean;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.datablock.edit.EditDataBlockAdapter;
import gz.calrovia.weidong.utils.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class EditDataBlockActivity extends BaseActivity implements BlocksDataCallback {

    private RecyclerView recyclerView;
    private EditDataBlockAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setCenterView(R.layout.activity_edit_data_block);

        initRecyclerView();

        // The dialog is dismissed in both onBlocksData and onEmpty, so either callback ends the
        // wait.
        DialogHelper.getInstance().showLoading((Context) this);
        LogicServices.getInstance().getHomeDataBlocksManager().getDataBlocks(this);
    }

    @Override
    protected void setPageId() {
        pageId = "EditDataBlockPageShow";
    }

    @Override
    protected void initHeader() {
        setHeader_Title("管理卡片");
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_edit_data_block);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EditDataBlockAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBlocksData(HealthDataBlocksBean data) {
        DialogHelper.getInstance().dismissCurrentDialog();

        // A null result still dismisses the dialog but leaves the list unchanged.
        if (adapter != null && data != null) {
            adapter.setItems(buildDataBlockItems(data.getSelectOrderList(), data.getAddOrderList()));
        }
    }

    /**
     * Null lists are skipped, so two nulls give an empty result; e.g. selected [A, B] and addable
     * [C] yield A and B marked selected, then C unselected, in that order.
     */
    private List<EditDataBlockAdapter.DataBlockItem> buildDataBlockItems(List<String> selectOrderList, List<String> addOrderList) {
        List<EditDataBlockAdapter.DataBlockItem> dataBlockItems = new ArrayList<>();
        if (selectOrderList != null) {
            for (String title : selectOrderList) {
                EditDataBlockAdapter.DataBlockItem item = new EditDataBlockAdapter.DataBlockItem();
                item.setSelected(true);
                item.setTitle(title);
                dataBlockItems.add(item);
            }
        }

        if (addOrderList != null) {
            for (String title : addOrderList) {
                EditDataBlockAdapter.DataBlockItem item = new EditDataBlockAdapter.DataBlockItem();
                item.setSelected(false);
                item.setTitle(title);
                dataBlockItems.add(item);
            }
        }

        return dataBlockItems;

    }

    @Override
    public void onEmpty() {
        DialogHelper.getInstance().dismissCurrentDialog();

    }

    /**
     * 保存数据卡顺序
     */
    public void saveDataBlockSort2() {
        // Does nothing while the adapter is null; the listener passed here reacts to neither
        // loading nor error.
        if (adapter != null){
            LogicServices.getInstance().getHomeDataBlocksManager().saveDataBlockSort(adapter.getAllTitles(), adapter.getSelectedTitles(), new BlockActionListener() {
                @Override
                public void onLoading() {

                }

                @Override
                public void onError() {

                }

            });
        }
    }

}
