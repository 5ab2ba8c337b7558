// Stand-in for the billing service (it can't be had): it takes no money, so every payment answers unpaid.
package billing;

import android.app.Activity;

public class PayService {

    public interface PayCallback {
        void onResult(boolean paid, String message);
    }

    /** The service the app pays through. */
    public static PayService current = new PayService();

    public void pay(Activity activity, String planId, String price, PayCallback callback) {
        callback.onResult(false, "支付未完成：支付服务不可用，请稍后重试");
    }
}
