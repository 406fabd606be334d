/*
 * Developer switches that let firmware updates be tested against local files by faking version
 * comparisons. Two master flags gate everything. isUpdateLastVersion lets the per-component Last
 * flags lower device-side versions and counters. isUpdateNewVersion lets the per-component New
 * flags make CommonUtil's comparison helpers return the local path whatever the versions say. All
 * flags are public static and start false, so every method passes values through unchanged until
 * code sets them.
 */
package cn.selnorex.presenter.util;

import cn.selnorex.ota.mode.OTAPathVersion;

public class DevelopUtil {

    //开发用固件升级功能：打开开关后使用本地固件版本和路径进行升级


    /**固件隐藏功能：设置之前固件版本和固件路径，用于设置本地固件升级*/
    public static boolean isUpdateLastVersion = false;
    /**固件隐藏功能：是否要修改最近升级前的图片版本*/
    public static boolean isUpdateLastPictureVersion = false;
    /**固件隐藏功能：是否要修改最近升级前的启动画面版本*/
    public static boolean isUpdateLastApolloVersion = false;
    /**固件隐藏功能：是否要修改最近升级前的触摸版本*/
    public static boolean isUpdateLastTouchVersion = false;
    /**固件隐藏功能：是否要修改最近升级前的心率版本*/
    public static boolean isUpdateLastHeartRateVersion = false;
    /**固件隐藏功能：是否要修改最近升级前的Nordic版本*/
    public static boolean isUpdateLastNordicVersion = false;
    /**固件隐藏功能：是否要修改最近升级前的体脂秤版本*/
    public static boolean isUpdateLastFreeScaleVersion = false;



    /**固件隐藏功能：设置最新的版本，如果某个版本没有需求更新，则把该版本最新版本的变量设置成true*/
    public static boolean isUpdateNewVersion = false;
    /**固件隐藏功能：是否要修改图片版本路径*/
    public static boolean isUpdateNewPictureVersion = false;
    /**固件隐藏功能：是否要修改启动画面版本路径*/
    public static boolean isUpdateNewApolloVersion = false;
    /**固件隐藏功能：是否要修改触摸版本路径*/
    public static boolean isUpdateNewTouchVersion = false;
    /**固件隐藏功能：是否要修改心率版本路径*/
    public static boolean isUpdateNewHeartRateVersion = false;
    /**固件隐藏功能：是否要修改Nordic版本路径*/
    public static boolean isUpdateNewNordicVersion = false;
    /**固件隐藏功能：是否要修改体脂秤版本路径*/
    public static boolean isUpdateNewFreeScaleVersion = false;


    /**
     * Mutates and returns the same object. With the master flag on, the picture version drops to
     * 0.1 and each other selected component to 0.0, so a later server comparison sees the device
     * as older.
     */
    public static OTAPathVersion updateLastVersion(OTAPathVersion otaPathVersion) {
        if (isUpdateLastVersion) {
            if (isUpdateLastPictureVersion) {
                otaPathVersion.pictureVersion = 0.1f;
            }
            if (isUpdateLastApolloVersion) {
                otaPathVersion.apolloVersion = 0.0f;
            }
            if (isUpdateLastTouchVersion) {
                otaPathVersion.touchPanelVersion = 0.0f;
            }
            if (isUpdateLastHeartRateVersion) {
                otaPathVersion.heartRateVersion = 0.0f;
            }
            if (isUpdateLastNordicVersion) {
                otaPathVersion.nordicVersion = 0.0f;
            }
            if (isUpdateLastFreeScaleVersion) {
                otaPathVersion.freeScaleVersion = 0.0f;
            }
        }

        return otaPathVersion;
    }

    /**
     * Each counter helper lowers a positive count by one only when both its component flag and the
     * master flag are on, so 3 becomes 2; 0 and negative counts pass through unchanged.
     */
    public static int updatePictureLastNum(int pictureNum) {
        if (isUpdateLastVersion && isUpdateLastPictureVersion && pictureNum > 0) {
            return pictureNum - 1;
        } else {
            return pictureNum;
        }
    }

    public static int updateApolloLastNum(int apolloNum) {
        if (isUpdateLastVersion && isUpdateLastApolloVersion && apolloNum > 0) {
            return apolloNum - 1;
        } else {
            return apolloNum;
        }
    }

    public static int updateTouchLastNum(int touchNum) {
        if (isUpdateLastVersion && isUpdateLastTouchVersion && touchNum > 0) {
            return touchNum - 1;
        } else {
            return touchNum;
        }
    }

    public static int updateNordicLastNum(int nordicNum) {
        if (isUpdateLastVersion && isUpdateLastNordicVersion && nordicNum > 0) {
            return nordicNum - 1;
        } else {
            return nordicNum;
        }
    }

    public static int updateFreeScaleLastNum(int freeScaleNum) {
        if (isUpdateLastVersion && isUpdateLastFreeScaleVersion && freeScaleNum > 0) {
            return freeScaleNum - 1;
        } else {
            return freeScaleNum;
        }
    }

    public static int updateHeartRateLastNum(int heartRateNum) {
        if (isUpdateLastVersion && isUpdateLastHeartRateVersion && heartRateNum > 0) {
            return heartRateNum - 1;
        } else {
            return heartRateNum;
        }

    }




    /**
     * Each New path helper needs both the master flag and its component flag. checkIsNeedUpdate
     * and checkApolloIsNeedUpdate use the result to return the local path even when the versions
     * are equal or the device is newer.
     */
    public static boolean updateApolloNewPath() {
        return isUpdateNewVersion && isUpdateNewApolloVersion;
    }

    public static boolean updatePictureNewPath() {
        return isUpdateNewVersion && isUpdateNewPictureVersion;
    }

    public static boolean updateTouchNewPath() {
        return isUpdateNewVersion && isUpdateNewTouchVersion;
    }

    public static boolean updateNordicNewPath() {
        return isUpdateNewVersion && isUpdateNewNordicVersion;
    }

    public static boolean updateHeartRateNewPath() {
        return isUpdateNewVersion && isUpdateNewHeartRateVersion;
    }

    public static boolean updateFreeScaleNewPath() {
        return isUpdateNewVersion && isUpdateNewFreeScaleVersion;
    }



}
