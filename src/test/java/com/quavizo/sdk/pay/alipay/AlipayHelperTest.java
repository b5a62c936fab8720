/*
 * Checks that AlipayHelper maps each Alipay result status to its toast, records only a successful
 * payment with the analytics manager, and also hands the result to a caller's handler.
 * PayTask.setResultStatus picks the status that the next payment returns, and the toast shows up
 * after the main looper has run the posted result.
 */
package com.quavizo.sdk.pay.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.quavizo.sdk.AnalyticsManager;
import com.quavizo.sdk.TestSupport;
import com.ss.android.common.d.b;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlipayHelperTest {

    /**
     * Polls the main looper until the toast appears, then asserts it, so a toast that never comes
     * fails here with the text it last saw.
     */
    private static void awaitToast(String text) {
        TestSupport.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theResultStatusGivesTheToastAndOnlySuccessIsRecorded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AnalyticsManager.getInstance().configureTeaAgent("game", 1);
        // purchasePayWay is static, so it is cleared to make sure that any value seen afterwards
        // comes from this test's payments.
        b.purchasePayWay = null;
        AlipayHelper alipay = AlipayHelper.getInstance(activity);

        // No status has been set, so PayTask answers with its default of 4000, which should give
        // the failure toast and record no purchase.
        alipay.pay("order=1");
        awaitToast("支付失败");
        assertNull(b.purchasePayWay);

        PayTask.setResultStatus("9000");
        alipay.payV2("order=2");
        awaitToast("支付成功");
        assertEquals("alipay", b.purchasePayWay);

        PayTask.setResultStatus("8000");
        alipay.pay("order=3");
        awaitToast("支付结果确认中");
        // The status is static in PayTask, so it goes back to 4000 for the tests that follow.
        PayTask.setResultStatus("4000");
    }

    @Test
    public void aCallersHandlerGetsTheResultAndTheToastStillShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AnalyticsManager.getInstance().configureTeaAgent("game", 1);
        b.purchasePayWay = null;
        List<Message> got = new ArrayList<>();
        // Message.obtain copies the message, because the looper recycles the original once the
        // handler has run.
        Handler caller = new Handler(Looper.getMainLooper(), msg -> got.add(Message.obtain(msg)));

        PayTask.setResultStatus("9000");
        AlipayHelper.getInstance(activity).pay("order=4", caller);
        awaitToast("支付成功");
        PayTask.setResultStatus("4000");
        TestSupport.idleUntil(() -> !got.isEmpty());
        // A successful payment should reach the caller's handler with what set to 1.
        assertEquals(1, got.get(0).what);
        assertEquals("alipay", b.purchasePayWay);
    }
}
