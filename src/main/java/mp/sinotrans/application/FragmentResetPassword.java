/*
 * Lets a user reset a password by phone. It checks the typed phone number, requests an SMS code,
 * checks the code and the new password, sends the reset, and after a successful reset sends a
 * logout request before leaving the screen. Each request carries an event number (0 for the code,
 * 1 for the reset, 2 for the logout), and onSuccess and onFailure switch on it to pick the
 * follow-up. A 60-second countdown on the code button blocks repeat code requests, and failures
 * and a successful reset restore the button.
 */
package mp.sinotrans.application;

import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import mp.sinotrans.application.base.FragmentBaseView;
import mp.sinotrans.application.method.PasswordValidate;
import mp.sinotrans.application.model.PasswordReset;
import mp.sinotrans.application.model.PswLogout;
import mp.sinotrans.application.model.RespBase;
import mp.sinotrans.application.retrofit.ClientCallback;
import mp.sinotrans.application.retrofit.RtfUtils;

import retrofit2.Call;

/**
 * 重置密码
 */
public class FragmentResetPassword extends FragmentBaseView implements ClientCallback.ResponseCallback<RespBase>{

    @Bind(R.id.reg_et_phone)
    EditText mRegEtPhone;
    @Bind(R.id.reg_et_verify_code)
    EditText mRegEtVerifyCode;
    @Bind(R.id.reg_tv_verity)
    TextView mRegTvVerity;
    @Bind(R.id.reg_et_new_password)
    EditText mRegEtNewPassword;
    @Bind(R.id.reg_cb_show_password)
    CheckBox mRegCbShowPassword;

    @Override
    protected int getContentLayoutResId() {
        return R.layout.fragment_reset_password;
    }

    @Override
    protected void onCreateContentView(View root) {
        buildCustomToolbar()
                .setTitle(R.string.login_find_password)
                .showNavigationMenu(true);
        // Fields are null until this bind, and the listener below reads mRegEtNewPassword, so it
        // must come after.
        ButterKnife.bind(this, root);
        mRegCbShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks each character again.
                if (isChecked) {
                    mRegEtNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mRegEtNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    @Override
    protected void onContentDestroy() {
        // Cancelling here stops onTick from writing to the code button after the content is gone.
        mCountDownTimer.cancel();
    }

    /**
     * Runs for 60 s and ticks every 1 s. One instance is shared by the code request, the reset
     * success path, the failure handler and teardown.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, truncated: with 42,300 ms left the button shows 42.
            mRegTvVerity.setText(getString(R.string.login_get_verify_code_count_down, String.valueOf(millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            // Restores the button's text, color and clickability once the 60 s are up.
            stopCountDownTimer();
        }
    };

    private void startCountDownTimer() {
        mRegTvVerity.setEnabled(false);
        mRegTvVerity.setBackgroundColor(getResources().getColor(R.color.gray_light_8e));
        mCountDownTimer.start();
    }

    private void stopCountDownTimer() {
        mRegTvVerity.setEnabled(true);
        mRegTvVerity.setText(R.string.login_get_verify_code);
        mRegTvVerity.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
    }

    @OnClick({R.id.reg_layout_change_commit, R.id.reg_tv_verity, R.id.tv_contact_phone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reg_tv_verity: // 获取验证码
                userSmsVerity();
                break;
            case R.id.reg_layout_change_commit: // 提交信息
                resetPassword();
                break;
            case R.id.tv_contact_phone: // 拨打电话
                // ACTION_DIAL opens the dialer with the number filled in; the user still has to
                // place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0000-00000000"));
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void userSmsVerity() {
        // Only emptiness and length are checked. A trimmed value of exactly 11 characters passes,
        // while 10 or 12 characters get the invalid tip.
        String phone = mRegEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.input_phone_tip));
        } else if (phone.length() != 11) {
            showToast(getString(R.string.input_phone_invalid_tip));
        } else {
            // The countdown starts before the request is sent. On failure of this request
            // onFailure stops it.
            startCountDownTimer();
            Call<RespBase> responseCall = RtfUtils.instanceClient().getSmsForResetPassword(phone);
            // Event 0 tags this as the code request. onSuccess has no case for 0, so a delivered
            // code leaves the countdown running.
            responseCall.enqueue(new ClientCallback<>(getActivity(), 0).setResultCallback(this));
        }
    }

    /**
     * 修改密码
     */
    private void resetPassword() {
        // Checks run in order (phone, code, password, then password rules), and only the first
        // failure is shown as a toast.
        String phone = mRegEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.input_phone_tip));
        } else if (phone.length() != 11) {
            showToast(getString(R.string.input_phone_invalid_tip));
        } else {
            String verifyCode = mRegEtVerifyCode.getText().toString().trim();
            if (TextUtils.isEmpty(verifyCode)) {
                showToast(getString(R.string.input_verify_code_tip));
            } else {
                String password = mRegEtNewPassword.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    showToast(getString(R.string.input_password_tip));
                } else {
                    // PasswordValidate returns null when the password passes and otherwise the
                    // message to show; the phone is passed in as well.
                    String pwdValidateAlert = PasswordValidate.passwordValidate(password, phone);
                    if (pwdValidateAlert != null) {
                        showToast(pwdValidateAlert);
                    } else {
                        PasswordReset passwordReset = new PasswordReset();
                        passwordReset.setNewPswd(password);
                        passwordReset.setCode(verifyCode);
                        // The phone is sent as a separate argument, and the code and new password
                        // go in the PasswordReset body; event 1 marks the reply.
                        Call<RespBase> respBaseCall = RtfUtils.instanceClient().resetPassword(phone, passwordReset);
                        respBaseCall.enqueue(new ClientCallback<>(getActivity(), 1).setResultCallback(this));
                    }
                }
            }
        }
    }

    /**
     * Called only from onSuccess after a reset. It reads the phone field again, so it posts
     * whatever the field holds at that moment.
     */
    private void pswLogout() {
        String phone = mRegEtPhone.getText().toString().trim();
        PswLogout pswLogout = new PswLogout();
        pswLogout.setPhone(phone);
        Call<RespBase> respBaseCall = RtfUtils.instanceClient().pswLogout(pswLogout);
        // Uses the two-argument ClientCallback with event 2; either outcome of this request closes
        // the screen.
        respBaseCall.enqueue(new ClientCallback<>(2, this));
    }

    @Override
    public void onSuccess(int event, RespBase data) {
        switch (event) {
            // Reset done: stop the countdown, restore the button, then log out. The screen closes
            // only when the logout reply arrives.
            case 1:
                showToast(getString(R.string.password_reset_success_tip));
                mCountDownTimer.cancel();
                stopCountDownTimer();
                pswLogout();
                break;
            case 2:
                getFragmentManager().popBackStack();
                break;
        }
    }

    @Override
    public void onFailure(int event, int errorCode, String errorMsg) {
        switch (event) {
            // A failed code or reset request ends the countdown at once so the user can retry.
            case 0:
            case 1:
                mCountDownTimer.cancel();
                stopCountDownTimer();
                break;
            case 2:
                getFragmentManager().popBackStack();
                break;
        }
    }
}
