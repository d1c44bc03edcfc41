/*
 * Holds an integer id, a name and a description written through setters; the name and description
 * are read back through getters.
 */
package cn.pelderix.meetoftuhao.bean;

public class PhoneBillName {

    private int id;
    private String name;
    private String description;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
