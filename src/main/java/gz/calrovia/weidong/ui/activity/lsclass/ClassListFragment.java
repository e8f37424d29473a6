/*
 * Shows a paged list of the user's classes for one type, fetched ten at a time through the class
 * manager from LogicServices. Resuming the fragment or pulling to refresh reloads page 1 and
 * replaces the list, while pulling up appends the next page. The adapter holds the same list
 * object the callbacks change, so notifyDataSetChanged redraws the rows. The loading callbacks use
 * the adapter that initViews2 creates. After the first load result, success or error, the fragment
 * records whether the list is empty and asks the host MyLSClassActivity to select its default tab.
 */
package gz.calrovia.weidong.ui.activity.lsclass;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.lsclass.callback.LSClassMyCallback;
import gz.calrovia.weidong.logic.lsclass.manager.UserCurriculumDto;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;
import gz.calrovia.weidong.ui.view.main.XListView;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.WebUrls;

import java.util.ArrayList;
import java.util.List;

public class ClassListFragment extends BaseFragment {
    private View rootView;
    private XListView listView;
    private ClassAdapter adapter;

    /**
     * Read from the arguments in onCreate and passed unchanged to every getMyClassInfo request.
     */
    private int type=1;
    /**
     * Next page for load more: a refresh sets it to 2 and each successful load more adds one, so
     * refresh then two load-mores request pages 2 and 3.
     */
    private int page=1;

    /**
     * The adapter holds this same list object, so changes made here show after
     * notifyDataSetChanged.
     */
    private List<UserCurriculumDto> curriculums=new ArrayList<>();
    private View emptyView;

    // 1 before the first load, 2 when classes were loaded, 3 when the list is empty
    private int status=1;


    /**
     * The type goes into the arguments Bundle so it is still there when Android recreates the
     * fragment, and onCreate reads it back.
     */
    public static ClassListFragment newInstance(int type){
        ClassListFragment fragment=new ClassListFragment();

        Bundle bundle=new Bundle();
        bundle.putInt("type",type);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type=getArguments().getInt("type");
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused; before it is returned again it is removed from its
        // old parent, because a View attached to a parent cannot be added to another one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_list, container, false);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    protected void bindViews(View view) {
        listView = (XListView) rootView.findViewById(R.id.xlistview);
        // Both gestures start enabled; the load callbacks later turn load more off when nothing is
        // left.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                loadClassList();
            }

            @Override
            public void onLoadMore() {
                // Requests page `page` with ten items per page and appends the result rather than
                // replacing the list.
                LogicServices.getInstance().getLSClassManager().getMyClassInfo(page, 10, type, new LSClassMyCallback() {
                    @Override
                    public void onMyClassLoaded(List<UserCurriculumDto> list, int totalNum) {
                        curriculums.addAll(list);
                        adapter.notifyDataSetChanged();
                        page++;

                        if (curriculums==null || curriculums.isEmpty()){
                            emptyView.setVisibility(View.VISIBLE);
                        }else {
                            emptyView.setVisibility(View.GONE);
                        }
                        // Example: with totalNum 25, size is 20 after pages 1 and 2, so load more
                        // stays on; after page 3 size is 25 and load more is turned off.
                        if (totalNum>curriculums.size()){
                            listView.stopLoadMore(getAppString(R.string.sync_success), true);
                        }else {
                            listView.stopLoadMore(getAppString(R.string.nomore_loading), true);
                            listView.setPullLoadEnable(false);
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        ToastUtils.showTextToast(errMsg);
                        // page is not increased on error, so the next load more asks for the same
                        // page again.
                        listView.stopLoadMore(getAppString(R.string.qq_sync_fail), true);
                    }
                });

            }
        });
        emptyView=rootView.findViewById(R.id.ll_empty);

    }
    /**
     * Always fetches page 1 and replaces the whole list, resetting paging.
     */
    private void loadClassList(){
        LogicServices.getInstance().getLSClassManager().getMyClassInfo(1, 10, type, new LSClassMyCallback() {
            @Override
            public void onMyClassLoaded(List<UserCurriculumDto> list, int totalNum) {
                // Page 1 has just been loaded, so the next load more must ask for page 2.
                page=2;
                curriculums.clear();
                curriculums.addAll(list);
                adapter.notifyDataSetChanged();
                if (curriculums==null || curriculums.isEmpty()){
                    emptyView.setVisibility(View.VISIBLE);
                }else {
                    emptyView.setVisibility(View.GONE);
                }
                listView.stopRefresh(getAppString(R.string.sync_success), true);
                // Load more stays enabled only while the server reports more items than are held.
                if (totalNum>curriculums.size()){
                    listView.setPullLoadEnable(true);
                }else {
                    listView.setPullLoadEnable(false);
                }
                // Called on both success and error; only the first call has any effect.
                notifyActivityStatus();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                ToastUtils.showTextToast(errMsg);
                listView.stopRefresh(getAppString(R.string.qq_sync_fail), true);
                notifyActivityStatus();
            }
        });
    }

    /**
     * Cleared by the first notifyActivityStatus call, so the activity is told only once.
     */
    boolean firstLoad=true;
    @Override
    protected void initViews2() {
        adapter=new ClassAdapter(curriculums);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page 1, so returning to the fragment drops any pages added by load
        // more.
        loadClassList();
    }

    public class ClassAdapter extends BaseAdapter{
        List<UserCurriculumDto> items;
        public ClassAdapter(List<UserCurriculumDto> items){
            this.items=items;
        }
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder=null;
            if (view==null){
                holder=new ViewHolder();
                // A new row is inflated only when none is recycled; the holder is kept in the
                // view's tag so recycled rows skip findViewById.
                view=View.inflate(activity, R.layout.item_myclass2,null);
                holder.titleView=(TextView) view.findViewById(R.id.tv_name);
                holder.statusView=(TextView) view.findViewById(R.id.tv_status);
                holder.minutesView=(TextView) view.findViewById(R.id.tv_mins);
                view.setTag(holder);
            }else {
                holder=(ViewHolder)view.getTag();
            }
            final UserCurriculumDto curriculum=items.get(i);
            if (curriculum!=null){
                if (curriculum.getCurriculumDto()!=null){
                    holder.titleView.setText(curriculum.getCurriculumDto().getTitle());
                    // The minutes text is the average time followed by the localized minute
                    // string.
                    holder.minutesView.setText(curriculum.getCurriculumDto().getVoideAvgTime()+getAppString(R.string.minute));
                }
                holder.statusView.setText(curriculum.getClassStatus());
            }
            // The listener is set again on every bind so a recycled row opens the class it now
            // shows, using the course detail URL plus its curriculum id.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().startActivity(LSClassWebActivity.newIntent(getActivity(),"", WebUrls.fittimeCourseDetailUrl+curriculum.getCurriculumId()));
                }
            });
            return view;
        }

        private class ViewHolder{
            private TextView titleView,statusView,minutesView;
        }
    }
    /**
     * 1 until the first load returns, then 2 or 3 as notifyActivityStatus decides.
     */
    public int getStatus(){
        return status;
    }
    private void notifyActivityStatus(){
        if (!firstLoad)return;
        firstLoad=false;
        // status is updated before the activity's selectDefaultTab runs.
        if (curriculums==null || curriculums.isEmpty()){
            status=3;
        }else {
            status=2;
        }
        try {
            // getActivity is null once detached; any exception from the cast or the call is caught
            // and ignored.
            if (getActivity()!=null){
                MyLSClassActivity activity=(MyLSClassActivity)getActivity();
                activity.selectDefaultTab();
            }
        } catch (Exception e) {
        }
    }
}
