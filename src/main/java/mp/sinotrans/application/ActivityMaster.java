/*
 * Main tabbed screen shown after sign-in, configured by user type: type 5 gets the sDriver tab set
 * plus a one-time tap-through guide overlay, and every other type gets the sTruckTeam tab set.
 * onCreateContentView binds views, initialises the RtfUtils client, builds the tabs, registers for
 * push and sends the device token to the server, then may run a version check and a mandatory
 * password-reset prompt. Network replies come back through onSuccess/onFailure with the integer
 * event id given to each ClientCallback. The session check (checkUserAuthExpire) runs once after
 * the tabs are built and again on every tab switch.
 */
package mp.sinotrans.application;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mp.sinotrans.application.base.ActivityBaseView;
import mp.sinotrans.application.base.Utility;
import mp.sinotrans.application.business.FragmentSuperOrders;
import mp.sinotrans.application.business.FragmentSuperWork;
import mp.sinotrans.application.model.PushDevice;
import mp.sinotrans.application.model.RespAppVersion;
import mp.sinotrans.application.model.RespBase;
import mp.sinotrans.application.model.RespBizInfo;
import mp.sinotrans.application.retrofit.ClientCallback;
import mp.sinotrans.application.retrofit.RtfUtils;
import mp.sinotrans.application.usercenter.ActivityUserCenter;

import retrofit2.Call;

/**
 * Acts as the response callback for its own requests; the event id passed to each ClientCallback
 * picks the branch in onSuccess.
 */
public class ActivityMaster extends ActivityBaseView implements ClientCallback.ResponseCallback<RespBase> {

    /* 司机端 */
    private static final String[] sTabId = {"tab1", "tab2", "tab3"};
    private static final int[] sDriverTabImageResId = {
            R.drawable.tab_widget_curt_shape,
            R.drawable.tab_widget_trans_shape,
            R.drawable.tab_widget_mine_shape
    };
    /**
     * Entry i of the id, icon and fragment arrays, with entry i of the title resource array,
     * describes tab i; both tab sets have three entries.
     */
    private static final Class<?>[] sDriverTabFragmentArray = {
            FragmentSuperOrders.class,
            FragmentOrderInfoList.class,
            FragmentUserCenter.class
    };

    /* 车队端 */
    private static final String[] sTruckTeamTabId = {"tab1", "tab2", "tab3"};
    private static final int[] sTruckTeamTabImageResId = {
            R.drawable.tab_widget_grab_shape,
            R.drawable.tab_widget_trans_shape,
            R.drawable.tab_widget_mine_shape
    };
    private static final Class<?>[] sTruckTeamTabFragmentArray = {
            FragmentGrabOrderList.class,
            FragmentOrderManager.class,
            FragmentUserCenter.class
    };

    /**
     * Filled by ButterKnife.bind in onCreateContentView, so it is null before that call and after
     * unbind.
     */
    @Bind(android.R.id.tabhost)
    FragmentTabHost mFragmentTabHost;

    /**
     * Holds one title TextView per tab, appended by getTabItemView in tab order, so list index
     * equals tab index.
     */
    private List<TextView> mViewList = new ArrayList<>();
    /**
     * Starts at 0 because tab 0 is highlighted first; the tab-change listener uses it to grey out
     * the previously selected title.
     */
    private int mPrevIndex = 0;
    private String[] mTabTitleArray;

    //参数
    private int mGuideCount = 0;
    /**
     * Time of the last back press that showed the quit toast; 0 at start, so the first press
     * always shows the toast.
     */
    private long mExitTime = 0;

    /**
     * Requests business info for bizId under event 1; onSuccess stores the first result's name in
     * UserData.
     */
    private void getBizNameOfDriver(int bizId) {
        Map<String, Object> paramObj = new HashMap<>();
        paramObj.put("bizId", bizId);
        Call<RespBizInfo> businessInfoCall = RtfUtils.instanceClient().getBusinessInfo(paramObj);
        businessInfoCall.enqueue(new ClientCallback<>(this, 1, this));
    }

    /**
     * Asks the core service whether the login is still valid, under event 576; onSuccess has no
     * branch for it, so only the log and the ClientCallback's own handling apply.
     */
    private void checkUserAuthExpire() {
        Call<RespBase> survivingResp = RtfUtils.instanceCore().surviving();
        survivingResp.enqueue(new ClientCallback<>(this, 576, this));
    }

    @Override
    protected View getSurfaceLayoutView() {
        ImageView imageView = null;

        // Returns null once the guide tag is true (guide already shown), so no overlay is built.
        if (!UserData.getGuideTag()) {
            UserData.setGuideTag(true);

            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(R.mipmap.img_driver_guide1);
            final ImageView finalImageView = imageView;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap moves to the next guide image: taps one to three show images 2, 3
                    // and 4, and the fourth tap, with mGuideCount at 3, hides the overlay and
                    // removes it.
                    if (mGuideCount == 0) {
                        finalImageView.setImageResource(R.mipmap.img_driver_guide2);
                        mGuideCount++;
                    } else if (mGuideCount == 1) {
                        finalImageView.setImageResource(R.mipmap.img_driver_guide3);
                        mGuideCount++;
                    } else if (mGuideCount == 2) {
                        finalImageView.setImageResource(R.mipmap.img_driver_guide4);
                        mGuideCount++;
                    } else if (mGuideCount == 3) {
                        finalImageView.setVisibility(View.GONE);
                        removeSurfaceLayoutView();
                    }
                }
            });
        }

        return imageView;
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_master;
    }

    @Override
    protected void onCreateContentView() {
        // Views are bound first because initTabFragmentView dereferences mFragmentTabHost.
        ButterKnife.bind(this);
        // Initialised before initTabFragmentView, getBizNameOfDriver and the push registration,
        // which all issue requests through RtfUtils.
        RtfUtils.initClientService();
        initTabFragmentView();

        if (UserData.getUserType() == 5) {
            getBizNameOfDriver(UserData.getBizId());
        }

        startXGPushService();
        Utility.checkLocationPermission(this);
        // The version check needs external read/write access; without it the check is skipped here
        // and retried by onRequestPermissionsResult for request code 210.
        if (Utility.isGrantExternalRW(this)) {
            checkNewVersionFromServer();
        } else {
            showLog("no isGrantExternalRW");
        }

        int pwdStatus = UserData.getPwdStatus();
        // A pwdStatus of 0 forces a reset: the dialog cannot be cancelled by back or by touching
        // outside, so its only button, which opens ActivityUserCenter with event 403, is the way
        // out.
        if (pwdStatus == 0) {
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setMessage("系统检测到您的登录密码过于简单，为了保证您的信息安全，烦请即刻重设您的登录密码，否则将无法正常使用箱满路的服务，望谅解。")
                    .setPositiveButton("前去修改", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(ActivityMaster.this, ActivityUserCenter.class);
                            intent.putExtra("key_uc_event", 403);
                            intent.putExtra("pwdChangeOutFlg", true);
                            startActivity(intent);
                        }
                    }).setCancelable(false).create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    @Override
    protected boolean onActivityContentResult(int requestCode, int resultCode, Intent data) {
        return super.onActivityContentResult(requestCode, resultCode, data);
    }

    @Override
    protected void onContentResume() {
        // Refreshes the UserData instance with this context on every resume.
        UserData.instance(mContext);
    }

    @Override
    protected void onContentDestroy() {
        ButterKnife.unbind(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any negative grant result, i.e. a denied permission, ends here without a version check;
        // an empty result array passes the loop and runs it.
        if (210 == requestCode) {
            for (int grant : grantResults) {
                if (grant < 0) {
                    return;
                }
            }
            checkNewVersionFromServer();
        }
    }

    @Override
    public void onBackPressed() {
        // Double-press to exit: a press more than 2000 ms after the last toast shows the toast
        // again; e.g. a toast at t=10000 and a press at t=11500 (1500 ms later) takes the exit
        // path.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            showToast(getString(R.string.common_app_quit_tip));
            mExitTime = System.currentTimeMillis();
        } else {
            // While FragmentSuperWork.sIsTransPorting is set, the home screen is brought up
            // instead of finishing, so this activity stays alive in the background.
            if (FragmentSuperWork.sIsTransPorting) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(intent);
            } else {
                super.onBackPressed();
            }
        }
    }

    private void initTabFragmentView() {

        String[] tabIdArray = sTabId;
        int[] tabImageResArray = sDriverTabImageResId;
        Class<?>[] tabFragmentArray = sDriverTabFragmentArray;

        //司机端
        mTabTitleArray = getResources().getStringArray(R.array.tab_title_array);

        // Driver arrays are the defaults; any user type other than 5 swaps in the truck-team ids,
        // titles, icons and fragments.
        if (UserData.getUserType() != 5) {
            //车队端
            tabIdArray = sTruckTeamTabId;
            mTabTitleArray = getResources().getStringArray(R.array.tab_title_array2);
            tabImageResArray = sTruckTeamTabImageResId;
            tabFragmentArray = sTruckTeamTabFragmentArray;
        } else {
            // The guide overlay is added before the tag is set to true; getSurfaceLayoutView
            // returns null once the tag is true.
            boolean tag = UserData.getGuideTag();
            if (!tag) {
                addSurfaceLayoutView();
                UserData.setGuideTag(true);
            }
        }

        // setup must run before any addTab; fragments are placed in the R.id.real_tab_content
        // container.
        mFragmentTabHost.setup(getApplicationContext(), getSupportFragmentManager(), R.id.real_tab_content);
        mFragmentTabHost.getTabWidget().setDividerDrawable(null);
        mFragmentTabHost.getTabWidget().setBackgroundColor(0);

        // The loop length comes from tabIdArray, so the title array loaded from resources needs at
        // least that many entries.
        for (int i = 0; i < tabIdArray.length; i++) {
            TabHost.TabSpec tabSpec = mFragmentTabHost.newTabSpec(tabIdArray[i]);
            tabSpec.setIndicator(getTabItemView(mTabTitleArray[i], tabImageResArray[i]));
            Bundle bundle = new Bundle();
            // Each fragment receives its tab position under key_tab_id.
            bundle.putInt("key_tab_id", i);
            mFragmentTabHost.addTab(tabSpec, tabFragmentArray[i], bundle);
        }

        // Works only because getTabItemView has filled mViewList during the loop above.
        mViewList.get(0).setTextColor(getResources().getColor(R.color.colorPrimary));
        mFragmentTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                int index = mFragmentTabHost.getCurrentTab();
                // Greys the previously selected title, colours the new one, then stores its index
                // so the next switch greys the right title.
                mViewList.get(mPrevIndex).setTextColor(getResources().getColor(R.color.gray_dark));
                mViewList.get(index).setTextColor(getResources().getColor(R.color.colorPrimary));
                mPrevIndex = index;
                showLog("onTabChanged: " + index);
                //check auth of account
                checkUserAuthExpire();
            }
        });

        //check auth of account
        checkUserAuthExpire();
    }

    /**
     * Inflates one tab indicator with the title and an icon above it, and records its TextView in
     * mViewList as a side effect.
     */
    private View getTabItemView(String title, int iconResourceId) {
        View v = getLayoutInflater().inflate(R.layout.layout_tab_widget, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_tab_widget);
        tv.setText(title);

        Drawable tab_widget_drawable = getResources().getDrawable(iconResourceId);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set here to its
        // minimum size; without bounds the icon would not be drawn.
        tab_widget_drawable.setBounds(0, 0, tab_widget_drawable.getMinimumWidth(), tab_widget_drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, tab_widget_drawable, null, null);

        mViewList.add(tv);
        return v;
    }

    private void startXGPushService() {

        // Push debug logging follows the build's DEBUG flag.
        XGPushConfig.enableDebug(getApplicationContext(), BuildConfig.DEBUG);

        // 1.获取设备token
        XGPushManager.registerPush(getApplicationContext(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object object, int i) {
                // On success the returned token is saved in UserData and then uploaded with the
                // user's phone and id as a PushDevice.
                String token = object.toString();
                showLog("XGPushManager onSuccess flag: " + i + " token: " + token);
                UserData.setDeviceToken(token);

                PushDevice pushDevice = new PushDevice();
                pushDevice.setDeviceAccount(UserData.getUserPhone());
                pushDevice.setDeviceToken(token);
                pushDevice.setDeviceType(2);
                pushDevice.setSoundType(1);
                pushDevice.setUserNo(UserData.getUserId());
                Call<RespBase> baseCall = RtfUtils.instanceClient().setPushDevice(pushDevice);
                // Event 2 has no branch in onSuccess, and the ClientCallback is set not to show a
                // toast, so the upload result is only logged.
                baseCall.enqueue(new ClientCallback<>(ActivityMaster.this, 2, ActivityMaster.this).showToast(false));
            }

            @Override
            public void onFail(Object object, int i, String s) {
                showLog("XGPushManager onFail errCode: " + i + " msg: " + s);
            }
        });
    }

    private void checkNewVersionFromServer() {
        // Runs only when ActivityLauncher.sShouldUpdatePrompt is set.
        if (ActivityLauncher.sShouldUpdatePrompt) {
            new VersionUpdateDialog().versionUpdateForFirServer(this, false);
        }
    }

    private void showVersionInfoDialog() {

        // Shows version notes from a bundled HTML asset in a WebView inside a dialog with a single
        // OK button.
        View v = LayoutInflater.from(mContext).inflate(R.layout.common_single_webview, null);
        WebView versionView = (WebView) getViewById(v, R.id.web_view);
        String urlValue = "file:///android_asset/web_dir/version_update.html";
        versionView.loadUrl(urlValue);
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.common_version_title)
                .setView(v)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        alertDialog.show();
    }

    @Override
    public void onSuccess(int event, RespBase resp) {
        showLog("onSuccess event: " + event);
        switch (event) {
            case 3:
                RespAppVersion respAppVer = (RespAppVersion) resp;
                List<RespAppVersion.ResultEntity> resultList = respAppVer.getResult();
                // Only the first entry of the result list is used; an empty list shows nothing.
                if (resultList.size() > 0) {
                    RespAppVersion.ResultEntity resultEntity = resultList.get(0);
                    new VersionUpdateDialog().versionUpdateFromData(this, resultEntity, false);
                }
                break;
            case 1:
                RespBizInfo respBizInfo = (RespBizInfo) resp;
                // An empty result leaves the stored business name unchanged.
                if (!respBizInfo.getResult().isEmpty()) {
                    RespBizInfo.ResultEntity resultEntity = (RespBizInfo.ResultEntity) respBizInfo.getResult().get(0);
                    String bizName = resultEntity.getName();
                    UserData.setBizName(bizName);
                }
                break;
        }
    }

    @Override
    public void onFailure(int event, int errorCode, String errorMsg) {
        // Failures for every event are only logged here.
        showLog(errorMsg);
    }
}
