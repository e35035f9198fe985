/*
 * Builds the user-center menu. It fills the name, nickname and business text from UserData, hides
 * rows by user type, and opens the matching screen for each tapped row. Most rows start
 * ActivityUserCenter for a result and pass the same number both as the key_uc_event extra and as
 * the request code, so onActivityContentResult can tell which screen returned. OK results for
 * codes 404, 405 and 407 refresh the shown data or remove the user; other codes are ignored.
 */
package mp.sinotrans.application;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import mp.sinotrans.application.base.FragmentBaseView;
import mp.sinotrans.application.orders.ActivityCancelOrderList;
import mp.sinotrans.application.usercenter.ActivityUserCenter;

public class FragmentUserCenter extends FragmentBaseView {

    @Bind(R.id.tv_uc_user_name)
    TextView mTvUcUserName;
    @Bind(R.id.tv_uc_center_nick_name)
    TextView mTvUcUserNickName;
    @Bind(R.id.tv_uc_center_biz_name)
    TextView mTvUcUserBizName;
    @Bind(R.id.layout_uc_user_info)
    RelativeLayout mLayoutUcUserInfo;
    @Bind(R.id.layout_uc_biz_change)
    LinearLayout mLayoutUcBizChange;
    @Bind(R.id.layout_uc_order_bill)
    LinearLayout mLayoutUcOrderBill;
    @Bind(R.id.layout_uc_user_point)
    LinearLayout mLayoutUcUserPoint;
    @Bind(R.id.layout_uc_order_cancel)
    LinearLayout mLayoutUcOrderCancel;
    @Bind(R.id.layout_uc_evaluate)
    LinearLayout mLayoutUcEvaluate;
    @Bind(R.id.layout_uc_password)
    LinearLayout mLayoutUcPassword;
    @Bind(R.id.layout_uc_settings)
    LinearLayout mLayoutUcSettings;

    @Override
    protected int getContentLayoutResId() {
        return R.layout.fragment_user_center;
    }

    @Override
    protected void onCreateContentView(View root) {
        // Fields are null until this bind, so every setText below depends on it.
        ButterKnife.bind(this, root);
        mTvUcUserName.setText(UserData.getUserPhone());
        // Type 5 shows the nickname and business name and hides order cancel. Type 4 shows the
        // nickname under the business label and hides the salesman, bill and point rows. Other
        // types keep every row except the evaluate row.
        if (UserData.getUserType() == 5) {
            mTvUcUserNickName.setText(getString(R.string.user_center_driver_colon, UserData.getNickName()));
            mTvUcUserBizName.setText(getString(R.string.user_center_biz_colon, UserData.getBizName()));
            mLayoutUcOrderCancel.setVisibility(View.GONE);
        } else if (UserData.getUserType() == 4) {
            // 货主企业
            mTvUcUserNickName.setVisibility(View.GONE);
            mTvUcUserBizName.setText(getString(R.string.user_center_biz_colon, UserData.getNickName()));
            // 货主不关联业务员
            mLayoutUcBizChange.setVisibility(View.GONE);
            // 物流账单
            mLayoutUcOrderBill.setVisibility(View.GONE);
            // 积分详情
            mLayoutUcUserPoint.setVisibility(View.GONE);
        }
        mLayoutUcEvaluate.setVisibility(View.GONE); // hide `车主评价`
    }

    @Override
    protected void onContentResume() {
        // Runs on each resume, not only on creation, so the toolbar is hidden again after
        // returning here.
        hideCustomToolbar();
    }

    @Override
    protected void onContentDestroy() {
    }

    @Override
    protected boolean onActivityContentResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed screens change nothing; only RESULT_OK is acted on.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The phone screen returned, so the label shows the phone now stored in UserData.
                case 404:
                    mTvUcUserName.setText(UserData.getUserPhone());
                    break;
                case 405:
                    // The settings screen returned OK: the stored user is removed, this activity
                    // is finished, and the launcher is started in its place.
                    UserData.removeUser();  // 用户解绑
                    getActivity().finish();
                    startActivity(new Intent(getContext(), ActivityLauncher.class));
                    break;
                case 407:
                    // The salesman screen returned: both labels are rewritten in the type-5
                    // format, whatever the user type.
                    mTvUcUserNickName.setText(getString(R.string.user_center_driver_colon, UserData.getNickName()));
                    mTvUcUserBizName.setText(getString(R.string.user_center_biz_colon, UserData.getBizName()));
            }
        }
        // Returns true for every request and result code, whether handled or not.
        return true;
    }

    @OnClick({R.id.layout_uc_user_info, R.id.layout_uc_biz_change, R.id.layout_uc_order_bill, R.id.layout_uc_user_point,
              R.id.layout_uc_order_cancel, R.id.layout_uc_evaluate, R.id.layout_uc_password, R.id.layout_uc_settings,
              R.id.layout_uc_phone})
    public void onClick(View view) {
        // One Intent serves every ActivityUserCenter row; the order-cancel and evaluate rows build
        // their own Intent instead.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.layout_uc_phone:  // 我的手机
                intent.setClass(getContext(), ActivityUserCenter.class);
                // The extra tells ActivityUserCenter which screen to show, and request code 404
                // routes its result to the phone refresh.
                intent.putExtra("key_uc_event", 404);
                startActivityForResult(intent, 404);
                break;
            case R.id.layout_uc_user_info:  // 我的信息
                // Tapping the info row does nothing.
                break;
            case R.id.layout_uc_biz_change: // 业务员
                intent.setClass(getContext(), ActivityUserCenter.class);
                intent.putExtra("key_uc_event", 407);
                startActivityForResult(intent, 407);
                break;
            case R.id.layout_uc_order_bill: // 物流账单
                intent.setClass(getContext(), ActivityUserCenter.class);
                intent.putExtra("key_uc_event", 406);
                // Codes 406 and 408, and 403 below, have no case in onActivityContentResult, so
                // their results are ignored.
                startActivityForResult(intent, 406);
                break;
            case R.id.layout_uc_user_point: // 积分明细
                intent.setClass(getContext(), ActivityUserCenter.class);
                intent.putExtra("key_uc_event", 408);
                startActivityForResult(intent, 408);
                break;
            case R.id.layout_uc_order_cancel:   // 撤销订单
            	Intent orderCancel = new Intent(getContext(), ActivityCancelOrderList.class);
            	// Started without a result, so nothing here refreshes when it closes.
            	startActivity(orderCancel);
                break;
            case R.id.layout_uc_evaluate:   // 货主评价
                Intent intentAdvert = new Intent(getContext(), ActivityBannerAdvert.class);
                startActivity(intentAdvert);
                break;
            case R.id.layout_uc_password:   // 修改密码
                intent.setClass(getContext(), ActivityUserCenter.class);
                intent.putExtra("key_uc_event", 403);
                startActivityForResult(intent, 403);
                break;
            case R.id.layout_uc_settings:   // 设置与帮助
                intent.setClass(getContext(), ActivityUserCenter.class);
                intent.putExtra("key_uc_event", 405);
                // 405 is the code whose OK result removes the user and restarts at the launcher.
                startActivityForResult(intent, 405);
                break;
        }
    }
}
