/*
 * Abstract base for a payment integration: after setPayListener, the host calls init and then pay
 * with a PayRequest, and the subclass reports back through onInitSuccess and onPayFinish, which
 * forward to the single listener and need it set first.
 */
package com.ly.child;

import android.app.Activity;
import android.content.Intent;

import com.ly.child.pay.PayRequest;
import com.ly.child.pay.PayResponse;

public abstract class BasePayAgent {

    public interface PayListener {
        void onInitSuccess();

        void onPayFinish(PayRequest payRequest, PayResponse payResponse);
    }

    private PayListener mPayListener;

    public void setPayListener(PayListener payListener) {
        mPayListener = payListener;
    }

    public abstract String getPayType();

    public abstract int getPayAttribute();

    public abstract void init(Activity activity);

    public abstract void pay(Activity activity, PayRequest payRequest);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Resume and pause are optional for subclasses, so they default to doing nothing.
     */
    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    protected void onInitSuccess() {
        mPayListener.onInitSuccess();
    }

    protected void onPayFinish(PayRequest payRequest, PayResponse payResponse) {
        mPayListener.onPayFinish(payRequest, payResponse);
    }
}
