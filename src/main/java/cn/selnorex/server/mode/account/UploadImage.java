package cn.selnorex.server.mode.account;

import cn.selnorex.server.mode.base.BaseRequest;

/**
 * The avatar as base64 text, with its file suffix ("jpg", "png").
 */
public class UploadImage extends BaseRequest {
    public int userInfoId;
    public String image;
    public String imageSuffix;

    public UploadImage(int userInfoId, String image, String imageSuffix) {
        this.userInfoId = userInfoId;
        this.image = image;
        this.imageSuffix = imageSuffix;
    }
}
