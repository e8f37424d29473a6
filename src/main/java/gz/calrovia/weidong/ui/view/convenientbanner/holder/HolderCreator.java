package gz.calrovia.weidong.ui.view.convenientbanner.holder;

import android.view.View;

/**
 * Gives the layout of a banner page and the holder over the view inflated from it.
 */
public interface HolderCreator {

    Holder createHolder(View itemView);

    int getLayoutId();
}
