/*
 * Runs the settings screen: it shows a version label and the cache size, and handles row clicks
 * for clearing the cache, checking for a new version, opening feedback and logging out. Reading
 * and clearing the cache run in AsyncHandle on AsyncTask's serial executor, selected by an integer
 * mode, and the resulting size text goes into the cache row. Logout sends a request through the
 * Retrofit client, and ClientCallback reports back to onSuccess or onFailure with the event type
 * given to it, where type 0 sets the activity result to OK and finishes the activity.
 */
package mp.sinotrans.application.usercenter;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.util.List;

import mp.sinotrans.application.R;
import mp.sinotrans.application.UserData;
import mp.sinotrans.application.VersionUpdateDialog;
import mp.sinotrans.application.base.FragmentBaseView;
import mp.sinotrans.application.base.Utility;
import mp.sinotrans.application.model.RespAppVersion;
import mp.sinotrans.application.model.RespBase;
import mp.sinotrans.application.model.UserLogout;
import mp.sinotrans.application.retrofit.ClientCallback;
import mp.sinotrans.application.retrofit.RtfUtils;

import retrofit2.Call;

public class FragmentSettings extends FragmentBaseView implements ClientCallback.ResponseCallback<RespBase> {
    @Bind(R.id.tv_uc_clean_cache)
    TextView mTvUcCleanCache;
    @Bind(R.id.tv_uc_new_version)
    TextView mTvUcNewVersion;


    @Override
    protected int getContentLayoutResId() {
        return R.layout.fragment_settings;
    }

    @Override
    protected void onCreateContentView(View view) {
        ButterKnife.bind(this, view);

        // The label combines the fixed "1.15" with the fourth entry of the array, so the array
        // needs at least four entries.
        String[] versions = getResources().getStringArray(R.array.release_version_name_array);
        mTvUcNewVersion.setText(getString(R.string.update_version_current, "1.15", (versions[3]))
        );
        AsyncHandle async = new AsyncHandle();
        // Mode 0 only measures and shows the cache size; the serial executor runs tasks one at a
        // time, so a later clear queues behind this read.
        async.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, 0);
    }

    @Override
    protected void onContentDestroy() {

    }

    @OnClick({R.id.layout_uc_clean_cache, R.id.layout_uc_new_version, R.id.layout_uc_feedback,
            R.id.layout_uc_about_us, R.id.layout_uc_logout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_uc_clean_cache:
                AsyncHandle async = new AsyncHandle();
                // Mode 1 deletes the cache contents and then shows the size measured afterwards.
                async.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, 1);
                break;
            case R.id.layout_uc_new_version:
                // When Utility.isGrantExternalRW returns false, this click does nothing more here.
                if (Utility.isGrantExternalRW(getActivity())) {
                    checkNewVersionFromServer();
                }
                break;
            case R.id.layout_uc_feedback:
                startFragment(R.id.layout_uc_container, new FragmentFeedback(), true);
                break;
            case R.id.layout_uc_about_us:

                break;
            case R.id.layout_uc_logout:
                //logout
                UserLogout uLogout = new UserLogout();
                uLogout.setUserId(UserData.getUserId());
                uLogout.setUsername(UserData.getUserName());
                uLogout.setPhone(UserData.getUserPhone());
                uLogout.setDeviceToken(UserData.getDeviceToken());

                // Event type 0 tags this reply as logout for onSuccess and onFailure.
                Call<RespBase> callLogout = RtfUtils.instanceClient().userLogout(uLogout);
                callLogout.enqueue(new ClientCallback<RespBase>(this.getActivity(), 0, this)
                        .showLoading(this.getFragmentManager()));
                break;
        }
    }

    @Override
    protected void onContentResume() {
        buildCustomToolbar().setTitle(R.string.user_center_settings)
                .showNavigationMenu(true);
    }

    @Override
    public void onSuccess(int eventType, RespBase data) {
        // eventType is the number given to ClientCallback, and 0 is the logout request.
        if (eventType == 0) {
            //logout
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else if (eventType == 1) {
            // A type 1 reply is cast to RespAppVersion; only the first entry is used, and an empty
            // result shows no dialog.
            RespAppVersion rspVersion = (RespAppVersion) data;
            List<RespAppVersion.ResultEntity> result = rspVersion.getResult();
            if (result.size() > 0) {
                RespAppVersion.ResultEntity appData = result.get(0);
                VersionUpdateDialog dialog = new VersionUpdateDialog();
                dialog.versionUpdateFromData(getActivity(), appData, true);
            }
        }
    }

    @Override
    public void onFailure(int eventType, int errorCode, String errorMsg) {
        // Failures are only logged, and the screen stays as it was.
        showLog(errorMsg);
    }

    private void checkNewVersionFromServer() {
        VersionUpdateDialog dialog = new VersionUpdateDialog();
        dialog.versionUpdateForFirServer(getActivity(), true);
    }

    private class AsyncHandle extends AsyncTask<Integer, Integer, String> {
        /**
         * Taken when the task is created on the calling thread, so doInBackground works on a fixed
         * File.
         */
        private final File mCacheDir = getContext().getCacheDir();
        @Override
        protected String doInBackground(Integer... params) {
            // Measured for every mode, though only mode 0 uses this value.
            long cacheDirSize = Utility.getFolderSize(mCacheDir);
            String showCacheSize = null;
            // Any other mode leaves the text null, and onPostExecute then leaves the label
            // unchanged.
            switch (params[0]) {
                case 0://get cache size
                    showCacheSize = Utility.getFormatSize(cacheDirSize);
                    break;
                case 1://clear cache
                    Utility.deleteFilesByDirectory(mCacheDir);
                    showCacheSize = Utility.getFormatSize(Utility.getFolderSize(mCacheDir));
                    break;
            }
            return showCacheSize;
        }

        @Override
        protected void onPostExecute(String cacheSize) {
            if (cacheSize != null) {
                mTvUcCleanCache.setText(cacheSize);
            }
        }
    }
}
