/*
 * Base for debug screens built as a scrolling column of buttons. onCreate sets the common_scroll
 * layout, caches its container and one shared set of layout params, then calls initContent, where
 * a subclass adds buttons through addButtons. Each button carries its label as its tag, and
 * onClick(View) forwards that tag to the abstract onClick(String), so subclasses dispatch on label
 * text.
 */
package gz.calrovia.weidong.ui.activity.mine.debug;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.CommonUtils;

/**
 * Debug页面基类
 */

public abstract class BaseDebugActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout container;
    LinearLayout.LayoutParams buttonParams;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.common_scroll);
        container= (LinearLayout) findViewById(R.id.container);
        // Full width and 50dp tall, with a 6dp top margin and 12dp side margins. This one params
        // object is reused by every button added.
        buttonParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dp2pxSystem(50F));
        buttonParams.topMargin= CommonUtils.dp2pxSystem(6F);
        buttonParams.leftMargin =buttonParams.rightMargin=CommonUtils.dp2pxSystem(12F);
        initContent();
    }


    @Override
    public void onClick(View v) {
        Object obj=v.getTag();
        // instanceof is already false for null, so views with no tag or a non-String tag are
        // ignored.
        if(obj!=null && obj instanceof String){
            String buttonTag= String.valueOf(obj);
            onClick(buttonTag);
        }
    }

    /**
     * 增加按钮
     */

    public void addButtons(String... labels){
        // Null or empty input adds nothing. Container must already be set, which holds inside
        // initContent. Duplicate labels give buttons with equal tags that reach onClick(String)
        // the same way.
        if(labels!=null&&labels.length>0){
            for(String label:labels){
                Button btn= new Button(mContext);
                btn.setTextColor(Color.WHITE);
                btn.setTextSize(16f);
                btn.setText(label);
                btn.setTag(label);
                btn.setOnClickListener(this);
                btn.setBackgroundResource(R.drawable.selector_bg_common_button);
                container.addView(btn,buttonParams);
            }
        }
    }

    /**
     * 加入Button
     */
    protected abstract void initContent();

    /**
     * 当按钮点击的事件
     * @param tag
     */
    public abstract void onClick(String tag);
}
