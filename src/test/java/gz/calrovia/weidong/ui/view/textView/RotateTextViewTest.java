package gz.calrovia.weidong.ui.view.textView;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The step grade header's flipping text: RotateTextView, built as its layout builds it. */
@RunWith(RobolectricTestRunner.class)
public class RotateTextViewTest {

    @Test
    public void newTextFlipsIn() {
        RotateTextView view = new RotateTextView(RuntimeEnvironment.getApplication());
        view.setText("Bronze");
        view.setText("Silver");

        assertNotNull(view.getCurrentView().getAnimation());
    }
}
