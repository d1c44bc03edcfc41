/*
 * Carries a mall jump request made of a jump type, a display name and a target id.
 */
package cn.pelderix.meetoftuhao.module.mall.bean;

public class JumpMall {

    public int jumpType;
    public String name;
    public Long targetId;

    public JumpMall(int jumpType, String name, Long targetId) {
        this.jumpType = jumpType;
        this.name = name;
        this.targetId = targetId;
    }
}
