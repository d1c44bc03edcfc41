package cn.pelderix.meetoftuhao.module.base.presenter;

/**
 * 首页视图（由首页Fragment实现）
 */
public interface HomeView {
}
