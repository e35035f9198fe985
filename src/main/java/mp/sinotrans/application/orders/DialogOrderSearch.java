/*
 * Shows an order search panel under the toolbar, pre-filled from a FilterParam in the arguments,
 * and returns order code, lading number and a sort flag to a callback. Callers chain instance(),
 * setBundle, optionally showTimeFilter and setDialogCallback, then showDialog. showTimeFilter must
 * come before the view is created, since onCreateView reads it only once. The sort flag is 0 for
 * earliest and 1 for newest. It is set from the arguments, the radio group or reset, and passed
 * out on search. A static flag marks a dialog as showing from showDialog until onDestroyView.
 */
package mp.sinotrans.application.orders;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import mp.sinotrans.application.R;
import mp.sinotrans.application.base.ComCallback;
import mp.sinotrans.application.base.Utility;

public class DialogOrderSearch extends AppCompatDialogFragment {

    @Bind(R.id.et_order_code)
    EditText etOrderCode;

    @Bind(R.id.et_order_lading_num)
    EditText etOrderLadingNum;

    @Bind(R.id.rg_order_filter_time)
    RadioGroup rgOrderFilterTime;

    @Bind(R.id.rb_order_filter_earliest)
    RadioButton rbOrderFilterEarliest;

    @Bind(R.id.rb_order_filter_newest)
    RadioButton rbOrderFilterNewest;

    /**
     * Static, so it is shared by all instances. isShowing lets callers check it before opening a
     * second panel.
     */
    private static boolean sIsDialogShowing = false;
    /**
     * May be null; search then only dismisses.
     */
    private ComCallback.OnDialogCallback2 mOnDialogCallback2;

    /**
     * 0 means earliest first and 1 means newest first.
     */
    private int mOrderByDesc = 0;
    /**
     * Id of the radio button currently drawn in white, so the change listener knows which button
     * to grey out.
     */
    private int mPrevCheckedId = R.id.rb_order_filter_earliest;

    /**
     * A plain field, not kept in the arguments, and read once in onCreateView.
     */
    private boolean mIsShowTimeFilter = false;

    public static boolean isShowing() {
        return sIsDialogShowing;
    }

    public static DialogOrderSearch instance() {
        return new DialogOrderSearch();
    }

    /**
     * The bundle is expected to hold a FilterParam under key_search_options. onCreateView calls
     * getArguments() without a null check, so this call is needed before showDialog.
     */
    public DialogOrderSearch setBundle(Bundle bundle) {
        setArguments(bundle);
        return this;
    }

    public DialogOrderSearch showTimeFilter() {
        mIsShowTimeFilter = true;
        return this;
    }

    public DialogOrderSearch setDialogCallback(ComCallback.OnDialogCallback2 callback) {
        mOnDialogCallback2 = callback;
        return this;
    }

    public void showDialog(FragmentManager fragmentManager) {
        // Set before show, which commits the fragment transaction asynchronously, so isShowing is
        // true right away.
        sIsDialogShowing = true;
        show(fragmentManager, "order_search_dialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(true);
        setStyle(STYLE_NO_TITLE, R.style.DialogSearch);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_order_search, container, false);
        ButterKnife.bind(this, rootView);

        final FilterParam param = getArguments().getParcelable("key_search_options");
        // With no FilterParam, both fields stay empty and the sort flag stays 0.
        if (null != param) {
            String orderCode = param.getItemCode();
            etOrderCode.setText(orderCode);

            String orderLadingNum = param.getLadingNum();
            etOrderLadingNum.setText(orderLadingNum);

            // Kept even when the time filter is hidden, in which case search returns it unchanged.
            mOrderByDesc = param.getOrderByDesc();
        }

        if (mIsShowTimeFilter) {
            // Any nonzero value selects newest. For example, a value of 2 checks newest, but
            // mOrderByDesc stays 2 until the user changes the radio group.
            if (mOrderByDesc == 0) {
                mPrevCheckedId = R.id.rb_order_filter_earliest;
                rbOrderFilterEarliest.setChecked(true);
                rbOrderFilterEarliest.setTextColor(getResources().getColor(android.R.color.white));
                rbOrderFilterNewest.setTextColor(getResources().getColor(R.color.gray_dark));
            }
            else {
                mPrevCheckedId = R.id.rb_order_filter_newest;
                rbOrderFilterNewest.setChecked(true);
                rbOrderFilterNewest.setTextColor(getResources().getColor(android.R.color.white));
                rbOrderFilterEarliest.setTextColor(getResources().getColor(R.color.gray_dark));
            }

            // Attached after the initial setChecked, so the pre-selection does not run this
            // listener.
            rgOrderFilterTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    RadioButton rb = (RadioButton) group.findViewById(checkedId);
                    rb.setTextColor(getResources().getColor(android.R.color.white));
                    switch (checkedId) {
                        case R.id.rb_order_filter_earliest:
                            mOrderByDesc = 0;
                            break;

                        case R.id.rb_order_filter_newest:
                            mOrderByDesc = 1;
                            break;
                    }

                    // Greys the button that was white and records the new one. onCheckedChanged
                    // fires only on a real change, so rbPrev differs from rb unless reset has just
                    // moved mPrevCheckedId.
                    RadioButton rbPrev = (RadioButton) group.findViewById(mPrevCheckedId);
                    rbPrev.setTextColor(getResources().getColor(R.color.gray_dark));
                    mPrevCheckedId = checkedId;
                }
            });

            // The group is made visible only when showTimeFilter was called.
            rgOrderFilterTime.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Cleared here rather than in onDismiss, so isShowing stays true until the view is torn
        // down.
        sIsDialogShowing = false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();//获取dialog对象
        Window window = dialog.getWindow();//获取窗口
        WindowManager.LayoutParams wl = window.getAttributes();

        // Pins the panel to the top, shifted down by the toolbar height and at full screen width,
        // so it drops down just under the toolbar.
        wl.gravity = Gravity.TOP;
        wl.y = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        wl.width = Utility.sScreenWidth;

        window.setAttributes(wl);
    }

    @OnClick({R.id.btn_order_reset, R.id.btn_order_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_order_reset:
                // reset
                etOrderCode.setText("");
                etOrderLadingNum.setText("");
                // Set before setChecked because, with the time filter shown and newest checked,
                // setChecked fires the listener. The listener then sets the flag to 0 and greys
                // mPrevCheckedId, which is now earliest itself.
                mPrevCheckedId = R.id.rb_order_filter_earliest;
                rbOrderFilterEarliest.setChecked(true);
                // These colours are applied after setChecked to undo the listener greying earliest
                // in that case.
                rbOrderFilterEarliest.setTextColor(getResources().getColor(android.R.color.white));
                rbOrderFilterNewest.setTextColor(getResources().getColor(R.color.gray_dark));
                break;

            case R.id.btn_order_search:
                // Trimmed text, so a blank field is passed as an empty string and never as null.
                String orderCode = etOrderCode.getText().toString().trim();
                String orderLadingNum = etOrderLadingNum.getText().toString().trim();

                // Search
                if (null != mOnDialogCallback2) {
                    // Arguments go out in this order: sort flag, order code, lading number.
                    mOnDialogCallback2.onDialogDismiss(mOrderByDesc, orderCode, orderLadingNum);
                }
                dismiss();
                break;
        }
    }
}
