/*
 * Identifies which mobile payment provider a payment request is meant for.
 */
package com.dalreria.pay;

public enum PayChannel {
    ALI_MOBILE_PAY,
    WEIXIN_MOBILE_PAY
}
