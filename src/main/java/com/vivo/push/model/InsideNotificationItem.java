/*
 * Adds one flag to the app-facing message: whether big pictures may load over mobile data. The two
 * clear methods null the picture URLs through the inherited setters.
 */
package com.vivo.push.model;

/**
 * 推送下发的通知内容: 交给应用的消息, 加上大图的显示规则.
 */
public class InsideNotificationItem extends UPSNotificationMessage {
    private boolean showBigPicOnMobileNet;

    public boolean isShowBigPicOnMobileNet() { return this.showBigPicOnMobileNet; }
    public void setShowBigPicOnMobileNet(boolean show) { this.showBigPicOnMobileNet = show; }
    public void clearCoverUrl() { setCoverUrl(null); }
    public void clearPurePicUrl() { setPurePicUrl(null); }
}
