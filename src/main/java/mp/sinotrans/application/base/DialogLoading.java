package mp.sinotrans.application.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * 网络请求 Loading，由 ClientCallback.showLoading 显示
 */
public class DialogLoading extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new DialogLoading2(getActivity());
    }
}
