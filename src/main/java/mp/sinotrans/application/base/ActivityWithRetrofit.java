/*
 * Adapts the network ResponseCallback to two abstract hooks. Successes pass through with their
 * event code and body, while failures reach requestFailure with only the event code; the error
 * code and body are dropped.
 */
package mp.sinotrans.application.base;

import mp.sinotrans.application.retrofit.ClientCallback;

public abstract class ActivityWithRetrofit<T> extends ActivityBaseView
        implements ClientCallback.ResponseCallback<T> {

    protected abstract void requestSuccess(int eventCode, T response);

    protected abstract void requestFailure(int eventCode);

    @Override
    public void onSuccess(int eventCode, T response) {
        requestSuccess(eventCode, response);
    }

    @Override
    public void onFailure(int eventCode, int errorCode, String errorBody) {
        requestFailure(eventCode);
    }

}
