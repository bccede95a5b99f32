/*
 * Mutable outcome of a payment: a result flag, an error code and message, and an order number,
 * where each order-error setter fills code and message together.
 */
package com.ly.child.pay;

public class PayResponse {

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAIL = 1;
    public static final int RESULT_CANCEL = 2;

    /**
     * Starts as a failure, so a response never marked success or cancel reads as failed; the
     * message and order number start empty rather than null.
     */
    private int mResult = RESULT_FAIL;
    private int mErrorCode;
    private String mErrorMsg = "";
    private String mOrderNum = "";

    public void setResultSuccess() {
        mResult = RESULT_SUCCESS;
    }

    public void setResultFail() {
        mResult = RESULT_FAIL;
    }

    public void setResultCancel() {
        mResult = RESULT_CANCEL;
    }

    public int getResult() {
        return mResult;
    }

    public void setErrorMsg(String errorMsg) {
        mErrorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setOrderNum(String orderNum) {
        mOrderNum = orderNum;
    }

    public String getOrderNum() {
        return mOrderNum;
    }

    /**
     * Sets code 1001 and its message but leaves the result alone, so a result already marked
     * success must be reset with setResultFail separately.
     */
    public void setError_OrderNumFail_ParamError() {
        mErrorCode = 1001;
        mErrorMsg = "下单失败，参数错误";
    }

    public void setError_OrderNumTimeout() {
        mErrorCode = 1002;
        mErrorMsg = "下单失败，网络超时";
    }

    public void setError_OrderNumNetError() {
        mErrorCode = 1003;
        mErrorMsg = "下单失败，网络异常";
    }
}
