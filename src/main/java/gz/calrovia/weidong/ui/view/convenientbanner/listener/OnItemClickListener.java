package gz.calrovia.weidong.ui.view.convenientbanner.listener;

/**
 * Click on a banner page; position is the index in the banner's data.
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
