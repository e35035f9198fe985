/*
 * Turns a Retrofit result into a ResponseCallback call, tagged with the caller's event number, and
 * can show an error alert, dismiss a loading dialog and report failures through
 * Utility.postExceptionToBugly. onResponse sorts the result by HTTP status and then by the
 * isSuccess flag of the body, which it casts to RespBase, so T has to be a RespBase subtype.
 * onFailure handles calls that got no response at all. The chained setters and showLoading set up
 * the instance and must run before the call completes, because both callbacks read those fields.
 */
package mp.sinotrans.application.retrofit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.google.gson.Gson;

import mp.sinotrans.application.R;
import mp.sinotrans.application.UserData;
import mp.sinotrans.application.base.DialogLoading;
import mp.sinotrans.application.base.Utility;
import mp.sinotrans.application.model.RespBase;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description: Retrofit Callback
 * <p>
 */
public class ClientCallback<T> implements Callback<T> {
    /**
     * Error codes passed to onFailure; non-200 HTTP responses pass the HTTP status instead, so
     * these four values share the errorCode parameter with status codes such as 403 or 500.
     */
    public static final int RESPONSE_FAILURE     = 1;
    public static final int RESPONSE_BODY_ERROR  = 2;
    public static final int RESPONSE_CODE_ERROR  = 3;
    public static final int RESPONSE_DATA_ERROR  = 4;
    private static final String CODE_ERROR_MSG   = "response code error";
    private static final String DATA_ERROR_MSG   = "response body null";
    private Activity mActivity;
    /**
     * Echoed back unchanged in every callback, so one ResponseCallback shared by several requests
     * can tell them apart; 0 unless set.
     */
    private int mEvent  = 0;
    /**
     * Only gates the alert for a 200 body whose isSuccess is false; every other error alert is
     * shown whenever an Activity is held.
     */
    private boolean mShowToast = true;
    private DialogLoading mDialogLoading;
    private ResponseCallback mResponseCallback;

    /**
     * ResponseCallback
     */

    public interface ResponseCallback<T> {
        /**
         * 无网络/服务器响应错误，或得到不是预期的Response
         *
         */
        void onFailure(int event, int errorCode, String errorMsg);
        /**
         * 得到预期的Response
         */
        void onSuccess(int event, T result);
    }
    /**
     * Without an Activity no alert is ever shown, and without a ResponseCallback onResponse only
     * dismisses the loading dialog.
     */
    public ClientCallback() { }

    public ClientCallback(ResponseCallback resultCallback) {
        this.mResponseCallback = resultCallback;
    }

    public ClientCallback(int event, ResponseCallback resultCallback) {
        this.mEvent = event;
        this.mResponseCallback = resultCallback;
    }

    public ClientCallback(Activity activity, ResponseCallback resultCallback) {
        this.mActivity = activity;
        this.mResponseCallback = resultCallback;
    }

    public ClientCallback(Activity activity, int event) {
        this.mActivity = activity;
        this.mEvent = event;
    }

    public ClientCallback(Activity activity, int event, ResponseCallback resultCallback) {
        this.mActivity = activity;
        this.mEvent = event;
        this.mResponseCallback = resultCallback;
    }

    /**
     * 设置ResponseCallback
     */
    public ClientCallback setResultCallback(ResponseCallback resultCallback) {
        this.mResponseCallback = resultCallback;
        return this;
    }

    /**
     * 设置EventCode实际使用时应定义在EventCode文件，
     * 不同请求定一个事件，可在ResponseCallback中按事件处理
     */
    public ClientCallback<T> setEvent(int event) {
        this.mEvent = event;
        return this;
    }

    /**
     * 显示Loading提示
     */
    public ClientCallback showLoading(final FragmentManager fragmentManager) {
        // A null manager leaves mDialogLoading as it was, so no dialog is shown and the later
        // dismiss checks find nothing to close.
        if (fragmentManager != null) {
            mDialogLoading =  new DialogLoading();
            mDialogLoading.show(fragmentManager, "loading");
        }
        return this;
    }

    public ClientCallback showToast(boolean show) {
        this.mShowToast = show;
        return this;
    }


    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        //dismiss dialog
        if ( (mDialogLoading != null) && (mDialogLoading.getActivity() != null) && (!mDialogLoading.getActivity().isFinishing())) {
            mDialogLoading.dismiss();
        }

        if ( mResponseCallback != null) {
            // The token is read only to log whether one was sent; its value is masked as
            // asterisks.
            String token = response.raw().request().header("auth-token");
            String url = response.raw().request().url().toString();
            String method = response.raw().request().method();
            int code = response.raw().code();
            String message = response.raw().message();
            T body = response.body();

            showLogi(String.format("onResponse event: %s\nurl: %s\nauth-token: %s", mEvent, url, token != null ? "******" : null));


            if (code == 200) {
                showLogi(String.format("onResponse method: %s code: %s message: %s body: %s", method, code, message, body != null ? "YES" : "NO"));
                //判断请求是否成功
                RespBase result = (RespBase)body;

                if (result != null) {
                    String resultString = new Gson().toJson(result);
                    showLogi("==== jsonString ====\n" + resultString);

                    if (response.isSuccessful()) {
                        // At HTTP 200 the server's own flag decides the outcome. For example,
                        // isSuccess false with msg "x" may show an alert reading "x", then calls
                        // onFailure(event, 4, "x") and reports the url with 4.
                        boolean isSuccess = result.isSuccess();
                        String model =  result.getClass().getSimpleName();
                        if (isSuccess) {
                            showLogi(String.format("onResponse event: %s model: %s", mEvent, model));
                            mResponseCallback.onSuccess(mEvent, result);
                        }
                        else {
                            String errMsg = result.getMsg();
                            if (mShowToast && ( mActivity != null)) {//show error message
                                showErrorAlert(mActivity, errMsg);
                            }
                            showLogw(String.format("onResponse event: %s model: %s code: %s error: %s", mEvent, model, RESPONSE_DATA_ERROR, errMsg));
                            mResponseCallback.onFailure(mEvent, RESPONSE_DATA_ERROR, errMsg);

                            Utility.postExceptionToBugly(url, RESPONSE_DATA_ERROR);
                        }
                    }
                    else {
                        showLoge(String.format("onResponse event: %s code: %s error: %s", mEvent, RESPONSE_CODE_ERROR, CODE_ERROR_MSG));
                        if ( mActivity != null) {
                            showErrorAlert(mActivity, CODE_ERROR_MSG);
                        }
                        mResponseCallback.onFailure(mEvent, RESPONSE_CODE_ERROR, CODE_ERROR_MSG);

                        Utility.postExceptionToBugly(url, RESPONSE_CODE_ERROR);
                    }
                }
                else {
                    showLoge(String.format("onResponse event: %s code: %s error: %s", mEvent, RESPONSE_BODY_ERROR, DATA_ERROR_MSG));
                    if ( mActivity != null) {
                        showErrorAlert(mActivity, DATA_ERROR_MSG);
                    }
                    mResponseCallback.onFailure(mEvent, RESPONSE_BODY_ERROR, DATA_ERROR_MSG);

                    Utility.postExceptionToBugly(url, RESPONSE_BODY_ERROR);
                }
            }
            else if (code == 403) {
                showLoge(String.format("onResponse method: %s code: %s message: %s body: %s", method, code, message, body != null ? "YES" : "NO"));
                if (mActivity != null) {
                    // The user sees the localized token-failure tip, but the callback still
                    // receives the raw status 403 and the HTTP reason phrase.
                    String errMsg = mActivity.getString(R.string.user_token_failed_tip);
                    showErrorAlert(mActivity, errMsg);
                }
                mResponseCallback.onFailure(mEvent, code, message);

                Utility.postExceptionToBugly(url, code);
            }
            else  {
                showLoge(String.format("onResponse method: %s code: %s message: %s body: %s", method, code, message, body != null ? "YES" : "NO"));
                if (mActivity != null) {
                    // For example, a 500 response shows the network tip followed by "（错误代码：500）",
                    // and onFailure gets 500 with the reason phrase.
                    String errMsg = mActivity.getString(R.string.network_exception_tip) + String.format("（错误代码：%s）", code);
                    showErrorAlert(mActivity, errMsg);
                }
                mResponseCallback.onFailure(mEvent, code, message);

                Utility.postExceptionToBugly(url, code);
            }

        }
    }


    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Runs when no HTTP response arrived (network error, exception, or cancellation); the
        // request is read from the call because there is no Response.
        String token = call.request().header("auth-token");
        String url = call.request().url().toString();

        showLoge(String.format("onFailure event: %s\nurl: %s\nauth-token: %s\ncode: %s error: %s", mEvent, url, token != null ? "******" : null, RESPONSE_FAILURE, t.getMessage()));

        // A cancelled call gets no alert, but it still reaches the callback and the crash report
        // below; RESPONSE_FAILURE 1 appears to the user as "0001".
        if ( mActivity != null && !call.isCanceled()) {
            String errMsg = mActivity.getString(R.string.network_exception_tip) + String.format("（错误代码：000%s）", RESPONSE_FAILURE);
            showErrorAlert(mActivity, errMsg);
        }

        //dismiss dialog
        if ((mDialogLoading != null) && (mDialogLoading.getActivity() != null) && (!mDialogLoading.getActivity().isFinishing())) {
            mDialogLoading.dismiss();
        }

        if ( mResponseCallback != null) {
            mResponseCallback.onFailure(mEvent, RESPONSE_FAILURE, t.getMessage());
        }
        Utility.postExceptionToBugly(t.getMessage());
    }



    /**
     * Reads mActivity rather than context, so it needs a non-null mActivity; every caller checks
     * that before calling.
     */
    private void showErrorAlert(Context context, String errMsg) {
        // A closing screen gets no alert: its window may already be gone.
        if (mActivity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("错误提示")
                .setMessage(errMsg)
                .setPositiveButton("关闭", null)
                .setCancelable(true);

        // Session expiry is detected by matching this substring in the server's message text. That
        // dialog cannot be cancelled or dismissed by touching outside it, so the only way out is
        // the re-login button.
        if (errMsg != null && errMsg.contains("登录信息已过期，请重新登录")) {
            // Session expired: clear the user (keeping the phone number) and relaunch the app
            builder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The phone number is read before removeUser so it can be written back
                    // afterwards, leaving it available for the next login.
                    String mobile = UserData.getUserPhone();
                    UserData.removeUser();
                    if (!TextUtils.isEmpty(mobile)) {
                        UserData.setUserPhone(mobile);
                    }
                    Intent intent = mActivity.getBaseContext().getPackageManager()
                            .getLaunchIntentForPackage( mActivity.getBaseContext().getPackageName() );
                    // getLaunchIntentForPackage may return null; in that case the user data is
                    // already cleared but nothing is relaunched.
                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mActivity.startActivity(intent);
                    }
                }
            });
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
        else {
            builder.setPositiveButton("关闭", null);
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * These protected wrappers pass this instance to Utility, so subclasses log through the same
     * helpers.
     */
    protected void showLogi(String... message) {
        Utility.showLogi(this, message);
    }

    protected void showLogw(String... message) {
        Utility.showLogw(this, message);
    }

    protected void showLoge(String... message) {
        Utility.showLoge(this, message);
    }
}
