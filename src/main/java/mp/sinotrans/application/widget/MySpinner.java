package mp.sinotrans.application.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下拉选择框: 不可输入，点击时显示全部选项
 */
public class MySpinner extends AppCompatAutoCompleteTextView {

    public MySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setKeyListener(null);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDown();
            }
        });
    }
}
