// Stands in for the EaseMob IM SDK (com.easemob.EMCallBack), which no registry serves.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
