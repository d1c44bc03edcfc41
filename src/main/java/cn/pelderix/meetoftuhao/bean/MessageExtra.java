/*
 * Holds the extra payload carried with a message: title and body text, a link, a question with its
 * options, goods, order and gift ids, sender and receiver ids, a handled flag, and answer details.
 * Each member only stores or returns one field, with no checks and no required call order. Some
 * getters read a field under a different name: getReplyMode returns count, getGiftStatus returns
 * state, getDateId returns targetId and getSenderId returns fromUserId.
 */
package cn.pelderix.meetoftuhao.bean;

import java.util.List;

public class MessageExtra {

    private String title;
    private String content;
    private String link;
    private Integer questionId;
    private List<QuestionOption> options;
    /**
     * Written by setCount and read back only through getReplyMode, so setCount(2) makes
     * getReplyMode() return 2.
     */
    private int count;
    /**
     * Boxed, so getGiftStatus returns null when setState was never called; a caller that unboxes
     * it to int must check for null first.
     */
    private Integer state;
    private Goods goods;
    private String orderNo;
    /**
     * The primitive long ids default to 0 when no setter has run, so an id of 0 cannot be told
     * apart from an id that was never set.
     */
    private long orderId;
    /**
     * Read back through getDateId, not through a getter named after the field.
     */
    private long targetId;
    /**
     * Read back through getSenderId, so setFromUserId(7) makes getSenderId() return 7.
     */
    private long fromUserId;
    private long toUserId;
    private long giftId;
    private boolean handled;
    private String type;
    private int source;
    private String senderName;
    private String optionTitle;
    private long conversationId;
    private long expireTime;
    /**
     * Boxed, unlike the primitive ids above, so getSourceId can return null.
     */
    private Long sourceId;
    private String option;
    private Integer optionValue;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Integer getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Integer questionId) {
        this.questionId = questionId;
    }

    public List<QuestionOption> getOptions() {
        return options;
    }

    public void setOptions(List<QuestionOption> options) {
        this.options = options;
    }

    /**
     * Returns count, the value setCount stores.
     */
    public int getReplyMode() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Returns state unchanged, null included.
     */
    public Integer getGiftStatus() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public long getDateId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public long getSenderId() {
        return fromUserId;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public boolean isHandled() {
        return handled;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public String getType() {
        return type;
    }

    public int getSource() {
        return source;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getOptionTitle() {
        return optionTitle;
    }

    public long getConversationId() {
        return conversationId;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public Long getSourceId() {
        return sourceId;
    }

    public String getOption() {
        return option;
    }

    public Integer getOptionValue() {
        return optionValue;
    }
}
