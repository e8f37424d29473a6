/*
 * Shows a six-page swipeable setup guide for a Wi-Fi scale, with a row of dots marking the current
 * page. onCreate reads the device type from the intent, falling back to LS108. initViews then
 * inflates the six page layouts, puts an inline icon into the first page's text, lets
 * setGuideImages choose model-specific pictures for the first five pages, builds one dot per page
 * and attaches the ViewPager's adapter and page listener. The adapter serves the prebuilt page
 * views, and the listener recolours the dots whenever the page changes. deviceType must be set
 * before initViews, because setGuideImages reads it.
 */
package gz.calrovia.pedometer.ui.wifiweight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gz.calrovia.pedometer.base.BaseActivity;
import gz.calrovia.weidong.R;

import java.util.ArrayList;
import java.util.List;

public class WifiGuideActivity extends BaseActivity {
    private ViewPager viewPager;
    private LinearLayout pointContainer;// viewpager的小圆点容器
    /**
     * The order of this list is the page order. The adapter and setGuideImages both read it by
     * index.
     */
    private ArrayList<View> pages;
    /**
     * Dot i belongs to page i; GuidePageChangeListener relies on that pairing.
     */
    ArrayList<ImageView> pointViews;

    private String deviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_wifi_weght_guide);
        deviceType = getIntent().getStringExtra("device_type");
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string, so either case
        // falls back to LS108.
        if (TextUtils.isEmpty(deviceType)) {
            deviceType = "LS108";
        }

        initViews();
    }

    private void initViews() {
        pages = new ArrayList<View>();
        pointViews = new ArrayList<ImageView>();
        LayoutInflater inflater = LayoutInflater.from(this);
        View view1 = inflater.inflate(R.layout.wifi_guide_view1, null);
        TextView view1text = (TextView) view1
                .findViewById(R.id.wifi_guide_view1_text);

        // The sentence is built in three steps (set the opening text, append the icon, append the
        // rest), and that order places the icon between the quotation marks.
        view1text.setText("当 “");
        // The placeholder text "pic" exists only to carry the ImageSpan, which covers its full
        // length, so the drawable is shown in place of those characters.
        SpannableString spannableString = new SpannableString("pic");
        Drawable drawable = getResources().getDrawable(R.drawable.wifi_mini);

        // A drawable's bounds start at zero size, so without this call the ImageSpan would show
        // nothing.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());// 设置边界

        // ALIGN_BASELINE puts the icon's bottom on the text baseline rather than on the line's
        // descent.
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        spannableString.setSpan(span, 0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view1text.append(spannableString);
        view1text.append("”闪烁(装上电池或压秤面开机),");
        pages.add(view1);
        View view2 = inflater.inflate(R.layout.wifi_guide_view2, null);
        pages.add(view2);

        View view3 = inflater.inflate(R.layout.wifi_guide_view3, null);
        pages.add(view3);

        View view4 = inflater.inflate(R.layout.wifi_guide_view4, null);
        pages.add(view4);

        View view5 = inflater.inflate(R.layout.wifi_guide_view5, null);
        pages.add(view5);

        View view6 = inflater.inflate(R.layout.wifi_guide_view6, null);
        pages.add(view6);

        // This call must come after all six pages are added, since setGuideImages reads pages 0 to
        // 4 by index.
        setGuideImages();
        viewPager = (ViewPager) findViewById(R.id.wifi_guide_viewpager);

        pointContainer = (LinearLayout) findViewById(R.id.viewpager_point);
        // The count 6 is fixed and must match the number of pages added above; adding a page means
        // changing both.
        for (int i = 0; i < 6; i++) {

            ImageView iv = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 0, 5, 0);
            iv.setLayoutParams(params);
            iv.setBackgroundResource(R.drawable.icon_gray_point);
            pointViews.add(iv);
            pointContainer.addView(iv);

        }
        // The first dot starts highlighted because the pager opens on page 0.
        pointViews.get(0).setBackgroundResource(R.drawable.icon_orange_point);
        viewPager.setAdapter(new GuidePagerAdapter(this, pages));
        viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
    }

    /**
     * Chooses a picture set from deviceType. An exact "LS108" gives the s3 set, and an exact
     * "LS208" or "LS210-F" keeps the layout's own pictures. Any other type containing "LS111-B"
     * (for example "LS111-B2") gives the a4 set, and everything else gives the a3 set. The sixth
     * page is never changed.
     */
    private void setGuideImages() {
        ImageView imageView1 = (ImageView) pages.get(0).findViewById(
                R.id.wifi_guide_image);
        ImageView imageView2 = (ImageView) pages.get(1).findViewById(
                R.id.wifi_guide_image);

        ImageView imageView3 = (ImageView) pages.get(2).findViewById(
                R.id.wifi_guide_image);

        ImageView imageView4 = (ImageView) pages.get(3).findViewById(
                R.id.wifi_guide_image);
        ImageView imageView5 = (ImageView) pages.get(4).findViewById(
                R.id.wifi_guide_image);

        // equals is an exact, case-sensitive match, so "ls108" falls through to the a3 branch.
        if (deviceType.equals("LS108")) {
            imageView1.setImageResource(R.drawable.wifi_guide_1_s3);
            imageView2.setImageResource(R.drawable.wifi_guide_2_s3);
            imageView3.setImageResource(R.drawable.wifi_guide_3_s3);
            imageView4.setImageResource(R.drawable.wifi_guide_4_s3);
            imageView5.setImageResource(R.drawable.wifi_guide_5_s3);

        } else if (deviceType.equals("LS208") || deviceType.equals("LS210-F")) {
            // 这两种型号保留布局中的默认图片
        } else {
            // Unlike the checks above, this one is a substring match.
            if (deviceType.contains("LS111-B")) {
                imageView1.setImageResource(R.drawable.wifi_guide_1_a4);
                imageView2.setImageResource(R.drawable.wifi_guide_2_a4);
                imageView3.setImageResource(R.drawable.wifi_guide_3_a4);
                imageView4.setImageResource(R.drawable.wifi_guide_4_a4);
                imageView5.setImageResource(R.drawable.wifi_guide_5_a4);

            } else {
                imageView1.setImageResource(R.drawable.wifi_guide_1_a3);
                imageView2.setImageResource(R.drawable.wifi_guide_2_a3);
                imageView3.setImageResource(R.drawable.wifi_guide_3_a3);
                imageView4.setImageResource(R.drawable.wifi_guide_4_a3);
                imageView5.setImageResource(R.drawable.wifi_guide_5_a3);
            }
        }
    }

    @Override
    protected void initTitleBar() {
        setHeaderTitle("操作指南");
        setHeaderLeftClickListener(new GuideBackListener(this));
        setHeaderLeftImage(R.drawable.back);

    }

    /**
     * Creates no views of its own; it hands the prebuilt page views to the pager and takes them
     * back out.
     */
    private class GuidePagerAdapter extends PagerAdapter {
        private List<View> pageViews;

        public GuidePagerAdapter(Context context, List<View> pageViews) {
            super();
            this.pageViews = pageViews;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every page count as removed on notifyDataSetChanged, so the
            // pager re-instantiates them all.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View keyView = pageViews.get(position);
            // addView throws for a view that already has a parent, so when the page view is still
            // attached, all of that parent's children are removed first.
            ViewGroup parent = (ViewGroup) keyView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            ((ViewPager) container).addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check is enough because instantiateItem returns the page view itself as
            // its key.
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, and restoreState ignores its input, so after recreation the
            // pager starts again from its own defaults.
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }
    }

	/** Title bar back button: closes the screen. */
	private static class GuideBackListener implements android.view.View.OnClickListener {
		private final android.app.Activity activity;

		GuideBackListener(android.app.Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(android.view.View v) {
			activity.finish();
		}
	}

	/** Highlights the dot of the page shown. */
	private class GuidePageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

		/**
		 * The argument is not stored; the inner class reaches pointViews through its enclosing
		 * activity instance.
		 */
		GuidePageChangeListener(WifiGuideActivity activity) {
		}

		@Override
		public void onPageSelected(int position) {
			// Each selection repaints every dot. For example, position 2 turns dot 2 orange and
			// sets the other five to gray.
			for (int i = 0; i < pointViews.size(); i++) {
				pointViews.get(i).setBackgroundResource(i == position ? R.drawable.icon_orange_point
						: R.drawable.icon_gray_point);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
}
