/*
 * Serializable holder for one payment request: the provider channel, a content string and a click
 * URL, exposed as public fields and through plain getters and setters.
 */
package com.dalreria.pay;

import java.io.Serializable;

public class PayRequest implements Serializable {

    public String clickUrl;

    public String content;

    /**
     * No default is set, so this stays null until setPayChannel or direct assignment.
     */
    public PayChannel payChannel;

    public String getClickUrl() {
        return clickUrl;
    }

    public String getContent() {
        return content;
    }

    public PayChannel getPayChannel() {
        return payChannel;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPayChannel(PayChannel payChannel) {
        this.payChannel = payChannel;
    }
}
