/*
 * Full-screen image viewer that reads a list of image URIs and a start index from the launching
 * intent. It pages through them with a ViewPager whose pages are zoomable PhotoViews filled by
 * Picasso. A page listener keeps a one-based "current/total" counter in a text view in step with
 * the selected page.
 */
package mp.sinotrans.application.imageview;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import mp.sinotrans.application.R;
import mp.sinotrans.application.base.ActivityBaseView;

import uk.co.senab.photoview.PhotoView;

public class ActivityViewImage extends ActivityBaseView {

    private TextView mImageNumber;
    /**
     * Total image count, set once from the intent list and read by the page listener for the
     * counter.
     */
    private int mImageSize = 0;

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_view_image;
    }

    @Override
    protected void onCreateContentView() {
        buildCustomToolbar()
                .setTitle(R.string.order_detail_display_view)
                .showNavigationMenu(true);

        Intent intent = getIntent();

        int imageIndex = intent.getIntExtra("key_image_index", 0);
        // The list extra is required, as its size is read right away.
        List<String> imageUriList = intent.getStringArrayListExtra("key_image_list");
        mImageSize = imageUriList.size();

        mImageNumber = (TextView) getViewById(R.id.tv_image_number);
        // Index 2 of 5 images shows "3/5"; setting the text here keeps the counter right when no
        // page-selected event fires, as for index 0.
        mImageNumber.setText(String.format("%s/%s", imageIndex + 1, mImageSize));

        ViewPager viewPager = (ViewPager) getViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Do nothing.
            }

            @Override
            public void onPageSelected(int position) {
                mImageNumber.setText(String.format("%s/%s", position + 1, mImageSize));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Do nothing.
            }
        });

        SamplePagerAdapter pagerAdapter = new SamplePagerAdapter(imageUriList);
        viewPager.setAdapter(pagerAdapter);
        // The start page is selected only after setAdapter, since the pager has no pages to move
        // to before then.
        viewPager.setCurrentItem(imageIndex);
    }

    private class SamplePagerAdapter extends PagerAdapter {

        private List<String> mImageUriList;

        public SamplePagerAdapter(List<String> imageUriList) {
            mImageUriList = imageUriList;
        }

        @Override
        public int getCount() {
            return mImageUriList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            // Each page gets a new PhotoView, and Picasso loads the image for that position into
            // it asynchronously.
            Picasso.with(mContext)
                    .load(mImageUriList.get(position))
                    .into(photoView);

            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            // The view itself is the page key, which is why isViewFromObject compares by identity
            // and destroyItem casts the key back to a View.
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
