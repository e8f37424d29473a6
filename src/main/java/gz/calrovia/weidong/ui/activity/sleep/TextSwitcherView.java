/*
 * Rotates a list of strings through a TextSwitcher, showing the next one every eight seconds with
 * vertical in and out animations. A java.util.Timer fires on its own thread and posts a message to
 * a Handler, which runs showNextText on the Handler's thread. The timer is cancelled when the view
 * is detached and recreated when it is attached again.
 */
package gz.calrovia.weidong.ui.activity.sleep;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import gz.calrovia.weidong.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TextSwitcherView extends TextSwitcher implements ViewSwitcher.ViewFactory
{

    public TextSwitcherView(Context context)
    {
        super(context);
        setupSwitcher();
    }

    public TextSwitcherView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setupSwitcher();
    }

    /**
     * Field initializers run before the constructor body, so switchTask and switchHandler already
     * exist when the timer is scheduled. The first tick comes after 1 ms.
     */
    private void setupSwitcher()
    {
        setFactory(this);
        setInAnimation(getContext(), R.anim.textview_vertical_in);
        setOutAnimation(getContext(), R.anim.textview_vertical_out);
        timer = new Timer();
        timer.schedule(switchTask, 1, 8000);  // 每隔8秒显示下一则文本
    }

    private Timer timer;
    private List<String> texts = new ArrayList<String>();
    private int textIndex = 0;
    private final int unitValue = 1;

    public void setList(List<String> textlist)
    {
        texts = textlist;
    }

    /**
     * 显示下一则文本
     */
    public void showNextText()
    {
        // The index wraps, so three texts show in the order 0, 1, 2, 0. A null or empty list shows
        // nothing.
        if(texts != null && texts.size() > 0)
        {
            setText(texts.get(textIndex++));
            if (textIndex > texts.size() - 1)
            {
                textIndex = 0;
            }
        }
    }

    private TimerTask switchTask = newSwitchTask();

    private TimerTask newSwitchTask()
    {
        return new TimerTask()
        {
            public void run()
            {
                // The timer thread only posts a message; the text itself changes in the Handler.
                Message message = new Message();
                message.what = unitValue;
                switchHandler.sendMessage(message);
            }
        };
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // A cancelled Timer cannot be reused, and a TimerTask cannot be scheduled twice, so both
        // are created anew. On the first attach the timer from the constructor is still set, and
        // nothing more is scheduled.
        if (timer == null)
        {
            switchTask = newSwitchTask();
            timer = new Timer();
            timer.schedule(switchTask, 1, 8000);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
        // Removing queued messages keeps a tick posted just before the cancel from changing the
        // text after detach.
        switchHandler.removeMessages(unitValue);
    }

    private Handler switchHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            if (msg.what == unitValue)
            {
                showNextText();
            }
        }
    };

    @Override
    public View makeView()
    {
        // The switcher calls this for each child view it needs; each one is a centered white
        // TextView at 12 sp.
        TextView t = new TextView(getContext());
        t.setGravity(Gravity.CENTER);
        t.setTextSize(12);
        t.setTextColor(Color.WHITE);
        return t;
    }

}
