package mp.sinotrans.application.test;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import mp.sinotrans.application.R;
import mp.sinotrans.application.UserData;
import mp.sinotrans.application.base.ActivityBaseView;

/**
 * Edits the location service settings: interval (s), valid speed (m/s) and upload distance (m).
 * An empty or 0 field lets ServiceLocation keep its default.
 */
public class ActivityLocationConfig extends ActivityBaseView {

    private EditText mEtTime, mEtSpeed, mEtDistance;

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_location_config;
    }

    @Override
    protected void onCreateContentView() {
        buildCustomToolbar().setTitle("定位配置").showNavigationMenu(true);
        mEtTime = getViewById(R.id.et_gps_time);
        mEtSpeed = getViewById(R.id.et_gps_speed);
        mEtDistance = getViewById(R.id.et_loc_distance);
        mEtTime.setText(String.valueOf(UserData.getGPSTime()));
        mEtSpeed.setText(String.valueOf(UserData.getGPSSpeed()));
        mEtDistance.setText(String.valueOf(UserData.getLocDistance()));
        getViewById(R.id.tv_config_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserData.setGPSTime(Integer.parseInt(valueOf(mEtTime)));
                UserData.setGPSSpeed(Float.parseFloat(valueOf(mEtSpeed)));
                UserData.setLocDistance(Integer.parseInt(valueOf(mEtDistance)));
                showToast("保存成功，重新开始定位后生效");
                finish();
            }
        });
    }

    private String valueOf(EditText editText) {
        String text = editText.getText().toString().trim();
        return TextUtils.isEmpty(text) ? "0" : text;
    }
}
