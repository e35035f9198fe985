package mp.sinotrans.application.userverify;

import android.view.View;
import android.widget.TextView;

import mp.sinotrans.application.FragmentUserLogin;
import mp.sinotrans.application.R;
import mp.sinotrans.application.UserData;
import mp.sinotrans.application.base.FragmentBaseView;

/**
 * Driver verification state from "key_driver_status": 0 just submitted, 1 under review,
 * 2 not passed. The button goes back to the login screen.
 */
public class FragmentDriverVerifyResult extends FragmentBaseView {

    private static final String[] sStatusText = {
            "认证资料已提交，请耐心等待审核。",
            "您的认证资料正在审核中，请耐心等待。",
            "您的认证资料未通过审核，请联系所属车队。"
    };

    @Override
    protected int getContentLayoutResId() {
        return R.layout.fragment_driver_verify_result;
    }

    @Override
    protected void onCreateContentView(View rootView) {
        buildCustomToolbar().setTitle("审核结果").showNavigationMenu(false);
        TextView tvStatus = getViewById(rootView, R.id.tv_verify_status);
        tvStatus.setText(sStatusText[getArguments().getInt("key_driver_status")]);
        getViewById(rootView, R.id.tv_verify_back_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserData.setLoginState(0);
                startFragment(R.id.layout_uc_container, new FragmentUserLogin(), false);
            }
        });
    }

    @Override
    protected void onContentDestroy() {

    }
}
