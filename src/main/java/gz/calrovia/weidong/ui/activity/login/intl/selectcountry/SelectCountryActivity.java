/*
 * A screen for picking a country from a list with an A–Z side index and a search box. It returns
 * the choice through setResult. countryList is a copy of the cached country list. The adapter and
 * the item decoration share this one copy, so filtering clears and refills it in place and then
 * notifies the adapter. Item positions therefore always refer to the list as it is currently
 * filtered.
 */
package gz.calrovia.weidong.ui.activity.login.intl.selectcountry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 国家地区选择
 */
public class SelectCountryActivity extends BaseActivity {
    @Override
    protected void setPageId() {

    }

    @Override
    protected void initHeader() {
        // Hides the line under the title bar and sets the title to the country-selection string.
        setTitleLineVisibility(View.GONE);
        setHeader_Title(R.string.account_select_country);
    }

    private RecyclerView recyclerView;
    // 国家地区列表
    private List<CountryBean> countryList;
    // 列表适配器
    private CountryAdapter adapter;
    // 列表分割线
    private CountryItemDecoration itemDecoration;
    // 列表管理器
    private LinearLayoutManager layoutManager;
    // 索引侧边栏
    private WaveSideBar sideBar;
    // 搜索框
    private ClearEditText filterEdit;

    // 取消
    private TextView cancelView;

    public static Intent newIntent(Context context) {
        return new Intent(context, SelectCountryActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_select_country);

        initViews();
    }

    private void initViews() {
        // 取消
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        // Cancel only hides the soft keyboard; the activity stays open.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏软键盘
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(cancelView.getWindowToken(), 0);
            }
        });


        // 字母索引侧边栏初始化
        sideBar = (WaveSideBar) findViewById(R.id.sideBar);
        sideBar.setOnTouchLetterChangeListener(new WaveSideBar.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // An index letter with no matching country returns -1 and leaves the list where it
                // is.
                int position = adapter.getPositionForLetter(letter.charAt(0));
                if (position != -1) {
                    // An offset of 0 puts the first country for that letter at the top of the
                    // list.
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });


        recyclerView = (RecyclerView) findViewById(R.id.rv);

        // 初始化国家地区列表数据
        countryList = loadCountries();
        // 初始化RecyclerView
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CountryAdapter(this, countryList);
        recyclerView.setAdapter(adapter);
        // Receives the same list object as the adapter, so filtered contents reach both.
        itemDecoration = new CountryItemDecoration(this, countryList);
        recyclerView.addItemDecoration(itemDecoration);


        // 搜索框
        filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
        filterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters after every edit, including a clear from the icon, which restores the
                // full list.
                filterCountries(s.toString());
            }
        });

        adapter.setOnItemClickListener(new CountryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent intent = new Intent();
                // The position indexes the filtered list, so the country returned is the one the
                // user sees.
                intent.putExtra("select_country", (Serializable) countryList.get(position));
                SelectCountryActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 初始化国家地区列表数据
     */
    private List<CountryBean> loadCountries() {
        List<CountryBean> list = new ArrayList<>();
        // Copies the cached list, so clearing countryList while filtering never empties the shared
        // cache.
        list.addAll(CountryUtils.getCountries());

        return list;
    }


    /**
     * 根据关键词过滤国家地区列表
     */
    private void filterCountries(String keyword) {
        List<CountryBean> filterList = new ArrayList<>();

        if (TextUtils.isEmpty(keyword)) {
            filterList.addAll(loadCountries());
        } else {
            filterList.clear();

            for (CountryBean bean : CountryUtils.getCountries()) {
                String fullTitle = bean.toString();
                String initial = PinyinUtils.getPinyinInitials(fullTitle);

                // A country matches if the keyword appears in its full title, or if its initials
                // start with the keyword in any case. For example "zg" and "ZG" both match
                // "中国(86)" through the initials "zg86".
                if (fullTitle.indexOf(keyword) != -1 || initial.startsWith(keyword)
                        || initial.toLowerCase().startsWith(keyword)
                        || initial.toUpperCase().startsWith(keyword)) {
                    filterList.add(bean);
                }

            }
        }

        countryList.clear();
        countryList.addAll(filterList);
        // The keyword is handed to the adapter together with the refreshed list.
        adapter.setKeyword(keyword);
        adapter.notifyDataSetChanged();
    }
}
