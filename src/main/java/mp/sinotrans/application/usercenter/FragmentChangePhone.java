/*
 * Lets the signed-in user replace their phone number. A tap on the verify view checks the new
 * number and requests an SMS code while a 60-second countdown keeps that view disabled. A tap on
 * the commit layout checks the old number against the stored one, then checks the new number and
 * the code, and submits the reset. Every request reports back to this fragment's onSuccess or
 * onFailure, told apart by the REQ_ event codes. A successful reset stores the new number and
 * starts a logout request. That logout either relaunches the app on success or finishes the
 * activity on failure.
 */
package mp.sinotrans.application.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import mp.sinotrans.application.R;
import mp.sinotrans.application.UserData;
import mp.sinotrans.application.base.FragmentBaseView;
import mp.sinotrans.application.model.PhoneReset;
import mp.sinotrans.application.model.PswLogout;
import mp.sinotrans.application.model.RespBase;
import mp.sinotrans.application.retrofit.ClientCallback;
import mp.sinotrans.application.retrofit.RtfUtils;

import retrofit2.Call;

/**
 * 修改手机号码
 */
public class FragmentChangePhone extends FragmentBaseView implements ClientCallback.ResponseCallback<RespBase> {

  @Bind(R.id.et_old_phone)
  EditText etOldPhone;
  @Bind(R.id.et_new_phone)
  EditText etNewPhone;
  @Bind(R.id.et_verify_code)
  EditText etVerifyCode;
  @Bind(R.id.tv_change_phone_verity)
  TextView tvChangePhoneVerity;



  /**
   * The timer runs 60000 ms with 1000 ms ticks, and the label shows whole seconds left. For
   * example, 59500 ms divides down to "59".
   */
  private CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {
    @Override
    public void onTick(long millisUntilFinished) {
      tvChangePhoneVerity.setText(getString(
          R.string.login_get_verify_code_count_down, String.valueOf(millisUntilFinished / 1000)));
    }

    @Override
    public void onFinish() {
      // onFinish restores the label and colour and re-enables the view, so a new code can be
      // requested.
      stopCountDownTimer();
    }
  };



  @Override protected int getContentLayoutResId() {
    return R.layout.fragment_change_phone;
  }

  @Override protected void onCreateContentView(View parent) {
    buildCustomToolbar()
        .setTitle(R.string.user_center_mo_phone)
        .showNavigationMenu(true);
    // The view fields stay null until this binding runs.
    ButterKnife.bind(this, parent);
  }

  @Override protected void onContentDestroy() {
    // The timer is cancelled before unbind because a later tick would write to tvChangePhoneVerity
    // after unbind has cleared it.
    mCountDownTimer.cancel();
    ButterKnife.unbind(this);
  }

  @OnClick({ R.id.tv_change_phone_verity, R.id.layout_change_phone_commit })
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_change_phone_verity:
        userSmsVerity();
        break;
      case R.id.layout_change_phone_commit:
        changePassword();
        break;
      default:
        break;
    }
  }

  private void startCountDownTimer() {
    // The view is disabled so a second SMS request cannot start while the countdown runs.
    tvChangePhoneVerity.setEnabled(false);
    tvChangePhoneVerity.setBackgroundColor(getResources().getColor(R.color.gray_light_8e));
    mCountDownTimer.start();
  }

  private void stopCountDownTimer() {
    tvChangePhoneVerity.setEnabled(true);
    tvChangePhoneVerity.setText(R.string.login_get_verify_code);
    tvChangePhoneVerity.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
  }




  private void userSmsVerity() {
    String phone = etNewPhone.getText().toString().trim();
    if (TextUtils.isEmpty(phone)) {
      showToast(getString(R.string.input_new_phone_tip));
    } else if (phone.length() != 11) {
      showToast(getString(R.string.input_phone_invalid_tip));
    } else {
      // The countdown starts before any response arrives. On failure of this request onFailure
      // stops it.
      startCountDownTimer();
      Call<RespBase> responseCall = RtfUtils.instanceClient().getSmsForResetPhone(phone);
      responseCall.enqueue(new ClientCallback<>(getActivity(), REQ_PREPLACE, this));
    }
  }

  private void changePassword() {
    String oldPhone = etOldPhone.getText().toString().trim();
    if (TextUtils.isEmpty(oldPhone)) {
      showToast(getString(R.string.input_old_phone_tip));
    } else if (oldPhone.length() != 11) {
      showToast(getString(R.string.input_phone_invalid_tip));
    } else if(!(oldPhone.equals(UserData.getUserPhone()))){
      showToast(getString(R.string.input_phone_failed_tip));
      etOldPhone.setText("");
    } else {
      String newPhone = etNewPhone.getText().toString().trim();
      if (TextUtils.isEmpty(newPhone)) {
        showToast(getString(R.string.input_new_phone_tip));
      } else if (newPhone.length() != 11) {
        showToast(getString(R.string.input_phone_invalid_tip));
      } else {
        String verifyCode = etVerifyCode.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
          showToast(getString(R.string.input_verify_code_tip));
        } else {
          PhoneReset phoneReset = new PhoneReset();
          phoneReset.setNewPhone(newPhone);
          phoneReset.setCode(verifyCode);
          // The old number is sent as its own argument, while the new number and the code travel
          // in the PhoneReset body.
          Call<RespBase> respBaseCall = RtfUtils.instanceClient().resetPhoneNumber(oldPhone, phoneReset);
          // This is the only request that passes the fragment manager to showLoading.
          respBaseCall.enqueue(
              new ClientCallback<>(getActivity(), REQ_CPHONE, this)
                  .showLoading(getFragmentManager()));
        }
      }
    }
  }

  private void pswLogout() {
    PswLogout pswLogout = new PswLogout();
    pswLogout.setUserNo(UserData.getUserId());
    Call<RespBase> respBaseCall = RtfUtils.instanceClient().pswLogout(pswLogout);
    // Unlike the other two requests, no activity is passed to this callback.
    respBaseCall.enqueue(
        new ClientCallback<>(REQ_LGT, this));
  }

  /**
   * These event codes tag each enqueued request so the shared callbacks can tell the responses
   * apart.
   */
  private static final int REQ_PREPLACE = 0;
  private static final int REQ_CPHONE = 1;
  private static final int REQ_LGT = 2;

  @Override public void onSuccess(int event, RespBase data) {
    switch (event) {
      case REQ_PREPLACE:
        showLog("onSuccess");
        break;
      case REQ_CPHONE:
        showToast(getString(R.string.password_modify_phone_tip));
        // CountDownTimer.cancel does not call onFinish, so stopCountDownTimer is called here to
        // reset the view.
        mCountDownTimer.cancel();
        stopCountDownTimer();
        String newPhone = etNewPhone.getText().toString().trim();
        // The new number becomes both the stored user name and the stored phone before logout
        // starts.
        UserData.setUserName(newPhone);
        UserData.setUserPhone(newPhone);
        pswLogout();
        break;
      case REQ_LGT:

        UserData.removeUser();
        // The stored user is removed first, so it is gone even when the fragment is detached and
        // has no activity.
        if (getActivity() == null) {
          break;
        }
        Intent intent = getActivity().getBaseContext()
            .getPackageManager()
            .getLaunchIntentForPackage(getActivity().getBaseContext().getPackageName());
        if (intent != null) {
          // FLAG_ACTIVITY_CLEAR_TOP clears the activities above the launch activity when it is
          // started.
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          getActivity().startActivity(intent);
        }
        break;
      default:
        break;
    }
  }

  @Override public void onFailure(int event, int errorCode, String errorMsg) {
    switch (event) {
      case REQ_PREPLACE:
      // Both requests reset the countdown. Calling stop when no countdown is running only restores
      // the default label and colour.
      case REQ_CPHONE:
        mCountDownTimer.cancel();
        stopCountDownTimer();
        break;
      case REQ_LGT:
        if (getActivity() == null) {
          break;
        }
        // When logout fails, the activity is closed with RESULT_OK instead of relaunching the app.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
        break;
      default:
        break;
    }
  }
}
