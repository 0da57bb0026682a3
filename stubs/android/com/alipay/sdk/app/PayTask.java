// Stand-in for Alipay's com.alipay.sdk.app.PayTask: a billing stand-in that answers "6001" (user
// cancelled) unless a test's own call set the next payment paid, then "9000".
package com.alipay.sdk.app;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONObject;

/** Pays an order string; no money moves and no page is shown. */
public class PayTask {

    /**
     * Only 9000 and 6001 are ever answered, at once and on the calling thread, with no page shown;
     * Alipay's PayTask blocks while its payment page is open, must be called off the main thread,
     * and can also answer other codes such as 4000 or 8000.
     */
    private static final String STATUS_PAID = "9000";
    private static final String STATUS_CANCELLED = "6001";

    private static final AtomicBoolean nextResultPaid = new AtomicBoolean(false);

    private static volatile String lastOrderInfo;

    private final Activity activity;

    /** Makes a task paying from {@code activity}. */
    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Test hook: when {@code paid} is true the next {@code pay}/{@code payV2} call, and only that
     * one, answers "9000"; every other call answers "6001".
     */
    public static void setNextResultPaid(boolean paid) {
        nextResultPaid.set(paid);
    }

    /** Returns the order string of the last {@code pay}/{@code payV2} call, or null. */
    public static String getLastOrderInfo() {
        return lastOrderInfo;
    }

    /**
     * Pays {@code orderInfo} and answers {@code resultStatus={<status>};result={<result>};memo={<memo>}},
     * with no ';' inside the values.
     */
    public String pay(String orderInfo, boolean showLoading) {
        Map<String, String> answer = settle(orderInfo);
        return "resultStatus={" + answer.get("resultStatus") + "};"
                + "result={" + answer.get("result").replace(";", "%3B") + "};"
                + "memo={" + answer.get("memo") + "}";
    }

    /** Pays {@code orderInfo} and answers the keys "resultStatus", "result" and "memo". */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        return settle(orderInfo);
    }

    private static Map<String, String> settle(String orderInfo) {
        lastOrderInfo = orderInfo;
        boolean paid = nextResultPaid.getAndSet(false);
        Map<String, String> answer = new HashMap<>();
        if (paid) {
            answer.put("resultStatus", STATUS_PAID);
            answer.put("result", "{\"order_info\":" + JSONObject.quote(orderInfo) + "}");
            answer.put("memo", "");
        } else {
            answer.put("resultStatus", STATUS_CANCELLED);
            answer.put("result", "");
            answer.put("memo", "user cancelled");
        }
        return answer;
    }
}
