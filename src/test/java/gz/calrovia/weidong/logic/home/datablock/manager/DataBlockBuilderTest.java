/*
 * Checks which home cards buildBlockList makes from the selection list in a HealthDataBlocksBean,
 * reading back only each card's type.
 */
package gz.calrovia.weidong.logic.home.datablock.manager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gz.calrovia.weidong.logic.home.datablock.protocol.bean.HealthDataBlocksBean;
import gz.calrovia.weidong.ui.fragment.main.bean.HomeDataBlockData;

/** The home cards follow the user's selection: hidden types get no card, and the grid stays even. */
@RunWith(RobolectricTestRunner.class)
public class DataBlockBuilderTest {

    @Test
    public void onlySelectedTypesGetCardsInTheirOrderAndAnOddCountGetsTheSortCard() {
        HealthDataBlocksBean bean = new HealthDataBlocksBean();
        bean.setOrderList(Arrays.asList("weight", "sleep", "heartrate"));
        bean.setSelectOrderList(Arrays.asList("weight", null, "heartrate", "ecg"));
        // The null entry is dropped and ecg is kept though orderList lacks it; three cards is odd,
        // so a sort card is added to make four.
        assertEquals(Arrays.asList("weight", "heartrate", "ecg", "sort"), types(new DataBlockBuilder().buildBlockList(bean)));

        bean.setSelectOrderList(Arrays.asList("sleep", "weight"));
        // Cards follow the selection order, sleep before weight, and two cards need no sort card.
        assertEquals(Arrays.asList("sleep", "weight"), types(new DataBlockBuilder().buildBlockList(bean)));

        bean.setSelectOrderList(null);
        // A null selection gives no cards, not even the sort card.
        assertEquals(0, new DataBlockBuilder().buildBlockList(bean).size());
    }

    private static List<String> types(List<HomeDataBlockData> blocks) {
        List<String> types = new ArrayList<>();
        for (HomeDataBlockData block : blocks) types.add(block.getDataBlockType());
        return types;
    }
}
