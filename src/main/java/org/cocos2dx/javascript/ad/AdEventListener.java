package org.cocos2dx.javascript.ad;

/**
 * 监听广告出现的事件
 */
public interface AdEventListener {
    // 关闭 Html 广告状态
    public void onAdClose(String id, String htmlState);

    // 加载广告
    public void onLoadReady(String id, String htmlState);

    // 广告加载失败
    public void onLoadFailed(String id, String htmlState);

    // 没有观看完广告
    public void onAdInterrupt(String id, String htmlState);

    // 看完整广告
    public void onRewardOk(String id, String htmlState);
}
