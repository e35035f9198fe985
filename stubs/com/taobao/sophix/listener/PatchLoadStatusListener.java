// Stand-in for the Sophix hot-fix SDK (not served): patch load result.
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
