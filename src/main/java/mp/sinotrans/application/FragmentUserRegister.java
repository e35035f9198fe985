/*
 * Drives the driver sign-up screen: it checks phone, SMS code, passwords and the agreement box
 * locally, requests an SMS code behind a 60-second resend lock, and posts the registration. One
 * shared response callback then chains the follow-up requests by event number: 0 for the SMS code,
 * 1 for registration, 2 for user info, 3 for a token reply, 4 for driver info and 5 for business
 * info. Each result is stored in UserData. Depending on user type and driver status, the chain
 * ends on the ID-verification screen, the verification-result screen or a fresh ActivityMaster
 * task.
 */
package mp.sinotrans.application;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.Map;

import mp.sinotrans.application.base.FragmentBaseView;
import mp.sinotrans.application.base.Utility;
import mp.sinotrans.application.method.PasswordValidate;
import mp.sinotrans.application.model.RespBase;
import mp.sinotrans.application.model.RespBizInfo;
import mp.sinotrans.application.model.RespDriver;
import mp.sinotrans.application.model.RespLogin;
import mp.sinotrans.application.model.RespReg;
import mp.sinotrans.application.model.RespToken;
import mp.sinotrans.application.model.User;
import mp.sinotrans.application.retrofit.ClientCallback;
import mp.sinotrans.application.retrofit.RtfUtils;
import mp.sinotrans.application.userverify.FragmentDriverIDVerify;
import mp.sinotrans.application.userverify.FragmentDriverVerifyResult;

import retrofit2.Call;

public class FragmentUserRegister extends FragmentBaseView {


    @Bind(R.id.reg_tv_verity)
    TextView mRegTvVerity;
    @Bind(R.id.reg_layout_commit)
    FrameLayout mRegTvCommit;
    @Bind(R.id.reg_cb_show_password)
    CheckBox mRegCbShowPassword;
    @Bind(R.id.reg_cb_agree)
    CheckBox mRegCbAgree;
    @Bind(R.id.reg_et_phone)
    EditText mRegEtPhone;
    @Bind(R.id.reg_et_verify_code)
    EditText mRegEtVerifyCode;
    @Bind(R.id.reg_et_password)
    EditText mRegEtPassword;
    @Bind(R.id.reg_et_password2)
    EditText mRegEtPassword2;
    /**
     * Mirrors the agreement box; only its change listener writes it, and userRegister refuses to
     * submit while it is false.
     */
    private boolean mIsAgree = false;

    @Override
    protected int getContentLayoutResId() {
        return R.layout.fragment_user_register;
    }

    @Override
    protected void onCreateContentView(View view) {
        // Binding must come first, since the listeners below dereference the bound check boxes and
        // edit texts.
        ButterKnife.bind(this, view);

        mRegCbShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows both password fields as plain text and unchecked masks them again;
                // both fields switch together.
                if (isChecked) {
                    mRegEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mRegEtPassword2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mRegEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mRegEtPassword2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        mRegCbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mIsAgree = isChecked;
            }
        });
    }

    @Override
    protected void onContentResume() {
        buildCustomToolbar().setTitle(R.string.login_user_reg).showNavigationMenu(true);
    }

    @Override
    protected void onContentDestroy() {
        // Cancelling stops pending ticks, which would otherwise write into the text view after the
        // content is gone.
        mCountDownTimer.cancel();
    }

    /**
     * Runs 60 seconds with one tick per second; it is built with the fragment but only started by
     * startCountDownTimer.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60_000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, e.g. 42500 ms left gives 42, which is formatted into the
            // countdown label.
            mRegTvVerity.setText(getString(R.string.login_get_verify_code_count_down, millisUntilFinished / 1000 + ""));
        }

        @Override
        public void onFinish() {
            // When the minute runs out, the button is re-enabled with its original text and color.
            stopCountDownTimer();
        }
    };

    private void startCountDownTimer() {
        // Disabling the view blocks a new SMS request until stopCountDownTimer re-enables it.
        mRegTvVerity.setEnabled(false);
        mRegTvVerity.setBackgroundColor(getResources().getColor(R.color.gray_light_8e));
        this.mCountDownTimer.start();
    }

    private void stopCountDownTimer() {
        mRegTvVerity.setEnabled(true);
        mRegTvVerity.setText(R.string.login_get_verify_code);
        mRegTvVerity.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
    }

    @OnClick({R.id.reg_tv_verity, R.id.reg_tv_driver_protocol, R.id.reg_layout_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reg_tv_verity:
                userSmsVerity();
                break;
            case R.id.reg_tv_driver_protocol:
                // Shows the protocol text in the layout_uc_container host.
                startFragment(R.id.layout_uc_container, new FragmentRegProtocol(), true);
                break;
            case R.id.reg_layout_commit:
                userRegister();
                break;
        }
    }

    /**
     * Rejects an empty phone, or one whose length is not 11 characters, before anything else; the
     * length is counted after trimming, so 10 or 12 characters stop here with a toast.
     */
    private void userSmsVerity() {
        String phone = mRegEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.input_phone_tip));
            return;
        }
        if (phone.length() != 11) {
            showToast(getString(R.string.input_phone_invalid_tip));
            return;
        }
        // The timer starts before the request is queued, so the button locks while the call is in
        // flight; a failure for event 0 unlocks it again in onFailure.
        startCountDownTimer();
        // Every request in this class calls initClientService before instanceClient.
        RtfUtils.initClientService();
        Call<RespBase> responseCall = RtfUtils.instanceClient().getSmsForRegister(phone);
        responseCall.enqueue(new ClientCallback<RespBase>(getActivity(), 0)
                .setResultCallback(mResponseCallback));
    }

    /**
     * Validates in a fixed order and stops at the first problem with one toast: phone present,
     * phone of 11 characters, code present, password present, password rules, confirmation
     * present, both passwords equal, agreement checked.
     */
    private void userRegister() {
        String phone = mRegEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.input_phone_tip));
            return;
        }
        if (phone.length() != 11) {
            showToast(getString(R.string.input_phone_invalid_tip));
            return;
        }
        String verifyCode = mRegEtVerifyCode.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            showToast(getString(R.string.input_verify_code_tip));
            return;
        }
        String password = mRegEtPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.login_set_password_input));
            return;
        }
        // A non-null result is the message to show; null means the password passed.
        String pwdValidateAlert = PasswordValidate.passwordValidate(password, phone);
        if (pwdValidateAlert != null) {
            showToast(pwdValidateAlert);
            return;
        }
        String password2 = mRegEtPassword2.getText().toString().trim();
        if (TextUtils.isEmpty(password2)) {
            showToast(getString(R.string.login_confirm_password_input));
            return;
        }
        // Both values were trimmed before this comparison, so surrounding spaces do not make them
        // differ.
        if (!password.equals(password2)) {
            showToast(getString(R.string.login_password_different_tip));
            return;
        }
        if (!mIsAgree) {
            showToast(getString(R.string.login_reg_driver_reg_protocol));
            return;
        }
        // Only phone, code and password go into the request; the confirmation and the agreement
        // flag are checked locally and not sent.
        User user = new User();
        user.setPhone(phone);
        user.setCode(verifyCode);
        user.setPassword(password);
        RtfUtils.initClientService();
        Call<RespReg> responseCall = RtfUtils.instanceClient().driverRegister(user);
        // Event id 1 marks this as the registration reply for the shared callback; unlike the SMS
        // request, this one shows a loading dialog.
        responseCall.enqueue(new ClientCallback<RespReg>(getActivity(), 1)
                .setResultCallback(mResponseCallback).showLoading(getFragmentManager()));
    }

    /**
     * One callback instance serves every request of this screen. The integer given to each
     * ClientCallback comes back as event and selects the branch. Each branch casts data to the
     * response type of the request it belongs to, so pairing an event id with the wrong call would
     * fail the cast.
     */
    private ClientCallback.ResponseCallback<RespBase> mResponseCallback = new ClientCallback.ResponseCallback<RespBase>() {
        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(int event, RespBase data) {
            switch (event) {
                case 0:
                    // Nothing to do when the SMS code is sent, because the countdown is already
                    // running.
                    showLog("onSuccess");
                    break;
                case 1: {
                    showToast(getString(R.string.register_success_tip));

                    // Registration succeeded, so the resend lock is dropped at once: cancel stops
                    // the ticks and stopCountDownTimer restores the button.
                    mCountDownTimer.cancel();
                    stopCountDownTimer();
                    RespReg respRegister = (RespReg) data;
                    String token = respRegister.getResult().getAccessToken();
                    int userId = respRegister.getResult().getUserId();
                    int driverId = respRegister.getResult().getDriverId();
                    // Token, user id and driver id from the registration reply are stored first,
                    // and the user-info request then uses that user id.
                    UserData.setAccessToken(token);
                    UserData.setUserId(userId);
                    UserData.setDriverId(driverId);
                    RtfUtils.initClientService();
                    Call<RespLogin> userInfoCall = RtfUtils.instanceClient().getUserInfo(userId);
                    // Here the callback is passed through the constructor; the reply comes back as
                    // event 2.
                    userInfoCall.enqueue(new ClientCallback<RespLogin>(getActivity(), 2, mResponseCallback)
                            .showLoading(getFragmentManager()));
                    break;
                }
                case 2: {
                    RespLogin respLogin = (RespLogin) data;
                    int userId = respLogin.getResult().getId();
                    int userType = respLogin.getResult().getType();
                    String name = respLogin.getResult().getUsername();
                    String phone = respLogin.getResult().getPhone();
                    // The user id from the user-info reply replaces the one stored at
                    // registration, and login state 1 is set.
                    UserData.setUserId(userId);
                    UserData.setUserType(userType);
                    UserData.setUserName(name);
                    UserData.setUserPhone(phone);
                    UserData.setLoginState(1);
                    showLog("<user> userId: " + userId + " userType: " + userType + " name: "
                            + name + " phone: " + phone);
                    RtfUtils.initClientService();
                    // Types 0 and 5 fetch driver info as event 4, type 4 fetches business info as
                    // event 5, and any other type ends the chain here. The type 4 test reads
                    // UserData, which holds the value just stored above.
                    if (userType == 0 || userType == 5) {
                        Map<String, Object> options = new HashMap<>();
                        options.put("driverUserId", userId);
                        Call<RespDriver> driverCall = RtfUtils.instanceClient().getDriverInfo(options);
                        // this is the same shared callback, so the reply comes back into this
                        // switch.
                        driverCall.enqueue(new ClientCallback<RespDriver>(getActivity(), 4, this));
                    } else if (UserData.getUserType() == 4) {
                        Map<String, Object> options = new HashMap<>();
                        options.put("userNo", userId);
                        options.put("type", userType);
                        Call<RespBizInfo> businessInfoCall = RtfUtils.instanceClient().getBusinessInfo(options);
                        businessInfoCall.enqueue(new ClientCallback<RespBizInfo>(getActivity(), 5, this));
                    }
                    break;
                }
                case 3: {
                    // Same follow-up as event 2, but fed from a token reply: it stores type, token
                    // and login state and leaves the stored user id unchanged.
                    RespToken.ResultEntity result = ((RespToken) data).getResult();
                    int userId = result.getId();
                    int userType = result.getType();
                    String token = result.getAccessToken();
                    UserData.setUserType(userType);
                    UserData.setAccessToken(token);
                    UserData.setLoginState(1);
                    showLog("<token> userId: " + userId + " userType: " + userType);
                    RtfUtils.initClientService();
                    if (userType == 0 || userType == 5) {
                        Map<String, Object> options = new HashMap<>();
                        options.put("driverUserId", userId);
                        Call<RespDriver> driverCall = RtfUtils.instanceClient().getDriverInfo(options);
                        driverCall.enqueue(new ClientCallback<RespDriver>(getActivity(), 4, this));
                    } else if (UserData.getUserType() == 4) {
                        Map<String, Object> options = new HashMap<>();
                        options.put("userNo", userId);
                        options.put("type", userType);
                        Call<RespBizInfo> businessInfoCall = RtfUtils.instanceClient().getBusinessInfo(options);
                        businessInfoCall.enqueue(new ClientCallback<RespBizInfo>(getActivity(), 5, this));
                    }
                    break;
                }
                case 4: {
                    RespDriver respDriver = (RespDriver) data;
                    // An empty driver list ends the chain with no navigation; otherwise only the
                    // first entry is used.
                    if (!respDriver.getResult().isEmpty()) {
                        RespDriver.ResultEntity driverResultEntity = respDriver.getResult().get(0);
                        String driverPhone = driverResultEntity.getPhone();
                        int bizId = driverResultEntity.getBiz_id();
                        int driverId = driverResultEntity.getId();
                        int driverStatus = driverResultEntity.getStatus();
                        String nickName = driverResultEntity.getName();
                        String dateTime = driverResultEntity.getUpdated_on();
                        // updated_on is reformatted by Utility.utcTimeFormat and stored as the
                        // driver's registration date.
                        dateTime = Utility.utcTimeFormat(dateTime);
                        UserData.setDriverId(driverId);
                        UserData.setDriverRegDate(dateTime);
                        // Biz id and nickname are stored only when present, so a zero id or an
                        // empty name does not overwrite earlier values.
                        if (bizId > 0)
                            UserData.setBizId(bizId);
                        if (!TextUtils.isEmpty(nickName))
                            UserData.setNickName(nickName);
                        showLog("<driver> driverPhone: " + driverPhone + "\ndriverId: " + driverId
                                + "\nnickName: " + nickName + "\ndriverStatus: " + driverStatus + "\nbizId: " + bizId);
                        // Status 1 or 2 stays in the verification flow and status 9 opens the main
                        // screen; any other status leaves the user on this screen.
                        if (driverStatus == 1
                                || driverStatus == 2) {
                            // ID number on file: show the verification result, otherwise ask for the ID
                            if (!TextUtils.isEmpty(driverResultEntity.getId_num())) {
                                Bundle bundle = new Bundle();
                                // The status travels to the result screen in the bundle under
                                // key_driver_status.
                                bundle.putInt("key_driver_status", driverStatus);
                                FragmentDriverVerifyResult fragmentDriverVerifyResult = new FragmentDriverVerifyResult();
                                startFragmentWithBundle(R.id.layout_uc_container, fragmentDriverVerifyResult, bundle, false);
                            } else {
                                startFragment(R.id.layout_uc_container, new FragmentDriverIDVerify(), false);
                            }
                        } else if (driverStatus == 9) {
                            Intent intent = new Intent(getContext(), ActivityMaster.class);
                            // NEW_TASK with CLEAR_TASK removes the registration activity from the
                            // back stack, so pressing back does not return here.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            // The fade animations replace the default transition for this launch.
                            getActivity().overridePendingTransition(R.anim.start_alpha, R.anim.quit_alpha);
                        }
                    }
                    break;
                }
                case 5: {
                    RespBizInfo respBizInfo = (RespBizInfo) data;
                    // As for drivers, an empty list stops the chain and only the first entry
                    // counts; a business entry that is found leads straight to the main screen.
                    if (!respBizInfo.getResult().isEmpty()) {
                        RespBizInfo.ResultEntity bizResultEntity = respBizInfo.getResult().get(0);
                        String bizPhone = bizResultEntity.getUser_phone();
                        int bizId = bizResultEntity.getBiz_id();
                        String nickName = bizResultEntity.getName();
                        if (bizId > 0)
                            UserData.setBizId(bizId);
                        if (!TextUtils.isEmpty(nickName))
                            UserData.setNickName(nickName);
                        showLog("<biz> bizPhone:" + bizPhone + " bizId: " + bizId + " nickName: " + nickName);

                        Intent intent = new Intent(getContext(), ActivityMaster.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.start_alpha, R.anim.quit_alpha);
                    }
                    break;
                }
            }
        }

        @Override
        public void onFailure(int event, int errorCode, String errorMsg) {
            // Only SMS (0) and registration (1) failures reset the countdown so the user can
            // request a new code; failures of the follow-up lookups (2 to 5) get no handling in
            // this callback.
            switch (event) {
                case 0:
                case 1:
                    mCountDownTimer.cancel();
                    stopCountDownTimer();
                    break;
            }
        }
    };
}
