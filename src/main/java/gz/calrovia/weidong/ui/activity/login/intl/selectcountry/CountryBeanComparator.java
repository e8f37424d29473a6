/*
 * Orders CountryBean items by their index letter, putting "@" before all other letters and "#"
 * after them, with all other letters in plain string order.
 */
package gz.calrovia.weidong.ui.activity.login.intl.selectcountry;

import java.util.Comparator;

public class CountryBeanComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareLetters((CountryBean) o1, (CountryBean) o2);
    }

    public int compareLetters(CountryBean o1, CountryBean o2) {
        // Equality is checked first, so two "#" items return 0 rather than -1.
        if (o1.getLetters().equals(o2.getLetters())) {
            return 0;
        } else if (o1.getLetters().equals("@")
                || o2.getLetters().equals("#")) {
            return -1;
        } else if (o1.getLetters().equals("#")
                || o2.getLetters().equals("@")) {
            return 1;
        } else {
            return o1.getLetters().compareTo(o2.getLetters());
        }
    }
}
