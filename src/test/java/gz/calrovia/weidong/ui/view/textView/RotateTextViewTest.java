package gz.calrovia.weidong.ui.view.textView;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The step grade header's flipping text: RotateTextView, built as its layout builds it. */
@RunWith(RobolectricTestRunner.class)
public class RotateTextViewTest {

    // Robolectric's ViewAnimator stand-in switches children without starting animations, so this
    // checks the animations the switcher plays when its text changes.
    @Test
    public void newTextFlipsInAndOldTextFlipsOut() {
        RotateTextView view = new RotateTextView(RuntimeEnvironment.getApplication());

        assertTrue(view.getInAnimation() instanceof RotateTextView.Rotate3DAnimation);
        assertTrue(view.getOutAnimation() instanceof RotateTextView.Rotate3DAnimation);
    }
}
