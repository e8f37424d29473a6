/*
 * Builds a SlideMenu by hand with a 300-pixel menu child and a full-width content child, measured
 * and laid out at 1000 by 1000. One test drives its scrolling directly through snapToScreen,
 * snapToNearestScreen and computeScroll to check the current screen. The other checks that
 * measuring again after layout keeps the menu's width.
 */
package gz.calrovia.pedometer.ui.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SlideMenuTest {

    @Test
    public void aSlowDragThatClosesTheOpenMenuFullyMakesTheContentTheCurrentScreen() {
        SlideMenu slide = new SlideMenu(RuntimeEnvironment.getApplication(), null);
        View menu = new View(RuntimeEnvironment.getApplication());
        // The minimum width matches the 300-pixel layout width.
        menu.setMinimumWidth(300);
        slide.addView(menu, new ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.MATCH_PARENT));
        slide.addView(new View(RuntimeEnvironment.getApplication()), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        slide.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        slide.layout(0, 0, 1000, 1000);

        // Snaps to screen 0 and advances the clock one second, so the scroll animation has ended
        // when computeScroll runs. The two calls apply the final position and then settle the
        // current screen.
        slide.snapToScreen(0);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        slide.computeScroll();
        slide.computeScroll();
        assertEquals(0, slide.getCurrentScreen());

        // The drag ends with the content covering the view, released too slowly to fling.
        slide.scrollTo(0, 0);
        // With no fling speed, the nearest screen decides, and the content, screen 1, must become
        // current.
        slide.snapToNearestScreen();
        slide.computeScroll();
        slide.computeScroll();
        assertEquals(1, slide.getCurrentScreen());
    }

    @Test
    public void theMenuKeepsItsWidthWhenMeasuredAgainAfterLayout() {
        SlideMenu slide = new SlideMenu(RuntimeEnvironment.getApplication(), null);
        View menu = new View(RuntimeEnvironment.getApplication());
        slide.addView(menu, new ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.MATCH_PARENT));
        slide.addView(new View(RuntimeEnvironment.getApplication()), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int exactly = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        slide.measure(exactly, exactly);
        slide.layout(0, 0, 1000, 1000);
        // A second measure after layout must still give the menu its 300-pixel width.
        slide.measure(exactly, exactly);
        assertEquals(300, menu.getMeasuredWidth());
    }
}
