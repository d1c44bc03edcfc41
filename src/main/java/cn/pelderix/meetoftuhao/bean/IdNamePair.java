/*
 * Pairs a public string id with a second string that setName writes and getImageUrl reads.
 */
package cn.pelderix.meetoftuhao.bean;

public class IdNamePair {

    public String id;
    private String imageUrl;

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setName(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
