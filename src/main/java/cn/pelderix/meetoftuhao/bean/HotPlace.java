/*
 * Represents a popular place with its description, counters, distance, like flag, owner user and
 * list of participant users. Each accessor reads or writes one field. The praise and like aliases
 * share the praised flag, and setPraiseUsers replaces the same participants list that
 * setParticipants does.
 */
package cn.pelderix.meetoftuhao.bean;

import java.util.List;

public class HotPlace {

    private long id;
    private String name;
    private String address;
    private String imageUrl;
    /**
     * Read back through getIntroduction.
     */
    private String description;
    /**
     * praiseCount, commentCount and distance have setters only.
     */
    private int praiseCount;
    private int commentCount;
    private double distance;
    private boolean praised;
    /**
     * Stored as passed, and getParticipants returns that same reference, so edits made through
     * either side are shared.
     */
    private List<User> participants;
    private User user;
    /**
     * Kept apart from participants and not derived from the list size, so the two can disagree
     * unless both are set together.
     */
    private int participantCount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIntroduction() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public boolean isLiked() {
        return praised;
    }

    public void setPraised(boolean praised) {
        this.praised = praised;
    }

    public void setLiked(boolean praised) {
        this.praised = praised;
    }

    public List<User> getParticipants() {
        return participants;
    }

    public void setParticipants(List<User> participants) {
        this.participants = participants;
    }

    public void setPraiseUsers(List<User> participants) {
        this.participants = participants;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getParticipantCount() {
        return participantCount;
    }

    public void setParticipantCount(int participantCount) {
        this.participantCount = participantCount;
    }
}
