// Stand-in for the RongCloud IM SDK (chat service that cannot be had here): the base type of every message body.
package io.rong.imlib.model;

/**
 * Real bodies also encode themselves; this stub has no encode().
 */
public abstract class MessageContent {
}
