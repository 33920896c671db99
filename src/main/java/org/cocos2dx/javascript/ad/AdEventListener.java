package org.cocos2dx.javascript.ad;

/**
 * 监听广告出现的事件
 */
public interface AdEventListener {
    // 关闭 Html 广告状态
    public void onAdClose(String platform, String adUnitId);

    // 加载广告
    public void onLoadReady(String platform, String adUnitId);

    // 广告加载失败
    public void onLoadFailed(String platform, String adUnitId);

    // 没有观看完广告
    public void onAdInterrupt(String platform, String adUnitId);

    // 看完整广告
    public void onRewardOk(String platform, String adUnitId);
}
