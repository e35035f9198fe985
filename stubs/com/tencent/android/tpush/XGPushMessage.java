// Stand-in for the XG push SDK (not served): title/content/custom_content extras of a push broadcast.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;

class XGPushMessage {
    private final String mTitle, mContent, mCustomContent;

    XGPushMessage(Intent intent) {
        mTitle = intent.getStringExtra("title");
        mContent = intent.getStringExtra("content");
        mCustomContent = intent.getStringExtra("custom_content");
    }

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }

    public String getCustomContent() {
        return mCustomContent;
    }

    Intent feedback(Context context, String type) {
        return new Intent(XGPushManager.ACTION_FEEDBACK).setPackage(context.getPackageName()).putExtra("type", type)
                .putExtra("title", mTitle).putExtra("content", mContent).putExtra("custom_content", mCustomContent);
    }
}
