package mp.sinotrans.application.usercenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import mp.sinotrans.application.R;
import mp.sinotrans.application.UserData;
import mp.sinotrans.application.base.FragmentBaseView;
import mp.sinotrans.application.model.Feedback;
import mp.sinotrans.application.model.RespBase;
import mp.sinotrans.application.retrofit.ClientCallback;
import mp.sinotrans.application.retrofit.RtfUtils;

/**
 * Sends the typed feedback, then returns to the settings screen.
 */
public class FragmentFeedback extends FragmentBaseView implements ClientCallback.ResponseCallback<RespBase> {

    private EditText mEtContent;

    @Override
    protected int getContentLayoutResId() {
        return R.layout.fragment_feedback;
    }

    @Override
    protected void onCreateContentView(View view) {
        mEtContent = getViewById(view, R.id.et_feedback_content);
        getViewById(view, R.id.tv_feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEtContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入反馈内容");
                    return;
                }
                Feedback feedback = new Feedback();
                feedback.setUserId(UserData.getUserId());
                feedback.setContent(content);
                RtfUtils.instanceClient().userFeedback(feedback)
                        .enqueue(new ClientCallback<RespBase>(getActivity(), 0, FragmentFeedback.this)
                                .showLoading(getFragmentManager()));
            }
        });
    }

    @Override
    protected void onContentResume() {
        buildCustomToolbar().setTitle("意见反馈").showNavigationMenu(true);
    }

    @Override
    public void onSuccess(int event, RespBase data) {
        showToast("提交成功，感谢您的反馈");
        getFragmentManager().popBackStack();
    }

    @Override
    public void onFailure(int event, int errorCode, String errorMsg) {
        showLog(errorMsg);
    }
}
