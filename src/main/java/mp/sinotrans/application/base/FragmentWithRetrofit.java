/*
 * Adapts the network ResponseCallback to two abstract hooks, passing the request code through so a
 * fragment can tell its requests apart.
 */
package mp.sinotrans.application.base;

import mp.sinotrans.application.retrofit.ClientCallback;

public abstract class FragmentWithRetrofit<T> extends FragmentBaseView implements ClientCallback.ResponseCallback<T> {

    @Override
    public void onSuccess(int requestCode, T entity) {
        this.requestSuccess(requestCode, entity);
    }

    @Override
    public void onFailure(int requestCode, int statusCode, String message) {
        // The status code and message are dropped; subclasses see only the request code.
        this.requestFailure(requestCode);
    }

    protected abstract void requestSuccess(int requestCode, T entity);

    protected abstract void requestFailure(int requestCode);
}
