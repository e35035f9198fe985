/*
 * Shows a banner of adverts above a one-tab pager that holds FragmentSuperWork, inside a
 * TouchPanelLayout that fades the banner as the panel moves. onCreateContentView wires the pager,
 * the panel, the floating button and the work fragment's order callback, then requests the banner
 * items over HTTP. AdvertCallback parses the JSON reply into RespBanner and, on success, stores
 * the list and passes it to showAdvertBannerView. The floating button's action depends on
 * mTransOrderCount, which only the work fragment's callback updates. A debug location label and
 * its broadcast receiver exist only when mIsDebugLocation is true.
 */
package mp.sinotrans.application.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.maje.mhvp.IPagerScroll;
import com.maje.mhvp.TouchPanelLayout;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import mp.sinotrans.application.ActivityBannerAdvert;
import mp.sinotrans.application.R;
import mp.sinotrans.application.base.FragmentBaseView;
import mp.sinotrans.application.model.RespBanner;
import mp.sinotrans.application.orders.ActivityAcceptOrderList;
import mp.sinotrans.application.retrofit.RtfUtils;

import okhttp3.Call;
import okhttp3.Response;

public class FragmentSuperOrders extends FragmentBaseView {

    private ConvenientBanner mConvenientBanner;
    private TouchPanelLayout mLayoutTouchPanel;
    private ViewPager mContentViewPager;
    private AdapterDetailFragment mAdapterContentDetail;

    private TextView mDebugLocation;
    /**
     * While false, mDebugLocation is never assigned, so every use of it is guarded by this flag.
     */
    private boolean mIsDebugLocation = false;

    private FragmentSuperWork mFragmentSuperWork;
    /**
     * Set only from FragmentSuperWork's order callback; the value 2 switches the floating button
     * from refreshing to opening the accept-order list.
     */
    private int mTransOrderCount = 0;

    private FloatingActionButton mFloatingActionButton;

    /**
     * Kept so that a banner item click can look up the entity by its page position; it is replaced
     * on each successful banner response.
     */
    private List<RespBanner.ResultEntity> mResultEntityList;

    //显示位置信息的广播
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            showLog("onReceive action: " + action);
            // Only the show-location action updates the label, and an empty or missing extra
            // leaves the previous text in place.
            if (action.equals("mp.sinotrans.action.show_location")) {
                String debugLocation = intent.getStringExtra("key_debug_location");
                if (!TextUtils.isEmpty(debugLocation))
                    mDebugLocation.setText(debugLocation);
            }
        }
    };

    /**
     * Requests the CMS "content" endpoint with fixed parameters t1 and t2, and the reply arrives
     * asynchronously in mAdvertCallback. It is called once when the view is created and again on
     * each click of the banner view.
     */
    private void getBannerAdvertArray() {
        String url = RtfUtils.getCmsServiceUrl() + "content";

        OkHttpUtils.get()
                .url(url)
                .addParams("t1", "2")
                .addParams("t2", "2")
                .build()
                .execute(mAdvertCallback);
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.fragment_super_orders;
    }

    @Override
    protected void onCreateContentView(View contentView) {
        //使用缓存视图
        enableCacheView(true);

        //顶部广告
        mConvenientBanner = (ConvenientBanner) getViewById(contentView, R.id.convenient_banner);

        //View Pager
        mContentViewPager = (ViewPager) getViewById(contentView, R.id.view_pager);

        mContentViewPager.setOffscreenPageLimit(1); //多加载一个视图页
        mAdapterContentDetail = new AdapterDetailFragment(getFragmentManager(), getContext());
        // There is only one tab, so index 0 is read back below as the FragmentSuperWork.
        mAdapterContentDetail.addTab(FragmentSuperWork.class, "TAB1", null);

        mContentViewPager.setAdapter(mAdapterContentDetail);

        mLayoutTouchPanel = (TouchPanelLayout) getViewById(contentView, R.id.panel_layout);
        // The panel asks for the scroll target of the page currently shown, and gets that fragment
        // only if it implements IPagerScroll, otherwise null.
        mLayoutTouchPanel.setConfigCurrentPagerScroll(new TouchPanelLayout.IConfigCurrentPagerScroll() {
            @Override
            public IPagerScroll getCurrentPagerScroll() {
                if (mAdapterContentDetail != null) {
                    Fragment fragment = mAdapterContentDetail.getCurrentFragment(mContentViewPager.getCurrentItem());
                    if (fragment != null && fragment instanceof IPagerScroll) {
                        return (IPagerScroll)fragment;
                    }
                }
                return null;
            }

            @Override
            public float getActionBarHeight() {
                return 0;
            }
        });
        // Both alpha callbacks write the banner's alpha and getViewAlpha reads it back, so the
        // banner's alpha is the state the panel drives.
        mLayoutTouchPanel.setOnViewUpdateListener(new TouchPanelLayout.OnViewUpdateListener() {
            @Override
            public void onAlphaChanged(float alpha) {
                mConvenientBanner.setAlpha(alpha);
            }

            @Override
            public void onJumpAlphaChanged(float alpha) {
                mConvenientBanner.setAlpha(alpha);
            }

            @Override
            public float getViewAlpha() {
                return mConvenientBanner.getAlpha();
            }
        });

        //点击广告栏
        mConvenientBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBannerAdvertArray();
            }
        });

        if (mIsDebugLocation) {
            //长按占位图
            mDebugLocation = (TextView)getViewById(contentView, R.id.tv_debug_location);
            ImageView textLogo = (ImageView)getViewById(contentView, R.id.iv_text_logo);
            // A long press toggles the label: showing it registers the receiver and hiding it
            // unregisters it. Registration therefore follows visibility, which onContentResume and
            // onContentPause rely on.
            textLogo.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mDebugLocation.getVisibility() == View.GONE) {
                        mDebugLocation.setVisibility(View.VISIBLE);

                        IntentFilter intentFilter = new IntentFilter("mp.sinotrans.action.show_location");
                        getContext().registerReceiver(mBroadcastReceiver, intentFilter);

                    } else {
                        mDebugLocation.setVisibility(View.GONE);
                        getContext().unregisterReceiver(mBroadcastReceiver);
                    }
                    return true;
                }
            });
        }

        //运输作业列表
        mFragmentSuperWork = (FragmentSuperWork) mAdapterContentDetail.getItem(0);
        // Picks the button icon from transOrderCount: 2 gives the accept-order icon, and any other
        // value, such as 0 or 1, gives the refresh icon.
        mFragmentSuperWork.onSetOrderRequestListener(new FragmentSuperWork.OrderRequestListener() {
            @Override
            public void onOrderRequestDone(int transOrderCount, int acceptOrderCount) {
                mTransOrderCount = transOrderCount;
                if (mTransOrderCount == 2)
                    mFloatingActionButton.setImageResource(R.mipmap.icon_accept_order);
                else
                    mFloatingActionButton.setImageResource(R.mipmap.icon_refresh_order);

                showLog("onOrderRequestDone transOrderCount: " + transOrderCount + " acceptOrderCount: " + acceptOrderCount);
            }
        });

        //刷新按钮
        mFloatingActionButton = (FloatingActionButton)getViewById(contentView, R.id.fab_refresh_order);
        // With a count of 2 the button opens ActivityAcceptOrderList; with any other count, for
        // example 1, it asks the work fragment to reload its order list.
        mFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //两单：点击进入接受订单列表
                if (mTransOrderCount == 2) {
                    Intent intent = new Intent(getContext(), ActivityAcceptOrderList.class);
                    startActivity(intent);
                } else if (mFragmentSuperWork != null) {
                    mFragmentSuperWork.parentRequestOrderList();
                }
            }
        });

        //广告数据
        getBannerAdvertArray();
    }

    @Override
    protected void onContentResume() {
        showLog("onContentResume");
        hideCustomToolbar();

        // Registers again only when debug mode is on and the label is visible. This matches the
        // condition in onContentPause, so each pause undoes the registration made on resume or by
        // the long press.
        if (mIsDebugLocation && mDebugLocation.getVisibility() == View.VISIBLE) {
            IntentFilter intentFilter = new IntentFilter("mp.sinotrans.action.show_location");
            getContext().registerReceiver(mBroadcastReceiver, intentFilter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onContentPause() {
        if (mIsDebugLocation && mDebugLocation.getVisibility() == View.VISIBLE)
            getContext().unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Each banner page is one FIT_XY ImageView that Picasso fills from the CMS file URL built from
     * the entity's icon id. For example, icon "abc" loads the base URL + "file/abc".
     */
    private class LocalImageHolderView implements Holder<RespBanner.ResultEntity> {
        private ImageView imageView;
        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, RespBanner.ResultEntity data) {
            String fileId = data.getIcon();
            String cmsImageUrl = RtfUtils.getCmsServiceUrl() + "file/" + fileId;
            Picasso.with(getContext())
                    .load(cmsImageUrl)
                    .into(imageView);
        }
    }

    /**
     * The item click listener reads mResultEntityList, the same list onResponse passes in here.
     * The detail activity gets the advert URL when ip_info is non-empty, and the content text
     * otherwise.
     */
    private void showAdvertBannerView(List<RespBanner.ResultEntity> resultEntityList) {
        CBViewHolderCreator<LocalImageHolderView> cbViewHolderCreator = new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        };

        ConvenientBanner convenientBanner = mConvenientBanner.setPages(cbViewHolderCreator, resultEntityList)
            .setPointViewVisible(true)
            .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
            .setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    RespBanner.ResultEntity resultEntity = mResultEntityList.get(position);

                    Intent intent = new Intent(getContext(), ActivityBannerAdvert.class);
                    intent.putExtra("key_advert_title", resultEntity.getTitle());
                    String ipInfo = resultEntity.getIp_info();
                    if (!TextUtils.isEmpty(ipInfo))
                        intent.putExtra("key_advert_url", resultEntity.getIp_info());
                    else
                        intent.putExtra("key_advert_content", resultEntity.getContent());

                    startActivity(intent);
                }
            }).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        // An empty list changes nothing further. A single item turns looping off. Two or more
        // items get a centred indicator, looping, and an automatic page turn every 5000 ms.
        if (resultEntityList.size() == 0) {
        } else if (resultEntityList.size() == 1) {
            convenientBanner.setCanLoop(false);
        } else if (resultEntityList.size() > 1) {
            convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            convenientBanner.startTurning(5000); //自动翻页
            convenientBanner.setCanLoop(true);
        }
    }

    /**
     * parseNetworkResponse reads the whole body as a string and deserializes it with Gson. onError
     * only logs. onResponse shows the banner only when isSuccess is true; otherwise the previous
     * list and banner stay as they were.
     */
    private class AdvertCallback extends Callback<RespBanner> {
        @Override
        public RespBanner parseNetworkResponse(Response response, int id) throws Exception {
            String responseBodyStr = response.body().string();

            Gson gson = new Gson();
            RespBanner respBanner = gson.fromJson(responseBodyStr, RespBanner.class);
            return respBanner;
        }
        @Override
        public void onError(Call call, Exception e, int id) {
            showLog("onError: " + e.getMessage());
        }

        @Override
        public void onResponse(RespBanner response, int id) {
            showLog("onResponse");

            if (response.isSuccess()) {
                mResultEntityList = response.getResult();
                showAdvertBannerView(mResultEntityList);
            }
        }
    }
    /**
     * One callback instance is reused for every banner request.
     */
    private AdvertCallback mAdvertCallback = new AdvertCallback();
}
