package com.fenrazo.gugulife.wallet;

import java.util.HashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Tests only: Alipay's PayTask answering paid, as if the user had paid in Alipay. PayTask itself
 * can't be instrumented, so this replaces the SDK's reading of Alipay's reply (com.alipay.sdk.m.y.o
 * in the served 15.8.40), which PayTask.payV2 returns.
 */
@Implements(className = "com.alipay.sdk.m.y.o")
public class PaidPayTask {
    @Implementation
    protected static Map<String, String> a(com.alipay.sdk.m.w.a context, String reply) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}");
        result.put("memo", "");
        return result;
    }
}
