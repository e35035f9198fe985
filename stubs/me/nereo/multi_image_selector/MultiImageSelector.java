// Stand-in for MultiImageSelector (me.nereo, not served): opens MultiImageSelectorActivity for a result.
package me.nereo.multi_image_selector;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

public class MultiImageSelector {
    public static MultiImageSelector create() {
        return new MultiImageSelector();
    }

    // This stand-in offers no camera entry.
    public MultiImageSelector showCamera(boolean show) {
        return this;
    }

    // Single choice is the only mode here: the first tapped image is returned.
    public MultiImageSelector single() {
        return this;
    }

    public void start(Activity activity, int requestCode) {
        if (canRead(activity)) activity.startActivityForResult(new Intent(activity, MultiImageSelectorActivity.class), requestCode);
    }

    public void start(Fragment fragment, int requestCode) {
        Context context = fragment.getContext();
        if (canRead(context)) fragment.startActivityForResult(new Intent(context, MultiImageSelectorActivity.class), requestCode);
    }

    private boolean canRead(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            return true;
        Toast.makeText(context, "没有读取图片的权限", Toast.LENGTH_SHORT).show();
        return false;
    }
}
