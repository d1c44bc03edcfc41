// Stand-in for the RongCloud IM SDK (chat service that cannot be had here): a voice message body; holds its extra string.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Only extra is kept here; the SDK class also holds the audio uri and duration.
 */
public class VoiceMessage extends MessageContent {
    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
