/*
 * Serializable bag of per-user configuration: flags, counts, limits, prices, switches and prompt
 * texts. Each setter only stores and each getter only returns, so no method derives, clamps or
 * validates a value. Many fields are reached under two or more names, so a value written through
 * one alias is read through all the others. There is no required call order.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class UserDataConfig implements Serializable {

    /**
     * Fixed at 1L; changing it makes instances serialized under the old value fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Of the fields from sortOrder to retryTimes, getters exist only for sortOrder, applyCount,
     * dailyCount, usedCount, enabled, enableFilter and price; the rest are written by setters
     * alone.
     */
    private int sortOrder;
    /**
     * Shared by getApplyCount/setApplyCount and getJoinCount/setJoinCount, so setJoinCount(4)
     * makes getApplyCount() return 4.
     */
    private int applyCount;
    /**
     * A separate field from agreeDateCount, so setDailyCount(3) does not change what getDailyUsed
     * returns.
     */
    private int dailyCount;
    /**
     * Shared by getUsedCount/setUsedCount and getReplyDateCount/setReplyDateCount.
     */
    private int usedCount;
    private boolean enabled;
    /**
     * Read through isFilterEnabled.
     */
    private boolean enableFilter;
    private double price;
    private String extraInfo;
    private int maxLength;
    private int minLength;
    private double maxPrice;
    private int maxDistance;
    private int minDistance;
    private double stepPrice;
    private double basePrice;
    private int stepCount;
    private int pageOffset;
    private int baseCount;
    private int rowNum;
    private int offset;
    private int selectedIndex;
    private boolean showAvatar;
    private boolean showNickname;
    private boolean showAge;
    private boolean showDistance;
    private boolean showOnline;
    private int maxCount;
    private int minCount;
    private int defaultLevel;
    private int limit;
    private int delay;
    private boolean autoReply;
    private int score;
    /**
     * Java serialization writes the list's runtime object, so it throws NotSerializableException
     * if that list's class is not Serializable; popupList behaves the same way.
     */
    private List<Integer> optionIds;
    private int sequence;
    private int pageIndex;
    private String primaryText;
    private String secondaryText;
    private String tertiaryText;
    private String quaternaryText;
    private String keyword;
    private String prefix;
    private String label;
    private String hint;
    private String title;
    private int count;
    private int retryTimes;
    /**
     * From here on, all fields hold their defaults (null, 0, 0.0 or false) on a new instance. Only
     * agreeDateCount, freeChatUsed, createDateCount and freeReplyNum have setters among them.
     */
    private Boolean agoraSwitch;
    private String appChannel;
    private double balance;
    /**
     * Read by both getCallPrice and getCallThreshold.
     */
    private double callPrice;
    private double charge;
    private int chargeInterval;
    private int displayMode;
    private int duration;
    private int exchangeCodeState;
    /**
     * Read by both getFreeCount and getReplyDateLimit.
     */
    private int freeCount;
    private int freeMessageLimit;
    private int freeTargetLimit;
    private int mode;
    private String pluginConfig;
    private List<String> popupList;
    private int popupSwitch;
    private double pricePerMinute;
    private int quickPayMode;
    private int rechargeState;
    /**
     * Declared boolean, so getUserId returns true or false and starts false.
     */
    private boolean userId;
    /**
     * Read by both getVipMode and getVipGuideMode.
     */
    private int vipMode;
    private int voiceCallMinutes;
    private double voiceCallPrice;
    /**
     * Read through hasPositiveCount.
     */
    private boolean positiveCount;
    private boolean allowed;
    private boolean auditMode;
    private boolean blocked;
    /**
     * Read by both isCommentHidden and isHideComment.
     */
    private boolean commentHidden;
    private boolean customNotifyEnabled;
    private boolean interactionHidden;
    private boolean listDisabled;
    private boolean payHidden;
    /**
     * Read by both isVip and isMale.
     */
    private boolean vip;
    /**
     * Read through summary(), which has no get prefix.
     */
    private int summary;
    /**
     * Shared by getAgreeDateCount/setAgreeDateCount and getDailyUsed/setDailyUsed: setDailyUsed(2)
     * makes getAgreeDateCount() return 2.
     */
    private int agreeDateCount;
    /**
     * Read by both getAgreeDateLimit and getDailyLimit.
     */
    private int agreeDateLimit;
    private int freeChatLimit;
    private int freeChatUsed;
    private int giftPromptMode;
    private boolean coverEnabled;
    /**
     * The seven prompt texts have getters only and are null until filled.
     */
    private String agreeDatePromptText;
    private String dateVipPromptText;
    private String defaultVipPromptText;
    private String giftPromptText;
    private String replyDatePromptText;
    private String tempPromptText;
    private String vipPromptText;
    private int demandStatus;
    private int demandId;
    /**
     * Read by both getFreeDateLimit and getFreeCreateDateNum.
     */
    private int freeDateLimit;
    /**
     * Shared by the CreateDateCount and CreatedDateCount accessor pairs.
     */
    private int createDateCount;
    private double createDatePrice;
    private double replyDatePrice;
    private int replyLimitLevel;
    private int freeReplyNum;

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getApplyCount() {
        return applyCount;
    }

    public void setApplyCount(int applyCount) {
        this.applyCount = applyCount;
    }

    public int getDailyCount() {
        return dailyCount;
    }

    public void setDailyCount(int dailyCount) {
        this.dailyCount = dailyCount;
    }

    public int getUsedCount() {
        return usedCount;
    }

    public void setUsedCount(int usedCount) {
        this.usedCount = usedCount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns enableFilter, the field setEnableFilter writes.
     */
    public boolean isFilterEnabled() {
        return enableFilter;
    }

    public void setEnableFilter(boolean enableFilter) {
        this.enableFilter = enableFilter;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMaxDistance(int maxDistance) {
        this.maxDistance = maxDistance;
    }

    public void setMinDistance(int minDistance) {
        this.minDistance = minDistance;
    }

    public void setStepPrice(double stepPrice) {
        this.stepPrice = stepPrice;
    }

    public void setBasePrice(double basePrice) {
        this.basePrice = basePrice;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public void setPageOffset(int pageOffset) {
        this.pageOffset = pageOffset;
    }

    public void setBaseCount(int baseCount) {
        this.baseCount = baseCount;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setShowAvatar(boolean showAvatar) {
        this.showAvatar = showAvatar;
    }

    public void setShowNickname(boolean showNickname) {
        this.showNickname = showNickname;
    }

    public void setShowAge(boolean showAge) {
        this.showAge = showAge;
    }

    public void setShowDistance(boolean showDistance) {
        this.showDistance = showDistance;
    }

    public void setShowOnline(boolean showOnline) {
        this.showOnline = showOnline;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public void setDefaultLevel(int defaultLevel) {
        this.defaultLevel = defaultLevel;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setAutoReply(boolean autoReply) {
        this.autoReply = autoReply;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setOptionIds(List<Integer> optionIds) {
        this.optionIds = optionIds;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    public void setTertiaryText(String tertiaryText) {
        this.tertiaryText = tertiaryText;
    }

    public void setQuaternaryText(String quaternaryText) {
        this.quaternaryText = quaternaryText;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    /**
     * May return null, since the field is boxed.
     */
    public Boolean getAgoraSwitch() {
        return agoraSwitch;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public double getBalance() {
        return balance;
    }

    public double getCallPrice() {
        return callPrice;
    }

    public double getCharge() {
        return charge;
    }

    public int getChargeInterval() {
        return chargeInterval;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public int getDuration() {
        return duration;
    }

    public int getExchangeCodeState() {
        return exchangeCodeState;
    }

    public int getFreeCount() {
        return freeCount;
    }

    public int getFreeMessageLimit() {
        return freeMessageLimit;
    }

    public int getFreeTargetLimit() {
        return freeTargetLimit;
    }

    public int getMode() {
        return mode;
    }

    public String getPluginConfig() {
        return pluginConfig;
    }

    public List<String> getPopupList() {
        return popupList;
    }

    public int getPopupSwitch() {
        return popupSwitch;
    }

    public double getPricePerMinute() {
        return pricePerMinute;
    }

    public int getQuickPayMode() {
        return quickPayMode;
    }

    public int getRechargeState() {
        return rechargeState;
    }

    /**
     * Returns the boolean userId field.
     */
    public boolean getUserId() {
        return userId;
    }

    public int getVipMode() {
        return vipMode;
    }

    public int getVoiceCallMinutes() {
        return voiceCallMinutes;
    }

    public double getVoiceCallPrice() {
        return voiceCallPrice;
    }

    public boolean hasPositiveCount() {
        return positiveCount;
    }

    public boolean isAllowed() {
        return allowed;
    }

    public boolean isAuditMode() {
        return auditMode;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public boolean isCommentHidden() {
        return commentHidden;
    }

    public boolean isCustomNotifyEnabled() {
        return customNotifyEnabled;
    }

    public boolean isInteractionHidden() {
        return interactionHidden;
    }

    public boolean isListDisabled() {
        return listDisabled;
    }

    public boolean isPayHidden() {
        return payHidden;
    }

    public boolean isVip() {
        return vip;
    }

    /**
     * Returns the int summary field.
     */
    public int summary() {
        return summary;
    }

    /**
     * Reads usedCount, as getUsedCount does, so setUsedCount(2) followed by getReplyDateCount()
     * gives 2.
     */
    public int getReplyDateCount() {
        return usedCount;
    }

    /**
     * Writes usedCount, overwriting any value set through setUsedCount.
     */
    public void setReplyDateCount(int usedCount) {
        this.usedCount = usedCount;
    }

    /**
     * Returns freeCount, the same value as getFreeCount.
     */
    public int getReplyDateLimit() {
        return freeCount;
    }

    /**
     * Returns vipMode, the same value as getVipMode.
     */
    public int getVipGuideMode() {
        return vipMode;
    }

    /**
     * Returns callPrice, the same value as getCallPrice.
     */
    public double getCallThreshold() {
        return callPrice;
    }

    /**
     * Returns vip, the same value as isVip.
     */
    public boolean isMale() {
        return vip;
    }

    /**
     * Returns commentHidden, the same value as isCommentHidden.
     */
    public boolean isHideComment() {
        return commentHidden;
    }

    /**
     * Returns applyCount, the same value as getApplyCount.
     */
    public int getJoinCount() {
        return applyCount;
    }

    public void setJoinCount(int applyCount) {
        this.applyCount = applyCount;
    }

    public int getAgreeDateCount() {
        return agreeDateCount;
    }

    /**
     * Returns agreeDateCount, not dailyCount.
     */
    public int getDailyUsed() {
        return agreeDateCount;
    }

    public void setAgreeDateCount(int agreeDateCount) {
        this.agreeDateCount = agreeDateCount;
    }

    /**
     * Writes agreeDateCount, as setAgreeDateCount does.
     */
    public void setDailyUsed(int agreeDateCount) {
        this.agreeDateCount = agreeDateCount;
    }

    public int getAgreeDateLimit() {
        return agreeDateLimit;
    }

    /**
     * Returns agreeDateLimit, the same value as getAgreeDateLimit.
     */
    public int getDailyLimit() {
        return agreeDateLimit;
    }

    public int getFreeChatLimit() {
        return freeChatLimit;
    }

    public int getFreeChatUsed() {
        return freeChatUsed;
    }

    /**
     * One of the four setters among the fields from agoraSwitch on; getFreeChatUsed reads the
     * value back.
     */
    public void setFreeChatUsed(int freeChatUsed) {
        this.freeChatUsed = freeChatUsed;
    }

    public int getGiftPromptMode() {
        return giftPromptMode;
    }

    public boolean isCoverEnabled() {
        return coverEnabled;
    }

    public String getAgreeDatePromptText() {
        return agreeDatePromptText;
    }

    public String getDateVipPromptText() {
        return dateVipPromptText;
    }

    public String getDefaultVipPromptText() {
        return defaultVipPromptText;
    }

    public String getGiftPromptText() {
        return giftPromptText;
    }

    public String getReplyDatePromptText() {
        return replyDatePromptText;
    }

    public String getTempPromptText() {
        return tempPromptText;
    }

    public String getVipPromptText() {
        return vipPromptText;
    }

    public int getDemandStatus() {
        return demandStatus;
    }

    public int getDemandId() {
        return demandId;
    }

    public int getFreeDateLimit() {
        return freeDateLimit;
    }

    /**
     * Returns freeDateLimit, the same value as getFreeDateLimit.
     */
    public int getFreeCreateDateNum() {
        return freeDateLimit;
    }

    public int getCreateDateCount() {
        return createDateCount;
    }

    /**
     * Returns createDateCount, as getCreateDateCount does.
     */
    public int getCreatedDateCount() {
        return createDateCount;
    }

    public void setCreateDateCount(int createDateCount) {
        this.createDateCount = createDateCount;
    }

    /**
     * Writes createDateCount, as setCreateDateCount does, so whichever of the two ran last wins.
     */
    public void setCreatedDateCount(int createDateCount) {
        this.createDateCount = createDateCount;
    }

    public double getCreateDatePrice() {
        return createDatePrice;
    }

    public double getReplyDatePrice() {
        return replyDatePrice;
    }

    public int getReplyLimitLevel() {
        return replyLimitLevel;
    }

    public int getFreeReplyNum() {
        return freeReplyNum;
    }

    /**
     * Stores freeReplyNum for getFreeReplyNum; no bounds are applied.
     */
    public void setFreeReplyNum(int freeReplyNum) {
        this.freeReplyNum = freeReplyNum;
    }
}
