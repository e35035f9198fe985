/*
 * Shows the truck and driver assigned to an order in a dialog, and lets the user close it,
 * reassign the order or open the assignment dialog. showDialog builds a single instance held in a
 * static field, puts the order entity in the fragment arguments and stores the callback
 * statically. onCreateView reads the entity back, fills the text views and wires the buttons.
 * onDestroyView clears both statics, so a new dialog can only be shown after the previous one's
 * view is gone. Confirming a reassignment reports 110 to the callback, while submit hands the
 * entity and the same callback to DialogAssignTruck.
 */
package mp.sinotrans.application.orders;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import mp.sinotrans.application.R;
import mp.sinotrans.application.base.ComCallback;
import mp.sinotrans.application.base.Utility;
import mp.sinotrans.application.model.RespBase;
import mp.sinotrans.application.model.RespOrderInfo;
import mp.sinotrans.application.retrofit.ClientCallback;

public class DialogDisplayTruck extends DialogFragment implements View.OnClickListener, ClientCallback.ResponseCallback<RespBase> {

    @Bind(R.id.tv_truck_plate_number)
    TextView tvTruckPlateNumber;

    @Bind(R.id.tv_truck_operator_name)
    TextView tvTruckOperatorName;

    @Bind(R.id.tv_truck_contact_phone)
    TextView tvTruckContactPhone;

    @Bind(R.id.layout_driver_phone)
    LinearLayout layoutDriverPhone;

    @Bind(R.id.tv_assign_cancel)
    TextView tvAssignCancel;

    @Bind(R.id.tv_assign_again)
    TextView tvAssignAgain;

    @Bind(R.id.tv_assign_submit)
    TextView tvAssignSubmit;

    /**
     * Non-null from showDialog until onDestroyView; while it is set, showDialog does nothing.
     */
    private static DialogDisplayTruck sDialogDisplayTruck;
    /**
     * Static so it can be passed on to DialogAssignTruck unchanged. Cleared in onDestroyView, so
     * a dialog that the system restores has none.
     */
    private static ComCallback.OnDialogCallback sDialogCallback;

    /**
     * Read from the arguments in onCreateView. When it is null, no text is filled in and submit
     * passes null on to DialogAssignTruck.
     */
    private RespOrderInfo.ResultEntity mResultEntity;

    /**
     * Replaces the shared static callback, so it affects whichever instance is current.
     */
    public void setDialogCallback(ComCallback.OnDialogCallback dialogCallback) {
        sDialogCallback = dialogCallback;
    }

    public static void showDialog(FragmentManager fragmentManager, RespOrderInfo.ResultEntity param, ComCallback.OnDialogCallback dialogCallback) {
        // A second call while a dialog exists is ignored completely, including its param and
        // callback, so the first dialog's order and listener stay in effect.
        if (null == sDialogDisplayTruck) {
            sDialogDisplayTruck = new DialogDisplayTruck();
            sDialogCallback = dialogCallback;

            Bundle bundle = new Bundle();
            // The key must match the one read in onCreateView.
            bundle.putParcelable("key_order_info_detail", param);
            sDialogDisplayTruck.setArguments(bundle);
            sDialogDisplayTruck.show(fragmentManager, "display_truck");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(true);
        // Runs before super.onCreateDialog, which builds the Dialog with the theme set by this
        // call.
        setStyle(STYLE_NO_TITLE, R.style.DialogAssignTruck);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_display_truck, container, false);
        ButterKnife.bind(this, rootView);

        // The arguments come from showDialog, which always sets them with this key.
        mResultEntity = getArguments().getParcelable("key_order_info_detail");
        if (null != mResultEntity) {
            String truckPlateNumber = mResultEntity.getTruck_info();
            // An empty value leaves the layout's own text in place rather than blanking it.
            if (!TextUtils.isEmpty(truckPlateNumber)) {
                tvTruckPlateNumber.setText(truckPlateNumber);
            }
            String truckOperatorName = mResultEntity.getDriver_info();
            if (!TextUtils.isEmpty(truckOperatorName)) {
                tvTruckOperatorName.setText(truckOperatorName);
            }

            // Final so the click listener below can capture it. With no phone number, the phone
            // row gets no listener and tapping it does nothing.
            final String driverPhone = mResultEntity.getDriver_phone();
            if (!TextUtils.isEmpty(driverPhone)) {
                tvTruckContactPhone.setText(driverPhone);

                layoutDriverPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL only opens the dialer with the number filled in. The user
                        // still places the call, so no call permission is involved.
                        Intent callDriverPhone = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + driverPhone));
                        startActivity(callDriverPhone);
                    }
                });
            }
        }

        tvAssignCancel.setOnClickListener(this);
        tvAssignAgain.setOnClickListener(this);
        tvAssignSubmit.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Clearing the static instance here lets the next showDialog create a fresh dialog.
        // Clearing the callback stops a restored dialog from calling an old listener.
        sDialogCallback = null;
        // Clearing this after the view is gone allows the next showDialog to create a new
        // instance.
        sDialogDisplayTruck = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();//获取dialog对象
        Window window = dialog.getWindow();//获取窗口
        WindowManager.LayoutParams wl = window.getAttributes();
        // Window width is in pixels: the screen width minus Utility.dip2px(30). This is set in
        // onStart because the dialog's window exists only after it has been created.
        wl.width = Utility.sScreenWidth - Utility.dip2px(30);
        window.setAttributes(wl);
    }

    @Override
    public void onClick(View v) {
        // Only the three button ids registered in onCreateView arrive here.
        switch (v.getId()) {
            case R.id.tv_assign_cancel:
                dismiss();
                break;

            case R.id.tv_assign_again:
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                        .setMessage("你确认重新分配该订单吗?")
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The callback receives 110 before this dialog is dismissed, as
                                // onDestroyView clears it.
                                if (sDialogCallback != null) {
                                    sDialogCallback.onDialogDismiss(110);
                                }
                                dismiss();
                            }
                        })
                        .create();
                alertDialog.show();
                break;

            case R.id.tv_assign_submit:
                // The static callback is read before dismiss, because onDestroyView later sets it
                // to null.
                DialogAssignTruck.showDialog(getFragmentManager(), mResultEntity, sDialogCallback);
                dismiss();
                break;
        }
    }

    @Override
    public void onSuccess(int event, RespBase respBase) {

    }

    @Override
    public void onFailure(int event, int code, String msg) {

    }
}
