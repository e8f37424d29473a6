/*
 * Demo screen that pairs a SeekBar limited to 0..100 with a RingProgressBar; calling animator
 * animates the ring to the seek bar's current value.
 */
package gz.calrovia.weidong.ui.activity.home;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.SeekBar;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.home.datablock.widget.RingProgressBar;

public class RingProgressBarDemoActivity extends AppCompatActivity {
    private SeekBar seekBar;
    private RingProgressBar ringProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring_progress_bar);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        seekBar.setMax(100);

        ringProgressBar = (RingProgressBar) findViewById(R.id.ringprogressbar);
    }

    /**
     * Its signature matches what a layout onClick attribute calls; true is passed through to
     * animateProgress.
     */
    public void animator(View view){
        ringProgressBar.animateProgress(seekBar.getProgress(),true);
    }

}
