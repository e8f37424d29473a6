/*
 * Opens the sport records screen for a new user, waits until its type list has at least two items
 * with the second laid out, then taps that second row. The tapped row must keep its name and, once
 * laid out again, show its selection label, which it did not show before.
 */
package gz.calrovia.weidong.ui.activity.sportitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.start.Journey;

/**
 * The sport records screen's row of sport types (a BaseQuickAdapter list): it shows the types,
 * and a tapped type reaches the screen's listener, which marks it selected.
 */
@RunWith(RobolectricTestRunner.class)
public class SportTypeListTest {

    @Test
    public void typesShowAndATappedOneIsSelected() {
        Journey.registerNewUser();
        SportItemActivity screen = Journey.open(SportItemActivity.class, new Intent(RuntimeEnvironment.getApplication(), SportItemActivity.class));
        RecyclerView types = Journey.until("the sport types show", () -> {
            RecyclerView list = screen.findViewById(R.id.list);
            // Null until the list has an adapter, more than one item, and a bound holder at
            // position 1.
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 1
                    && list.findViewHolderForAdapterPosition(1) != null ? list : null;
        });
        View second = types.findViewHolderForAdapterPosition(1).itemView;
        String name = ((TextView) second.findViewById(R.id.tv_name)).getText().toString();
        assertTrue(name, name.length() > 0);
        // The label marks selection, so it must not be visible before the tap.
        assertNotEquals(View.VISIBLE, second.findViewById(R.id.v_label).getVisibility());

        second.performClick();
        View selected = Journey.until("the tapped type is laid out again", () -> {
            // The holder is looked up again on each try, since rebinding after the tap can give
            // position 1 another holder.
            RecyclerView.ViewHolder holder = types.findViewHolderForAdapterPosition(1);
            return holder != null && holder.itemView.findViewById(R.id.v_label).getVisibility() == View.VISIBLE ? holder.itemView : null;
        });
        assertEquals(name, ((TextView) selected.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, selected.findViewById(R.id.v_label).getVisibility());
    }
}
