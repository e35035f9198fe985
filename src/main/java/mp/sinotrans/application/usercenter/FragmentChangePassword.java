package mp.sinotrans.application.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import mp.sinotrans.application.R;
import mp.sinotrans.application.UserData;
import mp.sinotrans.application.base.FragmentBaseView;
import mp.sinotrans.application.method.PasswordValidate;
import mp.sinotrans.application.model.PasswordReset;
import mp.sinotrans.application.model.PswLogout;
import mp.sinotrans.application.model.RespBase;
import mp.sinotrans.application.retrofit.ClientCallback;
import mp.sinotrans.application.retrofit.RtfUtils;

import retrofit2.Call;

/**
 * Flow: change password (event 0), then log out on the server (event 1), then clear the stored
 * user and restart the launch activity.
 */
public class FragmentChangePassword extends FragmentBaseView implements ClientCallback.ResponseCallback<RespBase>{
    @Bind(R.id.et_uc_old_password)
    EditText mEtUcOldPassword;
    @Bind(R.id.et_uc_new_password)
    EditText mEtUcNewPassword;
    @Bind(R.id.cb_uc_show_password)
    CheckBox mCbUcShowPassword;
    private Boolean pwdChangeOutFlg = false;

    @Override
    protected int getContentLayoutResId() {
        return R.layout.fragment_change_password;
    }

    @Override
    protected void onCreateContentView(View contentView) {
        ButterKnife.bind(this, contentView);
        buildCustomToolbar().setTitle(R.string.login_change_password).showNavigationMenu(true);
        mCbUcShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the new-password field toggles visibility; the old-password field is left
                // as the layout sets it.
                if (isChecked) {
                    mEtUcNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mEtUcNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    @Override
    protected void onContentDestroy() {

    }

    @OnClick(R.id.layout_uc_change_commit)
    public void onClick() {
        // Input is trimmed, so whitespace-only counts as empty and surrounding spaces are never
        // sent.
        String oldPassword = mEtUcOldPassword.getText().toString().trim();
        if (TextUtils.isEmpty(oldPassword)) {
            // Empty input is only logged here; the user sees no toast.
            showLog("请您输入旧密码");
            return;
        }
        String newPassword = mEtUcNewPassword.getText().toString().trim();
        if (TextUtils.isEmpty(newPassword)) {
            showLog("请您输入新密码");
            return;
        }

        // A non-null result is the message to show; null means the new password passed. The check
        // also uses the user's phone.
        String pwdValidateAlert = PasswordValidate.passwordValidate(newPassword, UserData.getUserPhone());
        if (pwdValidateAlert != null) {
            showToast(pwdValidateAlert);
            return;
        }

        PasswordReset passwordReset = new PasswordReset();
        passwordReset.setOriPswd(oldPassword);
        passwordReset.setNewPswd(newPassword);
        String phone = UserData.getUserPhone();
        Call<RespBase> respBaseCall = RtfUtils.instanceClient().changePassword(phone, passwordReset);
        // Event 0 routes the reply to the change-password branch of onSuccess.
        respBaseCall.enqueue(new ClientCallback<>(getActivity(), 0, this));
    }

    private void pswLogout() {
        PswLogout pswLogout = new PswLogout();
        pswLogout.setUserNo(UserData.getUserId());
        Call<RespBase> respBaseCall = RtfUtils.instanceClient().pswLogout(pswLogout);
        // Event 1 routes the reply to the logout branches of onSuccess and onFailure.
        respBaseCall.enqueue(new ClientCallback<>(1, this));
    }

    @Override
    protected boolean onBackEventCalled() {
        // The flag is read from the arguments on every back press. Without arguments it stays
        // false and this returns true.
        Bundle mBundle = getArguments();
        if(mBundle != null){
            pwdChangeOutFlg = mBundle.getBoolean("pwdChangeOutFlg");
        }
        return !pwdChangeOutFlg;
    }

    @Override
    public void onSuccess(int event, RespBase data) {
        if(event == 0){
            showToast(getString(R.string.password_modify_success_tip));
            pswLogout();
        }else if(event == 1){
            //清除用户信息
            UserData.removeUser();

            // Restarts the app's own launch activity. CLEAR_TOP drops any activities above it in
            // the task.
            Intent intent = getActivity().getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getActivity().getBaseContext().getPackageName());
            if(intent != null){
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().startActivity(intent);
            }

        }
    }

    @Override
    public void onFailure(int event, int errorCode, String errorMsg) {
        // Only a failed logout is handled, by going back. A failed password change (event 0) takes
        // no action here.
        if (event == 1) {
            getActivity().onBackPressed();
        }
    }
}
