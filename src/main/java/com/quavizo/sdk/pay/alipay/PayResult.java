package com.quavizo.sdk.pay.alipay;

import java.util.Map;

/**
 * The status of an Alipay result, from pay's text (resultStatus={…};memo={…};result={…}) or from
 * payV2's Map. A result without a status leaves resultStatus null.
 */
public class PayResult {

    String resultStatus;

    public PayResult(String rawResult) {
        String key = "resultStatus={";
        int start = rawResult == null ? -1 : rawResult.indexOf(key);
        if (start >= 0) {
            start += key.length();
            resultStatus = rawResult.substring(start, rawResult.indexOf('}', start));
        }
    }

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
    }
}
