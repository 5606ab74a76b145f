/*
 * Stand-in for the Walle channel library (not served by any registry): the channel and extra
 * pairs that an APK carries, as RequestSigner builds them.
 */
package com.meituan.android.walle;

import java.util.Map;

public final class ChannelInfo {
    private final String channel;
    /**
     * Never read back here, whereas Walle's class offers getExtraInfo.
     */
    private final Map<String, String> extraInfo;

    public ChannelInfo(String channel, Map<String, String> extraInfo) {
        this.channel = channel;
        this.extraInfo = extraInfo;
    }

    public String getChannel() {
        return channel;
    }
}
