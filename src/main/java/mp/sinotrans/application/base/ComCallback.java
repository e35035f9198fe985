/*
 * Groups shared callback interfaces: dialog dismissal with or without a request code, a variant
 * that carries string results, and a list item click that reports the index, the view and its id.
 */
package mp.sinotrans.application.base;

import android.view.View;

public class ComCallback {

    /**
     * 通用：对话框关闭回调
     */
    public interface OnDialogCallback {

        void onDialogDismiss();

        void onDialogDismiss(int requestCode);
    }

    /**
     * 通用：对话框关闭回调
     */
    public interface OnDialogCallback2 {

        void onDialogDismiss(int requestCode, String... object);
    }

    /**
     * RecyclerView使用
     */
    public interface RcyViewListener {
        void onItemClick(int viewIndex, View onView, int onViewId);
    }
}
