package gz.calrovia.weidong.ui.activity.login.intl.selectcountry;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PinyinUtilsTest {

    @Test
    public void chineseBecomesLowercaseToneless() {
        // 女 checks the v spelling of ü; non-Chinese characters stay as they are.
        assertEquals("zhongguonv-1", PinyinUtils.toPinyin(" 中国女-1 "));
    }

    @Test
    public void initialsKeepAsciiAndTakeFirstLetterOfChinese() {
        assertEquals("bja1", PinyinUtils.getPinyinInitials("北京a1"));
    }
}
