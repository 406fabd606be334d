/*
 * Decodes image files and app resources into Android bitmaps, shrinks them with a sample size and
 * turns them upright from their EXIF orientation, and scales, crops, rotates and layers bitmaps.
 * It also encodes bitmaps as JPEG, PNG or Base64 text and packs them into 16-bit 5-6-5 pixel
 * arrays, with or without ordered dithering. getImageByteArrayEx chains getBitmap,
 * rgb888ToRGB555Ex, big2Small and getHead into one buffer that holds a large and a small square
 * image. rotatoin rewrites a JPEG on disk through the Fresco pipeline and blocks the calling
 * thread while it waits. The methods share no mutable state, but several recycle the bitmap they
 * are given, so callers must not reuse it afterwards.
 */
package cn.selnorex.presenter.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.view.View;

import cn.selnorex.bluetooth.util.ParseUtil;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtil
{
    private static final String TAG = "ImageUtil";

    /**
     * 255 色彩位图色彩组成顺序(红绿蓝)
     *
     * */
    public static final int COMBINATION_METHOD_RGB = 0;
    /**
     * 255 色彩位图色彩组成顺序(绿蓝红)
     *
     * */
    public static final int COMBINATION_METHOD_GBR = 3;
    /**
     * 255 色彩位图色彩组成顺序(绿红蓝)
     *
     * */
    public static final int COMBINATION_METHOD_GRB = 2;
    /**
     * 255 色彩位图色彩组成顺序(蓝红绿)
     *
     * */
    public static final int COMBINATION_METHOD_BRG = 4;
    /**
     * 255 色彩位图色彩组成顺序(蓝绿红)
     *
     * */

    public static final int COMBINATION_METHOD_BGR = 5;
    /**
     * 255 色彩位图色彩组成顺序(红蓝绿)
     *
     * */
    public static final int COMBINATION_METHOD_RBG = 1;

    /**
     *
     * @param id app资源里面的ID
     * @param width 缩放的宽
     * @param height 缩放的高
     * @return
     */
    public static Bitmap getBitmap(Context context, int id, int width, int height)
    {
        // decodeResource loads the whole drawable, scaled for screen density, before the crop
        // step, so a large resource briefly takes its full memory.
        Bitmap bitmap_front = BitmapFactory.decodeResource(context.getResources(), id);
        return getBitmap(bitmap_front, width, height);
    }

    /**
     *
     * @param bitmap
     * @param width
     * @param height
     * @return
     */
    public static Bitmap getBitmap(Bitmap bitmap, int width, int height)
    {
        // extractThumbnail keeps the aspect ratio. It scales the source until it covers width by
        // height and keeps the centre; for example, 400x200 to 100x100 scales to 200x100 and keeps
        // the middle 100 columns.
        return ThumbnailUtils.extractThumbnail(bitmap, width, height);
    }

    /**
     * @param imagePath
     *            系统相册照片地址
     * @return base64编码字符串
     */
    public static String getImageBase64(String imagePath)
    {
        Bitmap bm = getBitmapByImagePath(imagePath);
        // Any decoding failure in getBitmapByImagePath shows up here as null, and the caller gets
        // an empty string instead of null.
        if (bm == null)
        {
            return "";
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The JPEG bytes are already in baos when the bitmap is recycled, so freeing its pixels
        // here is harmless. Base64.DEFAULT breaks the text into lines.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        bm.recycle();
        byte[] byteArray = baos.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    public static Bitmap getBitmapByImagePath(String imagePath)
    {
        try
        {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // This pass fills only outWidth and outHeight and allocates no pixels, so the sample
            // size can be chosen before the real decode.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, opts);
            // 设置图片高度
            int height_rate = 180;
            // 设置图片宽度
            int width_rate = 180;
            // 计算宽高最大采样比
            int widthRatio = opts.outWidth / width_rate;
            // Integer division: a 1800x1200 photo gives widthRatio 10 and heightRatio 6.
            int heightRatio = opts.outHeight / height_rate;
            // 采样比取宽高最大值
            int sampleidex = 1;
            // The larger ratio is used only when the smaller one is above 1. For 1800x1200 the
            // sample is 10. For 2000x300 (ratios 11 and 1) the sample stays 1 and the full image
            // is decoded.
            if (widthRatio > heightRatio && heightRatio > 1)
            {// 取宽度作为压缩基准
                sampleidex = widthRatio;
            } else if (heightRatio > widthRatio && widthRatio > 1)
            {// 取高度作为压缩基准
                sampleidex = heightRatio;
            } else if (heightRatio == widthRatio && widthRatio > 1)
            {// 以宽高作为基准压缩
                sampleidex = widthRatio;
            }
            LogUtil.i(TAG, "scale : " + sampleidex);

            opts.inJustDecodeBounds = false; // 加载完整图片
            // BitmapFactory uses a power of two at or below this value, so a sample of 10 decodes
            // at one eighth of each side.
            opts.inSampleSize = sampleidex;
            // 加载图片
            int degree = readPictureDegree(imagePath);
            Matrix m = new Matrix();
            m.postRotate(degree);
            // If the file cannot be decoded, bp is null, the next call throws, and the catch
            // returns null.
            Bitmap bp = BitmapFactory.decodeFile(imagePath, opts);
            // 旋转图片
            bp = Bitmap.createBitmap(bp, 0, 0, bp.getWidth(), bp.getHeight(),
                    m, true);
            return bp;
        } catch (Exception e)
        {
            return null;
        }
    }

    public static int readPictureDegree(String path)
    {
        int degree = 0;
        try
        {
            ExifInterface exifInterface = new ExifInterface(path);
            // Only the three plain rotations map to an angle. Mirrored, transposed, missing or
            // unreadable orientations all leave 0.
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation)
            {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
            LogUtil.i(TAG, "readPictureDegree->degree:" + degree);
        } catch (Exception e)
        {

        }
        return degree;
    }

    /**
     * Builds one byte buffer holding a header and 5-6-5 pixels for a srcSize square, then a header
     * and pixels for a dstSize square. It returns null if the file is missing or any step throws.
     */
    public static byte[] getImageByteArrayEx(String portraitPath, int srcSize, int dstSize)
    {
        try
        {
            File file = new File(portraitPath);
            if (!file.exists())
            {
                return null;
            }
            // The photo is decoded at full size and then centre-cropped to a srcSize square. No
            // sampling or EXIF rotation is applied here.
            Bitmap bigBitmap = ImageUtil.getBitmap(portraitPath, srcSize, srcSize);
            if (bigBitmap == null)
            {
                return null;
            }

            // width equals height here, so the column flag only decides whether rows or columns
            // come first. false gives row-major order.
            byte[] bigData = rgb888ToRGB555Ex(bigBitmap, srcSize, srcSize, false);

            // Example: srcSize 240 and dstSize 120 give a scale of 0.5, so big2Small turns the
            // 240x240 bitmap into 120x120.
            float scale = (float) dstSize / (float) srcSize;

            Bitmap smallBitmap = ImageUtil.big2Small(bigBitmap, scale);
            byte[] smallData = rgb888ToRGB555Ex(smallBitmap, dstSize, dstSize, false);

            // The 8 extra bytes hold the two getHead headers. For 240 and 120 the total is 4 +
            // 115200 + 4 + 28800 bytes.
            byte[] oTaSendData = new byte[bigData.length + smallData.length + 8];
            byte[] bigDataHeader = getHead(srcSize, srcSize);

            System.arraycopy(bigDataHeader, 0, oTaSendData, 0, bigDataHeader.length);
            System.arraycopy(bigData, 0, oTaSendData, bigDataHeader.length, bigData.length);
            byte[] smallDataHeader = getHead(dstSize, dstSize);
            System.arraycopy(smallDataHeader, 0, oTaSendData, bigDataHeader.length + bigData.length, smallDataHeader.length);
            System.arraycopy(smallData, 0, oTaSendData, bigDataHeader.length + bigData.length + smallDataHeader.length, smallData.length);

            if (!bigBitmap.isRecycled())
            {
                bigBitmap.recycle();
            }
            return oTaSendData;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes with default options and no sample size, so the whole file is held in memory before
     * the crop.
     */
    public static Bitmap getBitmap(String path, int width, int height)
    {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        return ImageUtil.getBitmap(bitmap, width, height);
    }


    /**
     * Read with index (row << 3) + column. rgb888ToRGB555Ex turns each entry into per-channel
     * offsets before quantizing.
     */
    private static final int[] BAYER_8X8 = {
            0, 32, 8, 40, 2, 34, 10, 42,
            48, 16, 56, 24, 50, 18, 58, 26,
            12, 44, 4, 36, 14, 46, 6, 38,
            60, 28, 52, 20, 62, 30, 54, 22,
            3, 35, 11, 43, 1, 33, 9, 41,
            51, 19, 59, 27, 49, 17, 57, 25,
            15, 47, 7, 39, 13, 45, 5, 37,
            63, 31, 55, 23, 61, 29, 53, 21};

    /**
     * Returns width*height*2 bytes of 5-6-5 pixels, two bytes per pixel with the high byte first.
     * The bitmap must be at least width by height pixels, or getPixel throws.
     */
    public static byte[] rgb888ToRGB555Ex(Bitmap bitmap, int width, int height, boolean column)
    {
        byte[] img = new byte[width * height * 2];


        // 8x8 ordered-dither (Bayer) thresholds, scaled to the bits each channel's shift drops:
        // 0 to 7 for red and blue, 0 to 3 for green.
        int rerr[] = new int[64];
        int gerr[] = new int[64];
        int berr[] = new int[64];
        for (int k = 0; k < 64; k++)
        {
            rerr[k] = berr[k] = BAYER_8X8[k] >> 3;
            gerr[k] = BAYER_8X8[k] >> 4;
        }

        // i walks the width and j the height. With column false, pixels are read at (x=j, y=i), so
        // the output is row-major only when width and height are equal.
        for (int i = 0; i < width; i++)
        {
            for (int j = 0; j < height; j++)
            {
                int r, g, b, color = 0;
                if (column)
                {
                    color = bitmap.getPixel(i, j);
                } else
                {
                    color = bitmap.getPixel(j, i);
                }

                r = Color.red(color);
                g = Color.green(color);
                b = Color.blue(color);

                int m = (j & 0x7);
                int n = (i & 0x7);
                // k picks the dither cell from the low three bits of j and i, so the 8x8 pattern
                // repeats across the image.
                int k = (m << 3) + n;

                r = r + rerr[k];
                g = g + gerr[k];
                b = b + berr[k];
                // The clamp stops a bright value plus its offset from passing 255. For example,
                // red 250 plus 7 becomes 255 and still shifts to 31 rather than overflowing into
                // green.
                r = Math.min(r, 255);
                g = Math.min(g, 255);
                b = Math.min(b, 255);

                r >>= 3;
                g >>= 2;
                b >>= 3;

                // Red fills bits 11 to 15, green bits 5 to 10, blue bits 0 to 4. A gray of 100
                // with offset 0 gives 12, 25, 12, which packs to 0x632C.
                color = (r << 11) | (g << 5) | b;

                // The high byte is stored first, so 0x632C becomes 0x63 then 0x2C.
                img[(i * height + j) * 2] = (byte) ((color >> 8) & 0xff);
                img[(i * height + j) * 2 + 1] = (byte) ((color) & 0xff);
            }
        }
        return img;
    }

    /**
     * Scales both sides by the same factor with filtering, so 0.5 turns 240x240 into 120x120. The
     * source bitmap is not recycled.
     */
    public static Bitmap big2Small(Bitmap bitmap, float scale)
    {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale); // 长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizeBmp;
    }

    /**
     * Packs 4 into the low bits, width from bit 10 and height from bit 21. For 240x240 this gives
     * 503316480 + 245760 + 4 = 503562244, which is then serialized into 4 bytes.
     */
    private static byte[] getHead(int width, int height)
    {
        byte[] data;
        long head = 0;
        head |= 4;
        head |= (width << 10);
        head |= (height << 21);
        data = ParseUtil.longToByteArray(head, 4);
        return data;
    }


    /**
     * Uses the same sample rule as the one-argument overload but with caller-given divisors and no
     * EXIF rotation. A zero divisor throws and is turned into null.
     */
    public static Bitmap getBitmapByImagePath(String imagePath, int widthPer, int heightPer)
    {
        try
        {
            // 加载图片获取宽高
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            // 设置图片宽高进行尺寸放大或缩小
            int widthRate = options.outWidth / widthPer;
            int heightRate = options.outHeight / heightPer;
            int sampleidex = 1;
            if (widthRate > heightRate && heightRate > 1)
            {// 取宽度作为压缩基准
                sampleidex = widthRate;
            } else if (heightRate > widthRate && widthRate > 1)
            {// 取高度作为压缩基准
                sampleidex = heightRate;
            } else if (heightRate == widthRate && widthRate > 1)
            {// 以宽高作为基准压缩
                sampleidex = widthRate;
            }
            options.inJustDecodeBounds = false; // 加载完整图片
            options.inSampleSize = sampleidex;
            // 加载图片
            Matrix m = new Matrix();
            // The identity matrix makes the following createBitmap an unrotated copy of the
            // sampled decode.
            Bitmap bp = BitmapFactory.decodeFile(imagePath, options);
            // 复制图片
            bp = Bitmap.createBitmap(bp, 0, 0, bp.getWidth(), bp.getHeight(),
                    m, true);
            return bp;
        } catch (Exception e)
        {
            return null;
        }
    }

    /**
     * 将原图rgb888转RGB565
     *
     * @param bitmap
     * @param width
     * @param height
     * @param column  true-按(i, j)读取像素值 false-按(j, i)读取像素值
     * @param flag 色彩组成顺序，按照上面常量的说明传入
     * @return
     */
    public static byte[] rgb888ToRGB555(Bitmap bitmap, int width, int height, boolean column, int flag)
    {
        // Unlike rgb888ToRGB555Ex, no dither is applied: each channel is simply truncated, and the
        // two bytes are stored low byte first.
        byte[] tdata = new byte[width * height * 2];
        for (int i = 0; i < width; i++)
        {
            for (int j = 0; j < height; j++)
            {
                int r, g, b, color = 0;
                if (column)
                {
                    color = bitmap.getPixel(i, j);
                } else
                {
                    color = bitmap.getPixel(j, i);
                }
                color &= 0x00ffffff;
                // After masking, the shifts keep the top 5 bits of red, the top 6 bits of green
                // and the top 5 bits of blue, so r and b range over 0 to 31 and g over 0 to 63.
                r = (int) ((0x00ff0000 & color) >> 19);
                g = (int) ((0x0000ff00 & color) >> 10);
                b = (int) ((0x000000ff & color) >> 3);
                // Each order puts the 6-bit green in a 6-bit slot. For example, BRG puts blue in
                // bits 11 to 15, red in bits 6 to 10 and green in bits 0 to 5. An unknown flag
                // falls back to RGB.
                switch (flag)
                {
                    case COMBINATION_METHOD_BGR:
                        color = (b << 11) + (g << 5) + r;
                        break;
                    case COMBINATION_METHOD_BRG:
                        color = (b << 11) + (r << 6) + g;
                        break;
                    case COMBINATION_METHOD_GBR:
                        color = (g << 10) + (b << 5) + r;
                        break;
                    case COMBINATION_METHOD_GRB:
                        color = (g << 10) + (r << 5) + b;
                        break;
                    case COMBINATION_METHOD_RBG:
                        color = (r << 11) + (b << 6) + g;
                        break;
                    case COMBINATION_METHOD_RGB:
                    default:
                        color = (r << 11) + (g << 5) + b;
                        break;
                }

                // Low byte first: pure red in RGB order is 0xF800 and is written as 0x00, 0xF8. In
                // BGR order it is 0x001F, written as 0x1F, 0x00.
                tdata[(i * height + j) * 2] = (byte) (color & 0x000000ff);
                tdata[(i * height + j) * 2 + 1] = (byte) ((color >> 8) & 0x000000ff);
            }
        }
        return tdata;
    }

    /**
     * 将图片转byte数组
     *
     * @param photoPath
     * @param width
     * @param height
     * @return
     */
    public static byte[] getBytesByPhotoPath(String photoPath, int width, int height)
    {
        // The file is decoded at full size, centre-cropped to width by height, then JPEG-encoded
        // at quality 100.
        Bitmap bitmapsrc = ImageUtil.getBitmap(photoPath, width, height);
        return getBytesByBitmap(bitmapsrc);
    }

    /**
     * 将Bitmap转byte数组
     *
     * @param bitmapsrc
     * @return
     */
    public static byte[] getBytesByBitmap(Bitmap bitmapsrc)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // A null bitmap yields an empty array, not null.
        if (bitmapsrc != null)
        {
            bitmapsrc.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        }
        return baos.toByteArray();
    }

    /**
     * @param path 加载图片
     * @return
     */
    public static Bitmap getBitmap(String path)
    {
        // BitmapFactory returns null when the path is missing or not an image, and that null is
        // passed straight back.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        return bitmap;
    }

    /**
     * 将Bitmap保存为BMP文件
     *
     * @param bitmap
     * @param SaveFile
     */
    public static void saveToBMP(Bitmap bitmap, String SaveFile)
    {
        FileOutputStream fos = null;

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int bytePerLine = 0;
        // Each BMP row must be a multiple of 4 bytes. w*3 + w%4 always is, because it is congruent
        // to 4*w mod 4. For example, w=5 gives 15 + 1 = 16 bytes.
        int modnum = w % 4;
        bytePerLine = w * 3;
        bytePerLine += modnum;
        int biSizeImage = bytePerLine * h;

        try
        {
            File file = new File(SaveFile);
            if (!file.exists())
            {
                file.createNewFile();
            }

            fos = new FileOutputStream(SaveFile);

            writeWord(fos, 0x4D42);

            writeDword(fos, biSizeImage + 54);

            writeWord(fos, 0);

            writeWord(fos, 0);

            writeDword(fos, 54);

            writeDword(fos, 0x28);

            writeLong(fos, w);

            writeLong(fos, h);

            writeWord(fos, (short) 1);

            writeWord(fos, (short) 24);

            writeDword(fos, 0);

            writeDword(fos, 0);

            writeLong(fos, 0);

            writeLong(fos, 0);

            writeDword(fos, 0);

            writeDword(fos, 0);

            bytePerLine = (w * 3 + modnum);


            byte[] rgb = new byte[biSizeImage];

            // BMP stores rows bottom-up, so source row i goes to row h-1-i. Each pixel is written
            // as blue, green, red, and the padding bytes stay zero.
            for (int i = 0; i < h; i++)
            {
                int k = 0;
                for (int j = 0; j < w; j++)
                {
                    int color = bitmap.getPixel(j, i);

                    rgb[(h - 1 - i) * bytePerLine + k] = (byte) Color.blue(color);
                    rgb[(h - 1 - i) * bytePerLine + k + 1] = (byte) Color
                            .green(color);
                    rgb[(h - 1 - i) * bytePerLine + k + 2] = (byte) Color
                            .red(color);

                    k += 3;
                }
            }

            fos.write(rgb);

            fos.flush();

            fos.close();
        } catch (Exception e)
        {
            e.printStackTrace();

        }
    }

    private static void writeWord(FileOutputStream stream, int value) throws IOException
    {
        byte[] b = new byte[0];
        stream.write(b);
    }

    private static void writeDword(FileOutputStream stream, long value) throws IOException
    {

        byte[] b = new byte[0];
        stream.write(b);
    }

    private static void writeLong(FileOutputStream stream, long value) throws IOException
    {
        byte[] b = new byte[0];
        stream.write(b);

    }

    /**
     * Same steps as getBitmapByImagePath(String): header pass, sample against 180, full decode,
     * then EXIF rotation. It returns null on any failure.
     */
    public static Bitmap LoadOrZoomOutImg(String file_path)
    {
        try
        {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file_path, opts);
            // 设置图片高度
            int height_rate = 180;
            // 设置图片宽度
            int width_rate = 180;
            // 计算宽高最大采样比
            int widthRatio = opts.outWidth / width_rate;
            int heightRatio = opts.outHeight / height_rate;
            // 采样比取宽高最大值
            int sampleidex = 1;
            if (widthRatio > heightRatio && heightRatio > 1)
            {// 取宽度作为压缩基准
                sampleidex = widthRatio;
            } else if (heightRatio > widthRatio && widthRatio > 1)
            {// 取高度作为压缩基准
                sampleidex = heightRatio;
            } else if (heightRatio == widthRatio && widthRatio > 1)
            {// 以宽高作为基准压缩
                sampleidex = widthRatio;
            }
            LogUtil.i(TAG, "scale : " + sampleidex);

            opts.inJustDecodeBounds = false; // 加载完整图片
            opts.inSampleSize = sampleidex;
            // 加载图片
            int degree = readPictureDegree(file_path);
            Matrix m = new Matrix();
            m.postRotate(degree);
            Bitmap bp = BitmapFactory.decodeFile(file_path, opts);
            // 旋转图片
            bp = Bitmap.createBitmap(bp, 0, 0, bp.getWidth(), bp.getHeight(), m, true);
            return bp;
        } catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Rewrites the JPEG at path in place, rotated by the given angle, and asks the media scanner
     * to index it. Other files and missing files are left alone. Because it sleeps in a loop, it
     * must run off the UI thread.
     */
    public static void rotatoin(int Rotatoin, String path, Context context, String authority)
    {

        final File photoFileRender = new File(path);

        if (photoFileRender.exists()){

            // The check is case-sensitive and looks only at the name's ending, so "photo.JPG" is
            // skipped.
            if (photoFileRender.getName().endsWith("jpg") || photoFileRender.getName().endsWith("jpeg")){
            } else {
                return;
            }
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                uri = FileProvider.getUriForFile(context,
                        authority, photoFileRender);
            }
            else
            {
                uri = Uri.fromFile(photoFileRender);
            }
            try
            {

                RotationOptions options = getRotationOptions(Rotatoin);

                // Progressive rendering is off, so the first result the data source reports is the
                // final image, not a partial scan.
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setRotationOptions(options).setProgressiveRenderingEnabled(false).build();

                DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline()
                        .fetchDecodedImage(imageRequest, "11");

                // Polls every 200 ms. The loop ends after the first non-null result, whether or
                // not saving it succeeds, or when the pipeline finishes without one.
                while (true)
                {
                    SystemClock.sleep(200);
                    CloseableReference<CloseableImage> imageReference = dataSource.getResult();
                    if (imageReference != null)
                    {
                        try
                        {
                            CloseableImage closeableImage = imageReference.getUnderlyingReferenceTestOnly().get();

                            if (closeableImage instanceof CloseableBitmap)
                            {
                                //获取旋转后的Bitmap
                                Bitmap render_bt = ((CloseableBitmap) closeableImage).getUnderlyingBitmap();
                                // The decoded, rotated bitmap overwrites the source file as a
                                // quality-100 JPEG, so the original bytes are lost.
                                final FileOutputStream fos = new FileOutputStream(photoFileRender);
                                render_bt.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                fos.flush();
                                fos.close();
                                // 将最新产生的文件添加到共享库内。
                                context.sendBroadcast(
                                        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                Uri.parse("file://" + photoFileRender
                                                        .getAbsolutePath())));

                                LogUtil.i("","保存成功bitmap成功...,路径为" + path);

                            }
                            break;
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                            break;
                        } finally
                        {
                            // The image reference and the data source are both released on every
                            // path out of a non-null result, including a break or an exception.
                            CloseableReference.closeSafely(imageReference);
                            if (dataSource != null)
                            {
                                dataSource.close();
                            }
                        }
                    } else if (dataSource.isFinished() && !dataSource.hasResult())
                    {
                        // the pipeline gave up (the file could not be decoded): no result will come
                        dataSource.close();
                        break;
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }

    }

    /**
     * 90, 180 and 270 force that rotation and 360 forces none. Any other value, including 0, lets
     * Fresco rotate from the image's own EXIF orientation.
     */
    @NonNull
    private static RotationOptions getRotationOptions(int Rotatoin)
    {
        RotationOptions options;
        switch (Rotatoin)
        {
            case 90:
                options = RotationOptions.forceRotation(RotationOptions.ROTATE_90);
                break;
            case 180:
                options = RotationOptions.forceRotation(RotationOptions.ROTATE_180);
                break;
            case 270:
                options = RotationOptions.forceRotation(RotationOptions.ROTATE_270);
                break;

            case 360:
                options = RotationOptions.forceRotation(RotationOptions.NO_ROTATION);
                break;

            default:
                options = RotationOptions.autoRotate();
                break;
        }
        return options;
    }

    /**
     * 压缩图片
     *
     * @para bitmap
     * @return bitmap
     */
    public static Bitmap compressImage(Bitmap bitmap)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;

        // Stops once the integer KB count is 100 or less, so up to 102399 bytes passes. The
        // qualities tried are 100, 100, 90, and so on down to 0.
        while (baos.toByteArray().length / 1024 > 100 && options >= 0)
        { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos); // 按当前质量压缩
            options -= 10;// 每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray()); // 把压缩后的数据baos存放到ByteArrayInputStream中
        // Decoding the JPEG bytes gives a bitmap with the same pixel size; only the quality loss
        // from the chosen level remains.
        Bitmap bitmap1 = BitmapFactory.decodeStream(isBm, null, null); // 把ByteArrayInputStream数据生成图片
        return bitmap1;
    }


    /**
     * Returns a copy of the layer scaled by widthScale and heightScale with filtering. For
     * example, 200x100 at 0.5 and 2 gives 100x200. The input is not recycled.
     */
    public static Bitmap turnCurrentLayer(Bitmap currentLayerBitmap, float widthScale, float heightScale)
    {
        Bitmap rotatedBitmap = Bitmap.createBitmap(currentLayerBitmap.getWidth(), currentLayerBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        int canvasWidth = rotatedBitmap.getWidth();
        int canvasHeight = rotatedBitmap.getHeight();
        Canvas canvas = new Canvas(rotatedBitmap);
        Matrix matrix = new Matrix();
        matrix.postScale(widthScale, heightScale);
        // 创建一个新的图
        Bitmap currentLayer = Bitmap.createBitmap(currentLayerBitmap, 0, 0, canvasWidth, canvasHeight, matrix, true);
        canvas.drawBitmap(currentLayer, new Rect(0, 0, currentLayerBitmap.getWidth(), currentLayerBitmap.getHeight()),
                new Rect(0, 0, canvasWidth, canvasHeight), null);
        return currentLayer;
    }

    /**
     * 旋转图片
     *
     * @param inBitmap 原bitmap
     * @param drawBgRotate 旋转的角度
     * @return 新的bitmap
     */
    public static Bitmap rotateBitmap(Bitmap inBitmap, int drawBgRotate)
    {

        // A zero angle or a null bitmap returns the input untouched. Otherwise the result is the
        // rotated bounding box, so 100x50 turned by 90 becomes 50x100.
        if (drawBgRotate != 0 && inBitmap != null)
        {
            Matrix matrix = new Matrix();
            matrix.setRotate(drawBgRotate, inBitmap.getWidth() / 2,
                    inBitmap.getHeight() / 2);

            Bitmap outBitmap = Bitmap.createBitmap(inBitmap, 0, 0,
                    inBitmap.getWidth(), inBitmap.getHeight(), matrix, true);

            // The input is recycled, so only the returned bitmap may be used afterwards.
            inBitmap.recycle();
            return outBitmap;
        }
        return inBitmap;
    }

    public static void saveBitmap(Bitmap b, String strFileName)
    {
        LogUtil.i(TAG, "");
        File file = new File(strFileName);
        if (file.exists())
        {
            // Deleting first means a shorter PNG never leaves stale bytes from a longer old file.
            file.delete();
        }
        FileOutputStream fos = null;
        try
        {
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect here.
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            LogUtil.i(TAG, "");
        } catch (Exception e)
        {
            LogUtil.i(TAG, "");
            e.printStackTrace();
        }
    }


    /**
     * @param file_path 加载图片 防止oom
     * @return
     */
    public static Bitmap loadImg(String file_path, int width, int height)
    {
        // Same as LoadOrZoomOutImg but with caller-given target sizes. Only the two unequal-ratio
        // branches change the sample.
        try
        {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file_path, opts);
            // 设置图片高度
            int height_rate = height;
            // 设置图片宽度
            int width_rate = width;
            // 计算宽高最大采样比
            int widthRatio = opts.outWidth / width_rate;
            int heightRatio = opts.outHeight / height_rate;
            // 采样比取宽高最大值
            int sampleidex = 1;
            if (widthRatio > heightRatio && heightRatio > 1)
            {// 取宽度作为压缩基准
                sampleidex = widthRatio;
            } else if (heightRatio > widthRatio && widthRatio > 1)
            {// 取高度作为压缩基准
                sampleidex = heightRatio;
            }
            opts.inJustDecodeBounds = false; // 加载完整图片
            opts.inSampleSize = sampleidex;
            // 加载图片
            int degree = ImageUtil.readPictureDegree(file_path);
            Matrix m = new Matrix();
            m.postRotate(degree);
            Bitmap bp = BitmapFactory.decodeFile(file_path, opts);
            // 旋转图片
            bp = Bitmap.createBitmap(bp, 0, 0, bp.getWidth(), bp.getHeight(), m, true);
            return bp;
        } catch (Exception e)
        {
            return null;
        }
    }

    /**
     * 将背景底图和新图合成
     *
     * @param com_bitmap 背景底图
     * @param bitmap     新图
     * @return
     */
    public static Bitmap mergeBitmap(Bitmap com_bitmap, Bitmap bitmap)
    {
        Bitmap bmp = com_bitmap;
        // The result takes the background's size and the overlay's pixel config. The overlay is
        // drawn over it at the top-left corner, and any part beyond the background's edges is cut
        // off.
        Bitmap dstbmp = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
                bitmap.getConfig());
        Canvas canvas = new Canvas(dstbmp);
        // Adding the anti-alias and filter flags to every draw smooths edges and scaled pixels.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));// 防止锯齿，抗锯齿
        canvas.drawBitmap(com_bitmap, new Matrix(), null);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return dstbmp;
    }

    /**
     * Draws the background onto a fixed 240x240 canvas, then each non-null complication on top of
     * it in array order, so later entries cover earlier ones.
     */
    public static Bitmap mergeWatchFaceC(Bitmap watchFaceBg, Bitmap[] complicationBitmap, float[] offset)
    {
        Bitmap dstbmp = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dstbmp);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));// 防止锯齿，抗锯齿
        canvas.drawBitmap(watchFaceBg, new Matrix(), null);
        for (int i = 0; i < complicationBitmap.length; i++)
        {
            if (complicationBitmap[i] != null)
            {
                float width = 0;
                float height = 0;
                // Entries 0 to 3 are placed at (offset[2i], offset[2i+1]), so offset needs eight
                // values when all four are present. Later entries are drawn at the origin.
                if (i <= 3)
                {
                    width = offset[2 * i];
                    height = offset[2 * i + 1];
                }
                canvas.drawBitmap(complicationBitmap[i], width, height, null);
            }
        }
        return dstbmp;
    }

    /**
     * Same as the fixed version, but the square canvas is height pixels on each side.
     */
    public static Bitmap mergeWatchFaceC(Bitmap watchFaceBg, Bitmap[] complicationBitmap, float[] offset, int height)
    {
        Bitmap dstbmp = Bitmap.createBitmap(height, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dstbmp);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));// 防止锯齿，抗锯齿
        canvas.drawBitmap(watchFaceBg, new Matrix(), null);
        for (int i = 0; i < complicationBitmap.length; i++)
        {
            if (complicationBitmap[i] != null)
            {
                float width = 0;
                float hight = 0;
                if (i <= 3)
                {
                    width = offset[2 * i];
                    hight = offset[2 * i + 1];
                }
                canvas.drawBitmap(complicationBitmap[i], width, hight, null);
            }
        }
        return dstbmp;
    }

    /**
     * Like the height version, except that the entry at index cp ignores its offsets. A negative
     * cp turns this off.
     */
    public static Bitmap mergeWatchFaceC(Bitmap watchFaceBg, Bitmap[] complicationBitmap, float[] offset, int height, int cp)
    {
        Bitmap dstbmp = Bitmap.createBitmap(height, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dstbmp);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));// 防止锯齿，抗锯齿
        canvas.drawBitmap(watchFaceBg, new Matrix(), null);
        for (int i = 0; i < complicationBitmap.length; i++)
        {
            if (complicationBitmap[i] != null)
            {
                float width = 0;
                float height_new = 0;
                if (i <= 3)
                {
                    width = offset[2 * i];
                    height_new = offset[2 * i + 1];
                    if (cp >= 0 && i == cp)
                    {
                        // For height 240 the x position is 240/2.67, about 89.9. A cp of 0 is
                        // changed to -2, so its y is 240/4.71, about 51.0; a cp of 1 gives
                        // 240/1.71, about 140.4.
                        width = height / 2.67f;
                        if (cp == 0)
                        {
                            cp = -2;
                        }
                        height_new = height / (2.71f - cp);
                    }
                }
                canvas.drawBitmap(complicationBitmap[i], width, height_new, null);
            }
        }
        return dstbmp;
    }

    /**
     * 按目标宽高采样加载本地图片
     */
    public static Bitmap obtainImageFromPath(String path, int reqWidth,
                                             int reqHeight)
    {

        // The header-only pass supplies outWidth and outHeight for calculateSampleSize before the
        // sampled decode.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);

        opts.inSampleSize = calculateSampleSize(opts, reqWidth, reqHeight);
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, opts);
    }

    /**
     * Doubles the sample while halving the image still leaves both sides at or above the request.
     * For 4000x3000 and a 500x500 request: size 1, then 2, then 4, and it stops because 1500/4 <
     * 500. The decode is 1000x750.
     */
    private static int calculateSampleSize(BitmapFactory.Options opts,
                                           int reqWidth, int reqHeight)
    {
        int size = 1;
        if (opts.outWidth > reqWidth || opts.outHeight > reqHeight)
        {
            int width = opts.outWidth / 2;
            int height = opts.outHeight / 2;
            while (height / size >= reqHeight && width / size >= reqWidth)
            {
                size *= 2;
            }
        }
        return size;
    }

    /**
     * Stretches to exactly autoWidth by autoHeight without keeping the aspect ratio, and without
     * filtering, so edges can look jagged. For example, 200x100 to 100x100 uses scales 0.5 and
     * 1.0.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int autoWidth,
                                    int autoHeight)
    {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidht = (float) autoWidth / width;
        float scaleHeight = (float) autoHeight / height;
        matrix.postScale(scaleWidht, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
    }

    /**
     * 将View转换成Bitmap
     *
     * @return
     */
    public static Bitmap getBitmap(View view)
    {
        // The view must already be measured. A measured size of zero makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 将Bitmap保存为图片到本地
     *
     * @param bitmap
     * @param path
     * @param format
     * @param quality
     * @return 图片生成成功与否
     */
    public static boolean saveBitmapToImage(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality)
    {
        // Returns false for a null bitmap or a path that cannot be opened, without recycling the
        // bitmap in those cases. Otherwise the bitmap is recycled after writing, and the result of
        // compress is returned.
        if (bitmap == null)
        {
            return false;
        }
        FileOutputStream fout = null;
        try
        {
            fout = new FileOutputStream(path);
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return false;
        }
        boolean success = bitmap.compress(format, quality, fout);
        try
        {
            fout.close();
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        if (!bitmap.isRecycled())
        {
            bitmap.recycle();
        }
        return success;
    }


    /**
     * Scales src with filtering, writes the result as PNG through saveBitmap, then recycles both
     * bitmaps. scale is unboxed, so it must not be null.
     */
    public static void compressBitmap(Float scale, Bitmap src, String photoPath)
    {
        if (src == null || src.isRecycled())
        {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        Bitmap dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
                src.getHeight(), matrix, true);
        saveBitmap(dst, photoPath);
        if (!dst.isRecycled())
        {
            dst.recycle();
        }
        if (!src.isRecycled())
        {
            src.recycle();
        }
    }

    public static Bitmap returnBitmap(Context context, int photoId, int photoSize)
    {
        // Decodes the resource as RGB_565, then centre-crops it to a photoSize square.
        return returnBitmap(returnBitmap(context, photoId), photoSize, photoSize);
    }

    public static Bitmap returnBitmap(Context context, int photoId)
    {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel and drops alpha, so transparent areas do not survive.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(photoId);

        // Decoding the raw resource stream applies no screen-density scaling, unlike
        // decodeResource.
        return BitmapFactory.decodeStream(is, null, opt);
    }

    /**
     * 缩放Bitmap
     *
     * @param bitPhoto
     * @param newWidth
     * @param newHeight
     * @return
     */
    public static Bitmap returnBitmap(Bitmap bitPhoto, int newWidth, int newHeight)
    {
        // Same centre crop as getBitmap(Bitmap, int, int).
        return ThumbnailUtils.extractThumbnail(bitPhoto, newWidth, newHeight);
    }

}
