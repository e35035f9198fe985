/*
 * Drives the login screen: it checks the phone and password that were typed, sends a login
 * request, and then follows a chain of asynchronous requests. All their replies arrive in
 * onSuccess and are told apart by the request type number given to each ClientCallback. A good
 * login stores the user's id, type, name, phone and token in UserData. It then asks for driver
 * info (type 2) or business info (type 3), and those replies either open a verification fragment
 * or launch ActivityMaster. pwdStatus, pwdValidateAlert and phoneNum carry values from the commit
 * click through to that final launch.
 */
package mp.sinotrans.application;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mp.sinotrans.application.base.DialogAlert;
import mp.sinotrans.application.base.FragmentBaseView;
import mp.sinotrans.application.base.Utility;
import mp.sinotrans.application.method.PasswordValidate;
import mp.sinotrans.application.model.RespAppVersion;
import mp.sinotrans.application.model.RespBase;
import mp.sinotrans.application.model.RespBizInfo;
import mp.sinotrans.application.model.RespDriver;
import mp.sinotrans.application.model.RespLogin;
import mp.sinotrans.application.model.RespToken;
import mp.sinotrans.application.model.User;
import mp.sinotrans.application.model.UserLogout;
import mp.sinotrans.application.retrofit.ClientCallback;
import mp.sinotrans.application.retrofit.RtfUtils;
import mp.sinotrans.application.test.ActivityForDebug;
import mp.sinotrans.application.userverify.FragmentDriverIDVerify;
import mp.sinotrans.application.userverify.FragmentDriverVerifyResult;

import retrofit2.Call;

public class FragmentUserLogin extends FragmentBaseView implements ClientCallback.ResponseCallback<RespBase> {

    @Bind(R.id.login_iv_logo)
    ImageView   mLoginIvLogo;
    @Bind(R.id.login_tv_version)
    TextView    mLoginTvVersion;
    @Bind(R.id.login_et_phone)
    EditText    mLoginEtPhone;
    @Bind(R.id.login_et_password)
    EditText    mLoginEtPassword;
    @Bind(R.id.login_layout_commit)
    FrameLayout mLoginLayoutCommit;
    @Bind(R.id.login_tv_reg_now)
    TextView    mLoginTvRegNow;
    @Bind(R.id.login_tv_forget)
    TextView    mLoginTvForget;
    @Bind(R.id.login_layout_bottom)
    FrameLayout mLoginLayoutBottom;

    /**
     * Counts consecutive taps on the logo; handler message 0 resets it to 0, and that message is
     * posted one second after each tap.
     */
    private int mDebugCount = 0;
    /**
     * Created without a Looper argument, so the Handler uses the Looper of the thread that builds
     * the fragment. Message 0 is the only case it handles, and it ends the tap streak.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            int id = message.what;
            switch (id) {
                case 0:
                    mDebugCount = 0;
                    break;
            }
        }
    };

    //密码状态 0:不安全 1:一般，默认一般
    private int pwdStatus = 1;
    //密码校验提示
    private String pwdValidateAlert = null;
    //手机号
    private String phoneNum = "";

    @Override
    protected int getContentLayoutResId() {
        return R.layout.fragment_user_login;
    }

    @Override
    protected void onCreateContentView(View contentView) {
        // Binding has to come first, because every following line dereferences the bound view
        // fields.
        ButterKnife.bind(this, contentView);
        mLoginTvVersion.setText(getString(R.string.common_version, "1.15"));
        mLoginTvRegNow.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mLoginTvForget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // On focus the phone field swaps to the checked icon and the primary border, and back
        // again on blur. setBounds is needed because setCompoundDrawables draws a drawable only
        // within the bounds it already has.
        mLoginEtPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_phone_checked);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mLoginEtPhone.setCompoundDrawables(drawable, null, null, null);
                    mLoginEtPhone.setBackgroundResource(R.drawable.btn_primary_hollow_corner5_shape);
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_phone_unchecked);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mLoginEtPhone.setCompoundDrawables(drawable, null, null, null);
                    mLoginEtPhone.setBackgroundResource(R.drawable.btn_gray8e_hollow_corner5_shape);
                }
            }
        });
        mLoginEtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_password_checked);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mLoginEtPassword.setCompoundDrawables(drawable, null, null, null);
                    mLoginEtPassword.setBackgroundResource(R.drawable.btn_primary_hollow_corner5_shape);
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_password_unchecked);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mLoginEtPassword.setCompoundDrawables(drawable, null, null, null);
                    mLoginEtPassword.setBackgroundResource(R.drawable.btn_gray8e_hollow_corner5_shape);
                }
            }
        });

        // Prefills the phone number stored by a previous login, so the user often only has to type
        // the password.
        if (UserData.getUserPhone() != null) {
            mLoginEtPhone.setText(UserData.getUserPhone());
        }
    }

    @Override
    protected void onContentResume() {
        // Runs on every resume, so the toolbar stays hidden even when the user comes back from the
        // register or reset fragment.
        hideCustomToolbar();
    }

    @Override
    protected void onContentDestroy() {
    }

    /**
     * Shows the update dialog only when ActivityLauncher.sShouldUpdatePrompt is set, passing false
     * as the second argument.
     */
    private void checkNewVersionFromServer() {
        if (ActivityLauncher.sShouldUpdatePrompt) {
            VersionUpdateDialog versionDialog = new VersionUpdateDialog();
            versionDialog.versionUpdateForFirServer(getActivity(), false);
        }
    }

    /**
     * Receives clicks from the four bound views and switches on the view id.
     */
    @OnClick({R.id.login_iv_logo, R.id.login_layout_commit, R.id.login_tv_reg_now, R.id.login_tv_forget})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_iv_logo:
                // Removing the pending reset means the one-second window restarts from this tap.
                if (mHandler.hasMessages(0)) {
                    mHandler.removeMessages(0);
                }

                showLog("mDebugCount: " + mDebugCount);
                // The counter goes 0 to 9 over the first nine quick taps, and the tenth tap opens
                // ActivityForDebug. That tap neither increments the counter nor posts a reset, so
                // it stays 9 and each further tap opens the debug screen again.
                if (mDebugCount == 9) {
                    startActivity(new Intent(getContext(), ActivityForDebug.class));
                } else {
                    mDebugCount++;
                    mHandler.sendEmptyMessageDelayed(0, 1000L);
                }
                break;

            case R.id.login_layout_commit:
                // The same trimmed value is kept in phoneNum so that it can be passed to
                // ActivityMaster once the login finishes.
                String phone = mLoginEtPhone.getText().toString().trim();
                phoneNum = mLoginEtPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast(getString(R.string.input_phone_tip));
                    return;
                }
                // Only the length is checked here: exactly 11 characters after trimming.
                if (phone.length() != 11) {
                    showToast(getString(R.string.input_phone_invalid_tip));
                    return;
                }

                String password = mLoginEtPassword.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    showToast(getString(R.string.input_password_tip));
                    return;
                } else {
                    //密码验证
                    pwdValidateAlert = PasswordValidate.passwordValidate(password, phone);
                    // A weak password does not stop the login. A non-null alert only sets
                    // pwdStatus to 0, and the alert text travels on to ActivityMaster.
                    if (pwdValidateAlert != null) {
                        pwdStatus = 0;
                    } else {
                        pwdStatus = 1;
                    }

                }
                User user = new User();
                user.setPhone(phone);
                // The password is encoded with the platform default charset. Base64.DEFAULT wraps
                // long output and ends it with a newline, so the string sent as MpCodeS9 includes
                // that trailing newline.
                password = Base64.encodeToString(password.getBytes(), Base64.DEFAULT);
                user.setMpCodeS9(password);

                // Each group of requests in this class calls initClientService before it builds
                // its call.
                RtfUtils.initClientService();
                Call<RespLogin> loginCall = RtfUtils.instanceSsoAuth().userLogin(user);
                // Request type 0 sends the reply to the first branch of onSuccess. showLoading
                // attaches the loading display through the fragment manager.
                loginCall.enqueue(new ClientCallback<RespLogin>(getActivity(), 0, this)
                        .showLoading(getFragmentManager()));
                break;

            case R.id.login_tv_reg_now:
                // The register link first shows a confirmation dialog. Only the confirm button
                // opens FragmentUserRegister in layout_uc_container.
                DialogAlert messageDialog = new DialogAlert.Builder(getActivity())
                        .setTitle("用户注册提醒")
                        .setTitleSize(16)
                        .setMessage("尊敬的用户：当前的版本只支持司机注册。")
                        .setConfirmButton(getString(android.R.string.ok))
                        .setConfirmClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FragmentUserRegister registerFragment = new FragmentUserRegister();
                                startFragment(R.id.layout_uc_container, registerFragment, true);
                            }
                        })
                        .setCancelButton(getString(android.R.string.cancel))
                        .create();
                messageDialog.show();
                break;

            case R.id.login_tv_forget:
                FragmentResetPassword resetPwdFragment = new FragmentResetPassword();
                startFragment(R.id.layout_uc_container, resetPwdFragment, true);
                break;

            default:
                break;
        }
    }

    /**
     * The checks below are separate ifs on requestType: 0 is the login reply, 1 a token reply, 2
     * driver info, 3 business info and 10 app version. The logout reply (101) matches none of
     * them, so it is ignored.
     */
    @Override
    public void onSuccess(int requestType, RespBase resp) {
        if (requestType == 0) {
            RespLogin respLogin = (RespLogin) resp;
            // The result entity is read four times without a null check, so the login reply is
            // expected to always carry one.
            int userType = respLogin.getResult().getType();
            int userId = respLogin.getResult().getId();
            String name = respLogin.getResult().getUsername();
            String phone = respLogin.getResult().getPhone();

            // 只允许用户类型 0、5、4 登录，其他类型注销
            if ((userType == 0) || (userType == 5) || (userType == 4)) {
                String accessToken = respLogin.getResult().getAccessToken();
                // The login state and token are stored before the follow-up lookup is sent, so
                // they stay set even if that lookup never comes back.
                UserData.setLoginState(1);
                UserData.setUserId(userId);
                UserData.setUserType(userType);
                UserData.setUserName(name);
                UserData.setUserPhone(phone);
                UserData.setAccessToken(accessToken);
                UserData.setLoginState(1);
                showLog("<user> userId: " + userId + " userType: " + userType + " name: " + name + " phone: " + phone);

                RtfUtils.initClientService();
                // Types 0 and 5 are looked up as drivers keyed by driverUserId, while type 4 is
                // looked up as a business by userNo and type. Both use the values just written to
                // UserData.
                if ((userType == 0) || (userType == 5)) {
                    Map<String, Object> options = new HashMap<String, Object>();
                    options.put("driverUserId", UserData.getUserId());
                    Call<RespDriver> driverCall = RtfUtils.instanceClient().getDriverInfo(options);
                    driverCall.enqueue(new ClientCallback<RespDriver>(getActivity(), 2, this));
                } else {
                    Map<String, Object> options = new HashMap<String, Object>();
                    options.put("userNo", UserData.getUserId());
                    options.put("type", UserData.getUserType());
                    Call<RespBizInfo> userCall = RtfUtils.instanceClient().getBusinessInfo(options);
                    userCall.enqueue(new ClientCallback<RespBizInfo>(getActivity(), 3, this));
                }
            } else {
                // Any other user type is shown the invalid-user toast, and the session that was
                // just created is logged out with request type 101.
                showToast(getString(R.string.login_user_invalid));

                // 注销刚登录的账号
                UserLogout userLogout = new UserLogout();
                userLogout.setUserId(userId);
                userLogout.setUsername(name);
                userLogout.setPhone(phone);
                Call<RespBase> baseCall = RtfUtils.instanceClient().userLogout(userLogout);
                baseCall.enqueue(new ClientCallback<RespBase>(getActivity(), 101, this)
                        .showLoading(getFragmentManager()));
            }
        }
        // A type 1 reply updates only the user type and token; the user id already in UserData is
        // reused for the lookup that follows.
        if (requestType == 1) {
            RespToken.ResultEntity resultEntity = ((RespToken) resp).getResult();
            int userId = resultEntity.getId();
            int userType = resultEntity.getType();
            String token = resultEntity.getAccessToken();
            UserData.setUserType(userType);
            UserData.setAccessToken(token);
            showLog("<token> userId: " + userId + " userType: " + userType);

            RtfUtils.initClientService();
            if ((userType == 0) || (userType == 5)) {
                Map<String, Object> options = new HashMap<String, Object>();
                options.put("driverUserId", UserData.getUserId());
                Call<RespDriver> driverCall = RtfUtils.instanceClient().getDriverInfo(options);
                driverCall.enqueue(new ClientCallback<RespDriver>(getActivity(), 2, this));
            } else {
                Map<String, Object> options = new HashMap<String, Object>();
                options.put("userNo", UserData.getUserId());
                options.put("type", UserData.getUserType());

                Call<RespBizInfo> userCall = RtfUtils.instanceClient().getBusinessInfo(options);
                userCall.enqueue(new ClientCallback<RespBizInfo>(getActivity(), 3, this));
            }
        }
        // Only the first driver entry is used. An empty list means the account has no driver
        // record, and the user gets a toast.
        if (requestType == 2) {
            RespDriver respDriver = (RespDriver) resp;
            if (!respDriver.getResult().isEmpty()) {
                RespDriver.ResultEntity resultEntity = respDriver.getResult().get(0);
                String phone = resultEntity.getPhone();
                int bizId = resultEntity.getBiz_id();
                int driverId = resultEntity.getId();
                int driverStatus = resultEntity.getStatus();
                String nickName = resultEntity.getName();
                String dateTime = resultEntity.getUpdated_on();

                // updated_on is reformatted with Utility.utcTimeFormat before it is stored as the
                // driver's registration date.
                dateTime = Utility.utcTimeFormat(dateTime);

                UserData.setDriverId(driverId);
                UserData.setDriverRegDate(dateTime);
                // A bizId of 0 or less and an empty nickname are skipped, so they do not overwrite
                // values already stored.
                if (bizId > 0) {
                    UserData.setBizId(bizId);
                }
                if (!TextUtils.isEmpty(nickName)) {
                    UserData.setNickName(nickName);
                }

                showLog("<driver> phone: " + phone + "\ndriverId: " + driverId + "\nnickName: " + nickName + "\ndriverStatus: " + driverStatus + "\nbizId: " + bizId);

                // Status 1 or 2 leads to verification: the result page, with the status in the
                // bundle, if an ID number is on file, otherwise the ID verification page. Status 9
                // completes the login. Any other status stores the driver data but changes no
                // screen.
                if ((driverStatus == 1) || (driverStatus == 2)) {
                    if (!TextUtils.isEmpty(resultEntity.getId_num())) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("key_driver_status", driverStatus);
                        FragmentDriverVerifyResult verifyResultFragment = new FragmentDriverVerifyResult();
                        startFragmentWithBundle(R.id.layout_uc_container, verifyResultFragment, bundle, true);
                    } else {
                        FragmentDriverIDVerify verifyFragment = new FragmentDriverIDVerify();
                        startFragment(R.id.layout_uc_container, verifyFragment, true);
                    }

                } else if (driverStatus == 9) {
                    showToast(getString(R.string.login_success_tip));
                    UserData.setLoginState(1);
                    Intent intent = new Intent(getContext(), ActivityMaster.class);
                    // NEW_TASK together with CLEAR_TASK empties the task, so pressing Back in
                    // ActivityMaster cannot return to the login screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // pwdStatus and pwdValidateAlert are the values set by the commit click that
                    // started this login.
                    UserData.setPwdStatus(pwdStatus);
                    intent.putExtra("phoneNum", phoneNum);
                    intent.putExtra("pwdValidateAlert", pwdValidateAlert);
                    startActivity(intent);
                    // Replaces the default activity transition with the fade-in and fade-out
                    // animations.
                    getActivity().overridePendingTransition(R.anim.start_alpha, R.anim.quit_alpha);
                }
            } else {
                showToast("该账号已失效，请联系管理员。");
            }
        }
        // A business user has no status check: the first entry is stored and ActivityMaster opens
        // straight away. An empty list does nothing.
        if (requestType == 3) {
            RespBizInfo respBizInfo = (RespBizInfo) resp;
            if (!respBizInfo.getResult().isEmpty()) {
                RespBizInfo.ResultEntity resultEntity = respBizInfo.getResult().get(0);
                String phone = resultEntity.getUser_phone();
                int bizId = resultEntity.getBiz_id();
                String nickName = resultEntity.getName();

                // The same rule as for drivers applies: a non-positive bizId or an empty nickname
                // leaves the stored value alone.
                if (bizId > 0) {
                    UserData.setBizId(bizId);
                }
                if (!TextUtils.isEmpty(nickName)) {
                    UserData.setNickName(nickName);
                }

                showLog("<biz> phone:" + phone +
                        " bizId: " + bizId +
                        " nickName: " + nickName);

                showToast(getString(R.string.login_success_tip));
                Intent intent = new Intent(getContext(), ActivityMaster.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                UserData.setPwdStatus(pwdStatus);
                intent.putExtra("phoneNum", phoneNum);
                intent.putExtra("pwdValidateAlert", pwdValidateAlert);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.start_alpha, R.anim.quit_alpha);
            }
        }

        // A version reply opens the update dialog with the first entry only; an empty list shows
        // nothing.
        if (requestType == 10) {
            List<RespAppVersion.ResultEntity> resultEntities = ((RespAppVersion) resp).getResult();
            if (resultEntities.size() > 0) {
                RespAppVersion.ResultEntity finalEntity = resultEntities.get(0);
                VersionUpdateDialog versionDialog = new VersionUpdateDialog();
                versionDialog.versionUpdateFromDataTest(getActivity(),
                        finalEntity, false);
            }
        }
    }

    /**
     * A failed request of any type causes no action in this fragment.
     */
    @Override
    public void onFailure(int requestType, int code, String message) {

    }
}
