// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask). Billing answers unpaid: payV2 reports
// resultStatus "6001" (the user cancelled). resultStatus is the one switch; only tests may set it,
// e.g. to "9000" (paid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** The answer Alipay gives: resultStatus, result (the paid order, empty when unpaid) and memo. */
    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = resultStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "9000".equals(status) ? orderInfo : "");
        result.put("memo", "6001".equals(status) ? "用户中途取消" : "");
        return result;
    }
}
