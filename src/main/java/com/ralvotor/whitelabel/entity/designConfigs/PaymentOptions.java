/*
 * Reads two payment switches, "rw_wallet" and "iap", each on unless its value is present and not
 * 1. A null object or a missing key both mean enabled; for example {"iap":0} gives the wallet on
 * and in-app payment off.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONObject;

public class PaymentOptions {


    private boolean isInAppPaymentOption;


    private boolean isRalvotorPaymentOption;

    public PaymentOptions(JSONObject paymentOptions) {
        if(paymentOptions != null){
            isRalvotorPaymentOption = paymentOptions.optInt("rw_wallet",1) == 1;
            isInAppPaymentOption  = paymentOptions.optInt("iap",1) == 1 ;
        }else{
            isRalvotorPaymentOption= true;
            isInAppPaymentOption = true;
        }
    }

    public boolean isInAppPaymentOption() {
        return isInAppPaymentOption;
    }

    public boolean isRalvotorPaymentOption() {
        return isRalvotorPaymentOption;
    }
}
