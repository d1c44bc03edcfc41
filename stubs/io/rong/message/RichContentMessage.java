// Stand-in for the RongCloud IM SDK (chat service that cannot be had here): a rich message body (title, text, image url, link url, extra).
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class RichContentMessage extends MessageContent {
    private String title;
    private String content;
    private String imgUrl;
    /**
     * Nothing sets url here, unlike the real four-argument obtain.
     */
    private String url = "";
    private String extra;

    public static RichContentMessage obtain(String title, String content, String imageUrl) {
        RichContentMessage message = new RichContentMessage();
        message.title = title;
        message.content = content;
        message.imgUrl = imageUrl;
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
