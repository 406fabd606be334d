/*
 * Helpers for saving bitmaps and for picking the time readings that agree most. compressBitmap
 * scales a bitmap and writes it out through saveBitmap. findTheBestHourMinute groups readings by
 * hour angle and keeps the largest group, then groups those by minute angle and keeps the largest
 * again.
 */
package cn.selnorex;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Base64;

import cn.selnorex.mode.AngleClassification;
import cn.selnorex.mode.TimeAnalysisResult;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Utils {

    private static String TAG = "Utils";

    /**
     * Byte 转成 Base64的Str
     *
     * @param input 数组
     * @return Base64字符串，失败时为null
     */
    private static String byte2Base64(byte[] input) {
        try {
            return Base64.encodeToString(input, android.util.Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 保存Bitmap
     *
     * @param bitmap Bitmap
     */
    private static void saveBitmap(Bitmap bitmap, String dataName) {
        LogUtil.i(TAG, "保存图片");
        // Any existing file is deleted first. Write errors are logged and swallowed, so a failed
        // save raises nothing for the caller.
        File f = new File(dataName);
        if (f.exists() == true) //检查文件是否已存在，如果已存在则删除
        {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            // Always writes JPEG at quality 100, whatever the file name's extension.
            bitmap.compress(Bitmap.CompressFormat.JPEG,
                    100, out);
            out.flush();
            out.close();
            LogUtil.i(TAG, "保存成功");
        } catch (Exception e) {
            LogUtil.i(TAG, "保存失败");
            e.printStackTrace();
        }
    }

    /**
     * 将图片按照某个比例进行缩放
     *
     * @param scale     缩放比例
     * @param bitmap    原图
     * @param scalePath 缩放后的存储路径
     */
    public static void compressBitmap(float scale, Bitmap bitmap, String scalePath) {
        Matrix matrix = new Matrix();
        // Both axes are scaled equally, so 0.5 on an 800x600 bitmap gives 400x300, and the filter
        // flag passed to createBitmap smooths the result.
        matrix.setScale(scale, scale);
        Bitmap mBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        saveBitmap(mBitmap, scalePath);
        // createBitmap can return the source itself when nothing changes, so only a distinct copy
        // is recycled and the caller's bitmap stays usable.
        if(mBitmap != null && mBitmap != bitmap && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
    }

    /**
     * Greedy grouping: each result joins the first group whose running average is within 2° of its
     * hour or minute angle, or else starts a new group. The results of the group with the most
     * members are returned. The input must not be empty, because the first group is read without a
     * check.
     */
    private static List<TimeAnalysisResult> findTheBest(List<TimeAnalysisResult> timeAnalysisResultList, boolean isHour) {
        List<AngleClassification> angleClassificationList = new ArrayList<AngleClassification>();

        for (TimeAnalysisResult timeAnalysisResult : timeAnalysisResultList) {
            if (angleClassificationList.size() == 0) {
                angleClassificationList.add(new AngleClassification(isHour ? timeAnalysisResult.hourAngle : timeAnalysisResult.minuteAngle, timeAnalysisResult));
                continue;
            }

            boolean isAngleClassificationExist = false;
            for (AngleClassification angleClassification : angleClassificationList) {
                // Truncating to int lets any gap below 2.0 pass; for example, 1.9 becomes 1.
                int diff = (int) Math.abs(angleClassification.avgAngle - (isHour ? timeAnalysisResult.hourAngle : timeAnalysisResult.minuteAngle));
                if (diff < 2) {
                    angleClassification.count++;
                    angleClassification.totalAngle += (isHour ? timeAnalysisResult.hourAngle : timeAnalysisResult.minuteAngle);
                    // The mean is recomputed so that later results are compared with the group's
                    // current average.
                    angleClassification.avgAngle = angleClassification.totalAngle / ((double) angleClassification.count);
                    angleClassification.resultList.add(timeAnalysisResult);
                    isAngleClassificationExist = true;
                    break;
                }
            }
            if (!isAngleClassificationExist) {
                angleClassificationList.add(new AngleClassification(isHour ? timeAnalysisResult.hourAngle : timeAnalysisResult.minuteAngle, timeAnalysisResult));
            }
        }

        List<TimeAnalysisResult> bestHourOrMinuteResultList = angleClassificationList.get(0).resultList;
        if (angleClassificationList.size() > 1) {
            // Sorts by count, largest first. Collections.sort is stable, so among equal counts the
            // group created first wins. With minute angles 30, 31 and 45, 31 joins the group of 30
            // and 45 starts its own, so the group of 30 is returned.
            Collections.sort(angleClassificationList, new Comparator<AngleClassification>() {
                @Override
                public int compare(AngleClassification lhs, AngleClassification rhs) {
                    return rhs.count - lhs.count;
                }
            });

            bestHourOrMinuteResultList = angleClassificationList.get(0).resultList;
        }

        return bestHourOrMinuteResultList;
    }

    public static List<TimeAnalysisResult> findTheBestHourMinute(List<TimeAnalysisResult> timeAnalysisResultList) {
        // The hour pass runs first, so the minute pass sees only readings from the best hour
        // group. With readings (30,10), (30,50) and (90,50), the hour pass keeps the two 30°
        // readings; their minutes then tie one to one, and the group of 10, created first, wins.
        return findTheBest(findTheBest(timeAnalysisResultList, true), false);
    }
}
