// Stand-in for Walle (com.meituan.android.walle), which Maven Central does not serve: the channel
// name and the other key/value pairs read from the APK's channel block (CommonUtils.getChannel).
package com.meituan.android.walle;

import java.util.Map;

public class ChannelInfo {

    private final String channel;
    private final Map<String, String> extraInfo;

    public ChannelInfo(String channel, Map<String, String> extraInfo) {
        this.channel = channel;
        this.extraInfo = extraInfo;
    }

    public String getChannel() {
        return channel;
    }
}
