/*
 * Holds one payment-type option under a group, identified only by an int type.
 */
package cn.pelderix.meetoftuhao.module.pay.model;

public class PayTypeChild {

    public int type;

    public PayTypeChild(int type) {
        this.type = type;
    }
}
