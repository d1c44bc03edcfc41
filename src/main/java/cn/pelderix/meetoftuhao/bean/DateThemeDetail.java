/*
 * Holds the detail of one date theme as plain mutable state: text, place, coordinates, counters,
 * status flags, content sections and participant users. Each accessor reads or writes one field
 * with no checks. Lists are stored and returned as the same reference, not copied. Several getters
 * and setters carry names that differ from the field they touch, so the field named in each method
 * body is the one to trust.
 */
package cn.pelderix.meetoftuhao.bean;

import java.util.List;

public class DateThemeDetail {

    private String title;
    private String content;
    /**
     * Latitude and longitude are boxed, so they stay null until set, unlike the primitive
     * distance, which starts at 0.0.
     */
    private Double latitude;
    private Double longitude;
    private String coverUrl;
    private String placeName;
    private Long themeId;
    private String city;
    private String address;
    private int joinCount;
    private int inviteCount;
    private boolean recommended;
    private long createTime;
    private double distance;
    private boolean reported;
    private boolean commented;
    private boolean confirmed;
    private long duration;
    private List<LongContentSection> sections;
    private int sortOrder;
    private boolean liked;
    private List<User> participants;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    /**
     * Returns coverUrl, the value written by setCoverUrl; it is the only getter for that field.
     */
    public String getImageUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    /**
     * Returns themeId, the value written by setThemeId; it is null until that setter runs.
     */
    public Long getId() {
        return themeId;
    }

    public void setThemeId(Long themeId) {
        this.themeId = themeId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns joinCount widened from int to long, so a joinCount of 12 comes back as 12L.
     */
    public long getTotal() {
        return joinCount;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }

    public void setInviteCount(int inviteCount) {
        this.inviteCount = inviteCount;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public void setCommented(boolean commented) {
        this.commented = commented;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Returns the same list reference passed to setSections, or null if it was never set.
     */
    public List<LongContentSection> getSections() {
        return sections;
    }

    public void setSections(List<LongContentSection> sections) {
        this.sections = sections;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up here; the list is
     * written through setJoinedUsers.
     */
    public List<User> getParticipants() {
        return participants;
    }

    /**
     * Stores the given list in participants, the field read back by getParticipants.
     */
    public void setJoinedUsers(List<User> participants) {
        this.participants = participants;
    }
}
