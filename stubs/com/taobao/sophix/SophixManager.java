// Stand-in for the Sophix hot-fix SDK (not served): there is never a patch; queryAndLoadNewPatch reports that.
package com.taobao.sophix;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixManager {
    // Code given to onLoad when no patch is there.
    public static final int CODE_NO_PATCH = 6;

    private static final SophixManager sInstance = new SophixManager();
    private PatchLoadStatusListener mListener;

    public static SophixManager getInstance() {
        return sInstance;
    }

    public SophixManager setContext(Application application) {
        return this;
    }

    public SophixManager setAppVersion(String appVersion) {
        return this;
    }

    public SophixManager setSecretMetaData(String appId, String appSecret, String rsaKey) {
        return this;
    }

    public SophixManager setAesKey(String aesKey) {
        return this;
    }

    public SophixManager setEnableDebug(boolean enableDebug) {
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        mListener = listener;
        return this;
    }

    public void initialize() {
    }

    public void queryAndLoadNewPatch() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.onLoad(0, CODE_NO_PATCH, "no patch", 0);
            }
        });
    }

    public void killProcessSafely() {
        Process.killProcess(Process.myPid());
    }
}
