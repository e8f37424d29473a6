/*
 * Draws one HealthLifeAdapter row that shows a SubjectItem's subjects as a ConvenientBanner
 * carousel of cover images. The constructor inflates the row and sets the page indicator once.
 * Each bindData call rebuilds the banner pages from the item's current list. A tap on a page goes
 * to the row's child click listener with both the row position and the page index.
 */
package gz.calrovia.weidong.ui.activity.healthlife;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.lsclass.manager.SubjectDto;
import gz.calrovia.weidong.ui.view.convenientbanner.ConvenientBanner;
import gz.calrovia.weidong.ui.view.convenientbanner.holder.Holder;
import gz.calrovia.weidong.ui.view.convenientbanner.holder.HolderCreator;
import gz.calrovia.weidong.ui.view.convenientbanner.listener.OnItemClickListener;
import gz.calrovia.weidong.utils.ImageUtils;

import java.util.List;

public class HealthLifeSubjectClassViewHolder extends HealthLifeAdapter.SportViewHolder<SubjectItem> {

   private ConvenientBanner banner;

    public HealthLifeSubjectClassViewHolder(ViewGroup parent) {
       super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sport_subject_class, parent, false));
       banner = (ConvenientBanner) getView(R.id.cb_subject_class);
       // Indicator drawables are given in the order unselected, then selected.
       banner.setPageIndicator(new int[]{R.drawable.banner_indicator_unselected, R.drawable.banner_indicator_selected});
       banner.setIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_LEFT);
    }

    @Override
    public void bindData(final SubjectItem data, final int position, int viewType) {
       super.bindData(data, position, viewType);
       // Declared final so the page holders and the click callback created below can read it; each
       // page binds list.get(pageIndex).
       final List<SubjectDto> list = data.getSubjects();
       // A null or empty subject list hides the banner, so pages and click listener from a
       // previous bind are neither shown nor clickable.
       if (list != null && list.size() > 0) {
          banner.setVisibility(View.VISIBLE);
          banner.setPages(new HolderCreator() {
             @Override
             public Holder createHolder(View itemView) {
                return new Holder(itemView) {

                   ImageView coverImage;

                   @Override
                   protected void initView(View itemView) {
                      coverImage = (ImageView) itemView.findViewById(R.id.iv_subject_class_image);
                   }

                   @Override
                   public void bind(Holder viewHolder, int position) {
                      // Here position is the page index inside the banner, not the row position.
                      ImageUtils.displayImage2(list.get(position).getCoverImg(), coverImage);
                   }
                };
             }

             @Override
             public int getLayoutId() {
                return R.layout.item_subject_class;
             }
          }, list);
          banner.setOnItemClickListener(new OnItemClickListener() {
             @Override
             public void onItemClick(int viewPosition) {
                // The listener is fetched at tap time from the base holder, so one set after
                // binding is still used.
                if (getClickListener() != null) {
                   // No child view or id is passed; position is the row position captured at bind
                   // time and viewPosition is the tapped page, so for example the third page of
                   // row 4 reports 4 and 2.
                   getClickListener().onItemChildClick(null, 0, position, viewPosition);
                }
             }
          });
       } else {
          banner.setVisibility(View.GONE);
       }
    }
}
