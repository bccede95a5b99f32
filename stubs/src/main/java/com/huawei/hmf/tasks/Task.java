/* Stand-in for the Huawei HMS SDK (not served): plain, only what the plug-in calls. */
package com.huawei.hmf.tasks;

/**
 * A finished task: it holds a result or an exception and calls each listener as it is added.
 */
public class Task<T> {

    private final T mResult;
    private final Exception mException;

    public Task(T result, Exception exception) {
        mResult = result;
        mException = exception;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        if (mException == null) {
            listener.onSuccess(mResult);
        }
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (mException != null) {
            listener.onFailure(mException);
        }
        return this;
    }
}
