/* Stand-in for the UnionPay payment SDK (a billing service, not served): no wallet is installed and no payment is ever started. */
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {
    /**
     * Would open the wallet to pay or sign; with no wallet present it starts nothing and returns
     * the "plugin not found" code, -1.
     */
    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return -1;
    }

    public static boolean checkWalletInstalled(Context context) {
        return false;
    }
}
