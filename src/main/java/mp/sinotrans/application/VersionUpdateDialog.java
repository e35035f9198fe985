package mp.sinotrans.application;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mp.sinotrans.application.base.DialogAlert;
import mp.sinotrans.application.base.Utility;
import mp.sinotrans.application.model.RespAppVersion;
import mp.sinotrans.application.model.RespBase;
import mp.sinotrans.application.retrofit.ClientCallback;
import mp.sinotrans.application.retrofit.RtfUtils;

/**
 * Asks the server for the latest app version and offers a newer one for download.
 * isManual is true for the check the user starts in Settings: errors are shown and "已是最新版本"
 * is reported when nothing is newer. Automatic checks (false) stay silent unless there is an update.
 */
public class VersionUpdateDialog implements ClientCallback.ResponseCallback<RespBase> {

    private FragmentActivity mActivity;
    private boolean mIsManual;

    public void versionUpdateForFirServer(FragmentActivity activity, boolean isManual) {
        mActivity = activity;
        mIsManual = isManual;
        Map<String, Object> options = new HashMap<>();
        options.put("osType", 1);
        options.put("version", BuildConfig.VERSION_CODE);
        RtfUtils.instanceClient().getAppVersion(options)
                .enqueue(new ClientCallback<RespAppVersion>(isManual ? activity : null, 0, this));
    }

    public void versionUpdateFromData(FragmentActivity activity, RespAppVersion.ResultEntity entity, boolean isManual) {
        if (entity.getVersion_code() > BuildConfig.VERSION_CODE) {
            versionUpdateFromDataTest(activity, entity, isManual);
        } else if (isManual) {
            Utility.showToast(activity, "已是最新版本");
        }
    }

    /**
     * Offers the given version without comparing it with the installed one.
     */
    public void versionUpdateFromDataTest(final FragmentActivity activity, final RespAppVersion.ResultEntity entity, boolean isManual) {
        if (!isManual) {
            ActivityLauncher.sShouldUpdatePrompt = false;
        }
        new DialogAlert.Builder(activity)
                .setTitle("发现新版本 v" + entity.getVersion_name())
                .setMessage(entity.getContent())
                .setConfirmButton("立即更新")
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("extra_name", activity.getString(R.string.app_name));
                        bundle.putString("extra_tag", entity.getUrl());
                        DialogDownload dialogDownload = new DialogDownload();
                        dialogDownload.setArguments(bundle);
                        dialogDownload.show(activity.getSupportFragmentManager(), "download");
                    }
                })
                .setCancelButton("以后再说")
                .create().show();
    }

    @Override
    public void onSuccess(int event, RespBase resp) {
        List<RespAppVersion.ResultEntity> result = ((RespAppVersion) resp).getResult();
        if (!result.isEmpty()) {
            versionUpdateFromData(mActivity, result.get(0), mIsManual);
        } else if (mIsManual) {
            Utility.showToast(mActivity, "已是最新版本");
        }
    }

    @Override
    public void onFailure(int event, int errorCode, String errorMsg) {
        Utility.showLog(this, errorMsg);
    }
}
