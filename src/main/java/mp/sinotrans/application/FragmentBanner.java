/*
 * Shows a fixed set of local image pages in a non-looping banner and opens the login fragment when
 * the user swipes onward from the last page. The page-selection and scroll-state callbacks share
 * bannerIndex and changeIndex. Comparing them tells a swipe that moved to a new page apart from
 * one that stayed on the last page. LocalImageHolderView makes one ImageView per page and fills it
 * with that page's drawable id.
 */
package mp.sinotrans.application;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.Arrays;
import java.util.List;

import mp.sinotrans.application.base.FragmentBaseView;

public class FragmentBanner extends FragmentBaseView {

    @Bind(R.id.convenientBanner) ConvenientBanner mConvenientBanner;

    /**
     * Page index recorded when a drag begins; it is compared with bannerIndex once scrolling
     * stops.
     */
    private int changeIndex = 0;
    private int bannerIndex = 0;

    private static final Integer[] banners = new Integer[]{
            R.mipmap.img_launcher,
            R.mipmap.img_launcher,
            R.mipmap.img_launcher,
            R.mipmap.img_launcher,
    };

    @Override
    protected int getContentLayoutResId() {
        return R.layout.fragment_banner;
    }

    @Override
    protected void onCreateContentView(View view) {
        ButterKnife.bind(this, view);

        List<Integer> imageBanner = Arrays.asList(banners);

        mConvenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, imageBanner);
        // With looping off, a swipe past the last page leaves that page selected, and the idle
        // check below depends on this.
        mConvenientBanner.setCanLoop(false);

        mConvenientBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                showLog("onPageSelected: " + position);

                bannerIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                showLog("onPageScrollStateChanged: " + state);

                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    changeIndex = bannerIndex;
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // 在最后一页继续滑动时进入登录页
                    if (bannerIndex == banners.length - 1 && changeIndex == bannerIndex) {
                        startFragment(R.id.layout_uc_container, new FragmentUserLogin(), false);
                        UserData.setLoginState(0);
                    }
                    // Updated on every idle state, so the next drag starts its comparison from the
                    // current page.
                    changeIndex = bannerIndex;
                }
            }
        });
    }

    @Override
    protected void onContentDestroy() {
        super.onContentDestroy();

        ButterKnife.unbind(this);
    }

    /**
     * 定义本地图片数据展示类
     */
    private class LocalImageHolderView implements Holder<Integer> {

        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // createView must run before UpdateUI, because UpdateUI uses the ImageView stored
            // here.
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, Integer data) {
            imageView.setImageResource(data);
        }
    }
}
