/*
 * Privilege entry holding an icon, a title and a list of item strings.
 */
package cn.pelderix.meetoftuhao.bean;

import java.util.List;

public class Privileges {

    private String icon;
    private List<String> items;
    private String title;

    /**
     * getIconUrl returns icon, and getContents returns the items list reference as setItems stored
     * it.
     */
    public String getIconUrl() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<String> getContents() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
