// Stand-in for VasDolly's com.tencent.vasdolly.helper.ChannelReaderUtil: reads the channel of an APK
// built without one, so there is never a channel.
package com.tencent.vasdolly.helper;

import android.content.Context;

/** Reads the channel written into the APK's signing block. */
public final class ChannelReaderUtil {

    private ChannelReaderUtil() {
    }

    /** Returns the APK's channel; null, as for an APK without one. */
    public static String getChannel(Context context) {
        // Unlike VasDolly, this stub never reads the APK, so even a build that has a channel gets
        // null.
        return null;
    }
}
