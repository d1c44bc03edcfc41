/*
 * Describes a group of payment types: a title, an icon resource, a key, optional tips and its
 * child options.
 */
package cn.pelderix.meetoftuhao.module.pay.model;

import java.util.ArrayList;
import java.util.List;

public class PayTypeGroup {

    public int type;
    public String title;
    public int iconRes;
    public String typeKey;
    public String tips;
    public List<PayTypeChild> children = new ArrayList<PayTypeChild>();

    public PayTypeGroup(int type, String title, int iconRes, String typeKey) {
        this.type = type;
        this.title = title;
        this.iconRes = iconRes;
        this.typeKey = typeKey;
    }

    /**
     * Returns the group itself so that children can be chained, as in
     * group.addChild(a).addChild(b).
     */
    public PayTypeGroup addChild(PayTypeChild child) {
        children.add(child);
        return this;
    }

    public void setDetail(String tips) {
        this.tips = tips;
    }
}
