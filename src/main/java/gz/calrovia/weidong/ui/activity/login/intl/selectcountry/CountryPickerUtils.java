/*
 * Shows the country list in a ShowPickViewDialog and reports the chosen CountryBean through a
 * callback. Display titles are built once, and a click is mapped back to a country by the title's
 * index in that same list.
 */
package gz.calrovia.weidong.ui.activity.login.intl.selectcountry;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.LocaleHelper;
import gz.calrovia.weidong.ui.activity.login.ShowPickViewDialog;

import java.util.ArrayList;
import java.util.List;

public class CountryPickerUtils {

    public interface OnCountrySelectListener {
        void onCountrySelected(final CountryBean country);
    }

    public static void showCountryPicker(Context context, final FragmentManager childFragmentManager, CountryBean selected, final OnCountrySelectListener listener) {
        final ShowPickViewDialog dialog = ShowPickViewDialog.newInstance(-1);
        final List<CountryBean> countries = CountryUtils.getCountries();
        if (selected == null) {
            // With no selection, the dialog opens on the default country.
            selected = CountryUtils.defaultCountry;
        }
        int position = 0;
        if (selected != null) {
            // indexOf relies on CountryBean equality to find the preselected entry.
            position = countries.indexOf(selected);
        }
        final List<String> litemsTitle = getCountryNames(countries);
        dialog.setItems(litemsTitle, litemsTitle.get(position), context.getString(R.string.account_select_country));

        dialog.setOnItemSelectedListener(new ShowPickViewDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(String clickText) {
                dialog.dismiss();
                // Titles and countries share the same order, so the title's index picks the
                // country; with duplicate titles the first match wins.
                CountryBean country = countries.get(litemsTitle.indexOf(clickText));

                listener.onCountrySelected(country);
            }
        });
        // The fragment manager's class name is used as the dialog tag.
        dialog.show(childFragmentManager, childFragmentManager.getClass().getSimpleName());
    }

    public static List<String> getCountryNames(List<CountryBean> list) {
        boolean isZH = LocaleHelper.isChineseLanguage();
        List<String> litemsTitle = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (CountryBean item : list) {
                // Produces "name(code)", for example "China(86)", or "中国(86)" when the app
                // language is Chinese.
                litemsTitle.add(String.format("%1$s%2$s%3$s%4$s", (isZH ? item.getNameZh() : item.getName()), "(", item.getCode(), ")"));
            }
        }
        return litemsTitle;
    }
}
