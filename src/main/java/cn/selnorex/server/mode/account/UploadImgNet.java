/*
 * Holds the icon URL string returned by the upload.
 */
package cn.selnorex.server.mode.account;

import cn.selnorex.server.mode.base.BaseResponse;

/**
 *上传头像返回结果
 */
public class UploadImgNet extends BaseResponse {
    public String iconUrl;
}
