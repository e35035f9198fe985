/*
 * Shows a download dialog that cannot be canceled, starts downloading an install package, tracks
 * its progress from local broadcasts and then offers to install it. onCreateView reads the name
 * and URL from the fragment arguments, builds an AppInfo and registers the receiver. onViewCreated
 * starts the download through DownloadService, and the receiver writes each status update into the
 * bound views. onDestroyView unbinds the views and unregisters the receiver, so broadcasts sent
 * after that point are no longer delivered to this dialog.
 */
package mp.sinotrans.application;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import mp.sinotrans.application.base.Utility;
import mp.sinotrans.application.model.AppInfo;
import mp.sinotrans.application.service.DownloadService;

public class DialogDownload extends DialogFragment {

    @Bind(R.id.tvStatus) TextView tvStatus;
    @Bind(R.id.progressBar) ProgressBar progressBar;
    @Bind(R.id.tvInstall) TextView tvInstall;

    private DownloadReceiver mReceiver;
    private AppInfo mAppInfo;

    /**
     * Download URL taken from the "extra_tag" argument; it is used both to start the download and
     * to install the result.
     */
    private String mInstallUrl;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With cancelation off for back press and for outside touches, the dialog closes only
        // through dismiss in the tvInstall click handler. setStyle must run before
        // super.onCreateDialog, because the base class builds the dialog with the theme set here.
        setCancelable(false);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogAssignTruck);   // 设置无标题 style

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_download, container, false);
        ButterKnife.bind(this, view);

        // The fragment must be created with an arguments bundle; if there is none, getArguments
        // returns null and the next line throws.
        Bundle bundle = getArguments();

        String name = bundle.getString("extra_name");
        mInstallUrl = bundle.getString("extra_tag");

        // This one AppInfo is passed to the download call and is also read by the install click
        // handler.
        mAppInfo = new AppInfo("0", name, "", mInstallUrl);

        // Registering here, before onViewCreated starts the download, puts the receiver in place
        // before any progress broadcast can arrive.
        register();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 开始下载
        new DownloadService().intentDownload(getActivity(), 0, mInstallUrl, mAppInfo);

        // 下载完成后点击安装，否则点击离开
        tvInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The install runs only when mAppInfo reports STATUS_COMPLETE; every click then
                // dismisses the dialog, so before completion the button simply leaves.
                if (mAppInfo.getStatus() == AppInfo.STATUS_COMPLETE) {
                    new DownloadService().installApk(getActivity(), mInstallUrl);
                }
                dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ButterKnife.unbind(this);

        // Unregistering together with unbinding stops the receiver from writing into views that
        // ButterKnife has just set to null.
        unRegister();
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // The window is sized in onStart because the dialog's window exists by then. For example,
        // on a 1080 px wide screen where dip2px(30) returns 90, the width becomes 990 px, which
        // leaves a margin at the sides.
        layoutParams.width = Utility.sScreenWidth - Utility.dip2px(30);
        dialogWindow.setAttributes(layoutParams);
    }

    private void register() {
        mReceiver = new DownloadReceiver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("mp.sinotrans.application:action_download_broad_cast");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, intentFilter);
    }

    private void unRegister() {
        if(mReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
        }
    }

    private class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Matches the action registered in register(); the null check covers intents that
            // carry no action.
            if(action != null && action.equals("mp.sinotrans.application:action_download_broad_cast")) {
                int position = intent.getIntExtra("extra_position", -1);
                AppInfo tmpInfo = (AppInfo) intent.getSerializableExtra("extra_app_info");
                // Broadcasts without a position (which then defaults to -1) or without app info
                // are ignored.
                if(tmpInfo != null && position != -1) {
                    int status = tmpInfo.getStatus();
                    // Statuses 0, 3 and 6 update the text and the progress, while 1, 4 and 5
                    // update the text only. Status 6 also relabels tvInstall to prompt for
                    // installation. Any other value leaves the views unchanged.
                    switch (status) {
                        case 0:
                            tvStatus.setText(tmpInfo.getStatusText());
                            progressBar.setProgress(tmpInfo.getProgress());
                            break;

                        case 1:
                            tvStatus.setText(tmpInfo.getStatusText());
                            break;

                        case 3:
                            tvStatus.setText(tmpInfo.getStatusText());
                            progressBar.setProgress(tmpInfo.getProgress());
                            break;

                        case 4:
                            tvStatus.setText(tmpInfo.getStatusText());
                            break;

                        case 5:
                            tvStatus.setText(tmpInfo.getStatusText());
                            break;

                        case 6:
                            tvStatus.setText(tmpInfo.getStatusText());
                            progressBar.setProgress(tmpInfo.getProgress());
                            tvInstall.setText("下载完成，点击安装");
                            break;
                    }
                }
            }

        }
    }
}
