// Stand-in for the RongCloud IM SDK (chat service that cannot be had here): a command message body, a name and its data string.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Nothing sets name or data here, unlike the real obtain(name, data).
 */
public class CommandMessage extends MessageContent {
    private String name;
    private String data;

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }
}
