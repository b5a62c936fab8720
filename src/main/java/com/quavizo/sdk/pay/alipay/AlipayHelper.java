/*
 * Each payment call starts a new thread that runs a blocking Alipay request and then posts the
 * result as a Message. The helper's own handler turns the result status into a toast. It also
 * reports a status of "9000" to AnalyticsManager. The single instance keeps the Activity it was
 * first created with, and that Activity is used for both the PayTask and the toasts.
 */
package com.quavizo.sdk.pay.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.quavizo.sdk.AnalyticsManager;
import com.quavizo.sdk.utils.logger.Logger;

import java.util.Map;

/**
 * Runs Alipay payments off the calling thread. The result always reaches the helper's own handler,
 * which turns the result status into a toast and records successful payments in AnalyticsManager;
 * the forms that take a Handler also post the result to that one.
 */
public class AlipayHelper {

    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static AlipayHelper instance;

    private Activity activity;

    /**
     * Created without an explicit Looper, so it is bound to the thread that builds the helper;
     * getInstance must therefore first run on a thread that has a Looper.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1 carries the String result from pay and what 2 the Map result from payV2; any
            // other value is ignored.
            switch (msg.what) {
                case 1:
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                {
                    // Stays empty when obj is neither a String nor a Map, which falls through to
                    // the failure toast.
                    String payResult = "";
                    if (msg.obj instanceof String) {
                        payResult = new PayResult((String) msg.obj).resultStatus;
                    } else if (msg.obj instanceof Map) {
                        //noinspection unchecked
                        payResult = new PayResult((Map<String, String>) msg.obj).resultStatus;
                    }
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(payResult, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();

                        // Caught here so an analytics error cannot escape the handler after the
                        // success toast has been shown.
                        try {
                            AnalyticsManager.getInstance().onPurchase("alipay");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (TextUtils.equals(payResult, "8000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                // Same status handling as case 1, only reached from payV2.
                case 2:
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                {
                    String payResult = "";
                    if (msg.obj instanceof String) {
                        payResult = new PayResult((String) msg.obj).resultStatus;
                    } else if (msg.obj instanceof Map) {
                        //noinspection unchecked
                        payResult = new PayResult((Map<String, String>) msg.obj).resultStatus;
                    }

                    if (TextUtils.equals(payResult, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();

                        try {
                            AnalyticsManager.getInstance().onPurchase("alipay");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (TextUtils.equals(payResult, "8000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
            }
        }
    };

    private AlipayHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Once an instance exists, the Activity argument is ignored and the first one stays in use.
     */
    public static AlipayHelper getInstance(Activity activity) {
        if (instance == null) {
            synchronized (AlipayHelper.class) {
                instance = new AlipayHelper(activity);
            }
        }
        return instance;
    }

    /**
     * Uses the helper's own handler, so the result is delivered once.
     */
    public void pay(String payInfo) {
        pay(payInfo, handler);
    }

    public void pay(String payInfo, Handler handler) {

        // The result is posted with what 1 to the handler passed in, which must be tied to a
        // Looper thread, and to the helper's own handler.
        Runnable payRunnable = () -> {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(activity);
            // 调用支付接口，获取支付结果
            Logger.log("payInfo:" + payInfo);
            // Blocks the worker thread until Alipay returns the result string.
            String result = alipay.pay(payInfo, true);

            // A separate Message is built for the caller's handler because one Message cannot be
            // queued to two handlers at once.
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            // Reference comparison so that passing the helper's own handler does not show the
            // toast twice.
            if (handler != this.handler) {
                this.handler.obtainMessage(1, result).sendToTarget();
            }
            // handler must be non-null; otherwise this throws on the worker thread after the
            // helper's own copy was already sent.
            handler.sendMessage(msg);

        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        // A new thread is started on every call, with no limit on concurrent payments.
        payThread.start();
    }

    /**
     * 支付宝结果异步化
     */

    public void payV2(String payInfo) {
        payV2(payInfo, handler);
    }

    /**
     * Map-based variant of pay; posts with what 2 so the handler parses a Map.
     */
    public void payV2(String payInfo, Handler handler) {
        // The Map result is posted with what 2 to the handler passed in and to the helper's own.
        Runnable payRunnable = () -> {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(activity);
            // 调用支付接口，获取支付结果
            Logger.log("payInfo:" + payInfo);

            Map<String, String> result = alipay.payV2(payInfo, true);

            Message msg = new Message();
            msg.what = 2;
            msg.obj = result;
            if (handler != this.handler) {
                // Own handler gets its own Message, for the same reason as in pay.
                this.handler.obtainMessage(2, result).sendToTarget();
            }
            handler.sendMessage(msg);
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


}
