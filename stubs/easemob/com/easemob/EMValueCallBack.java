// Stands in for the EaseMob IM SDK (com.easemob.EMValueCallBack), which no registry serves.
package com.easemob;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
