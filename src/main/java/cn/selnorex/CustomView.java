/*
 * Draws a dial for a measured watch face: a circle, sixty tick dots made by turning a reference
 * red dot around the centre, detected line segments, hour and minute candidate segments with their
 * counts, and two result hands at given angles. setRadiusRedDot must run after onMeasure has read
 * the height into diameter, because it derives the pixel-to-view ratio that every later coordinate
 * setter uses. Each setter stores state and posts a redraw, and onDraw reads it all under a 90°
 * turn. saveToFile writes the drawing cache out as a PNG.
 */
package cn.selnorex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CustomView extends View {

    private String TAG = "CustomView";
    private Context mContext;

    private Paint circlePaint;
    private Paint linePaint;
    private Paint hourPaint;
    private Paint minPaint;
    private Paint redDotPaint;
    private Paint hourResultPaint;
    private Paint minResultPaint;
    private Paint minDotPaint;

    /**
     * Hand angles in degrees, where -1 means no result; onDraw draws the hands only when both are
     * non-negative.
     */
    private int hourAngle;
    private int minAngle;

    /**
     * Both points are set together by setRadiusRedDot; while centerPoint is null, onDraw skips the
     * turn and the circle.
     */
    private PointF centerPoint;
    private PointF redDotPoint;
    private float radius;
    private float diameter;
    /**
     * View pixels per source pixel, used by getRealPoint; it stays zero until setRadiusRedDot runs
     * after measuring.
     */
    private float ratio;
    /**
     * Segments already converted to view coordinates; the setters rebuild them and setRadiusRedDot
     * empties them.
     */
    private List<Line> linePointArray = new ArrayList<>();
    private List<Line> hourPointArray = new ArrayList<>();
    private List<Line> minPointArray = new ArrayList<>();

    private String path;
    private int num;
    /**
     * Scratch string reused for each label that onDraw draws.
     */
    private String text;

    /**
     * Every constructor turns on the drawing cache so that saveToFile can read the rendered frame
     * as a bitmap.
     */
    public CustomView(Context context) {
        super(context);
        mContext = context;
        setDrawingCacheEnabled(true);
    }

    public CustomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setDrawingCacheEnabled(true);
    }

    public CustomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setDrawingCacheEnabled(true);
    }

    /**
     * 设置存储路径和图片序号
     *
     * @param path 存储路径
     * @param num  图片序号
     */
    public void setPathAndNumber(String path, int num) {
        this.path = path;
        this.num = num;
    }

    /**
     * 设置半径 和 红点的区域
     *
     * @param strideInPixels 像素点间距
     * @param x              x坐标
     * @param y              y坐标
     */
    public void setRadiusRedDot(int strideInPixels, int x, int y) {
        // The dial diameter spans two strides, so with diameter 600 and stride 100 the ratio is 3
        // and source point 50 lands at 150 px.
        ratio = diameter / (strideInPixels * 2); // 单个小格子控件大小和像素点比例
        radius = diameter / 2f;
        // The centre is (radius, radius), so the dial fills a square from the view's top-left
        // corner, sized by the height.
        centerPoint = new PointF(radius, radius);
        redDotPoint = new PointF(getRealPoint(x), getRealPoint(y));
        // Clearing the segments and setting both angles to -1 resets the view to an empty dial
        // with no hands.
        linePointArray.clear();
        hourPointArray.clear();
        minPointArray.clear();
        minAngle = -1;
        hourAngle = -1;
        postInvalidate();
    }

    /**
     * 处理直线数据
     *
     * @param array x1,y1,x2,y2
     */
    public void setLineArray(int[] array) {
        // A null array, or a length that is not a multiple of four, is ignored and the previous
        // segments are kept, while an empty array clears them. Each group of four is x1, y1, x2,
        // y2, so {0,0,10,10} with ratio 3 gives one segment from (0,0) to (30,30).
        if (array != null && array.length % 4 == 0) {
            linePointArray.clear();
            for (int i = 0; i < array.length / 4; i++) {
                Line pointF1 = new Line();
                pointF1.startPointF = new PointF(getRealPoint(array[i * 4]), getRealPoint(array[i * 4 + 1]));
                pointF1.endPointF = new PointF(getRealPoint(array[i * 4 + 2]), getRealPoint(array[i * 4 + 3]));
                linePointArray.add(pointF1);
            }
            postInvalidate();
        }
    }

    /**
     * 处理时针数据
     *
     * @param array x1,y1,x2,y2
     */
    public void setHour(int[] array) {
        // Same grouping and checks as setLineArray, but it fills the hour candidate list.
        if (array != null && array.length % 4 == 0) {
            hourPointArray.clear();
            for (int i = 0; i < array.length / 4; i++) {
                Line pointF1 = new Line();
                pointF1.startPointF = new PointF(getRealPoint(array[i * 4]), getRealPoint(array[i * 4 + 1]));
                pointF1.endPointF = new PointF(getRealPoint(array[i * 4 + 2]), getRealPoint(array[i * 4 + 3]));
                hourPointArray.add(pointF1);
            }
            postInvalidate();
        }
    }

    /**
     * 处理分针数据
     *
     * @param array x1,y1,x2,y2
     */
    public void setMinute(int[] array) {
        // Same grouping and checks as setLineArray, but it fills the minute candidate list.
        if (array != null && array.length % 4 == 0) {
            minPointArray.clear();
            for (int i = 0; i < array.length / 4; i++) {
                Line pointF1 = new Line();
                pointF1.startPointF = new PointF(getRealPoint(array[i * 4]), getRealPoint(array[i * 4 + 1]));
                pointF1.endPointF = new PointF(getRealPoint(array[i * 4 + 2]), getRealPoint(array[i * 4 + 3]));
                minPointArray.add(pointF1);
            }
            postInvalidate();
        }
    }

    /**
     * 设置时分角度
     *
     * @param hourAngle 时角度
     * @param minAngle  分角度
     */
    public void setResult(int hourAngle, int minAngle) {
        // A negative value for either angle hides both hands.
        this.hourAngle = hourAngle;
        this.minAngle = minAngle;
        postInvalidate();
    }

    /**
     * 获取像素点真实坐标
     *
     * @param point 位置
     * @return 单位px
     */
    private float getRealPoint(int point) {
        // Uses the ratio from the latest setRadiusRedDot call; points converted earlier are not
        // rescaled.
        return ratio * point;
    }

    /**
     * Runs on every measure pass. Only the outline circle strokes; the dots are filled, and the
     * line, hour and minute paints also colour the labels.
     */
    private void initPaint() {
        circlePaint = new Paint();
        circlePaint.setColor(Color.parseColor("#FFFFFF"));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setDither(true);
        circlePaint.setAntiAlias(true);
        circlePaint.setStrokeWidth(2);

        redDotPaint = new Paint();
        redDotPaint.setColor(Color.parseColor("#FF0000"));
        redDotPaint.setDither(true);
        redDotPaint.setAntiAlias(true);

        minDotPaint = new Paint();
        minDotPaint.setColor(Color.parseColor("#FFFFFF"));
        minDotPaint.setDither(true);
        minDotPaint.setAntiAlias(true);

        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#3FA7D8"));
        linePaint.setDither(true);
        linePaint.setAntiAlias(true);

        hourPaint = new Paint();
        hourPaint.setColor(Color.parseColor("#F8641B"));
        hourPaint.setStrokeWidth(2);
        hourPaint.setDither(true);
        hourPaint.setAntiAlias(true);

        minPaint = new Paint();
        minPaint.setColor(Color.parseColor("#EFCF3E"));
        minPaint.setStrokeWidth(2);
        minPaint.setDither(true);
        minPaint.setAntiAlias(true);

        hourResultPaint = new Paint();
        hourResultPaint.setColor(Color.parseColor("#C4001F"));
        hourResultPaint.setStrokeWidth(1);
        hourResultPaint.setDither(true);
        hourResultPaint.setAntiAlias(true);

        minResultPaint = new Paint();
        minResultPaint.setColor(Color.parseColor("#7FFFAA"));
        minResultPaint.setStrokeWidth(1);
        minResultPaint.setDither(true);
        minResultPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the height is read, so the dial's size follows the height whatever the width.
        diameter = MeasureSpec.getSize(heightMeasureSpec);
        initPaint();
    }

    /**
     * 绘制文字
     *
     * @param canvas
     * @param text   文字内容
     * @param x      文字横坐标 单位px
     * @param y      文字纵坐标 单位px
     * @param paint  paint
     */
    private void drawText(Canvas canvas, String text, int x, int y, Paint paint) {
        // Turning back 90° about the centre cancels the turn in onDraw, so labels read upright at
        // (x, y) in the view's own axes; centerPoint must already be set.
        canvas.save();
        //反向旋转90°,文字保持原来方向
        canvas.rotate((float) -90, centerPoint.x, centerPoint.y);
        canvas.drawText(text, x, y, paint);
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (centerPoint != null) {
            // The save happens only when centerPoint exists, and the closing restore checks the
            // same condition, so saves and restores stay paired.
            canvas.save();
            //绕中心点旋转90°
            canvas.rotate((float) 90, centerPoint.x, centerPoint.y);
            canvas.drawCircle(centerPoint.x, centerPoint.y, radius, circlePaint);
            // 画中心点
            canvas.drawCircle(centerPoint.x, centerPoint.y, 8, circlePaint);
        }

        if (redDotPoint != null) {
            // Sixty steps of 6°. Each step turns the red dot around the centre by i-90 and draws
            // it there, and every multiple of 30° gets a larger dot, giving twelve hour marks.
            for (int i = 6; i <= 360; i += 6) {
                canvas.save();
                canvas.rotate(i - 90, centerPoint.x, centerPoint.y);
                canvas.drawCircle(redDotPoint.x, redDotPoint.y, (i % 30 == 0 ? 6 : 2), minDotPaint);
                canvas.restore();
            }
            // Drawn last, the red dot covers the tick at i = 90, which lands at its own position.
            canvas.drawCircle(redDotPoint.x, redDotPoint.y, 6, redDotPaint);
        }

        if (linePointArray != null && linePointArray.size() > 0) {
            for (Line line : linePointArray) {
                canvas.drawLine(line.startPointF.x, line.startPointF.y, line.endPointF.x, line.endPointF.y, linePaint);
            }
            text = "直线：" + linePointArray.size() + " 条";
            // Labels stack 15 px apart at y 15, 30, 45, 60 and 75, one row per kind.
            drawText(canvas, text, 10, 15, linePaint);
        }
        if (hourPointArray != null && hourPointArray.size() > 0) {
            for (Line line : hourPointArray) {
                canvas.drawLine(line.startPointF.x, line.startPointF.y, line.endPointF.x, line.endPointF.y, hourPaint);
            }
            text = "时针：" + hourPointArray.size() + " 条";
            drawText(canvas, text, 10, 30, hourPaint);
        }
        if (minPointArray != null && minPointArray.size() > 0) {
            for (Line line : minPointArray) {
                canvas.drawLine(line.startPointF.x, line.startPointF.y, line.endPointF.x, line.endPointF.y, minPaint);
            }
            text = "分针：" + minPointArray.size() + " 条";
            drawText(canvas, text, 10, 45, minPaint);
        }

        // 画出结果
        if (minAngle >= 0 && hourAngle >= 0 && centerPoint != null) {
            canvas.save();
            // Each hand runs from the centre to the red dot turned by its angle, so the red dot
            // marks 0° and each hand is as long as the centre-to-dot distance.
            canvas.rotate(minAngle, centerPoint.x, centerPoint.y);
            canvas.drawLine(centerPoint.x, centerPoint.y, redDotPoint.x, redDotPoint.y, minResultPaint);
            // Turning by the difference makes the total turn equal hourAngle without another save;
            // with minAngle 90 and hourAngle 30 this turns by -60.
            canvas.rotate(hourAngle - minAngle, centerPoint.x, centerPoint.y);
            canvas.drawLine(centerPoint.x, centerPoint.y, redDotPoint.x, redDotPoint.y, hourResultPaint);
            canvas.restore();
            text = "时针：" + hourAngle + "°";
            drawText(canvas, text, 10, 60, hourPaint);
            text = "分针：" + minAngle + "°";
            drawText(canvas, text, 10, 75, minPaint);
        }

        if (centerPoint != null) {
            canvas.restore();
        }
    }

    /**
     * 保存表盘结果
     *
     * @param path 路径
     * @param num  图片类型
     */
    public void saveToFile(String path, int num) {
        try {
            // The number and extension are appended to the prefix, so prefix "out/dial_" with num
            // 3 gives "out/dial_3.png"; the field values stored by setPathAndNumber play no part
            // here.
            path += num + ".png";
            File f = new File(path);
            if (f.exists() == true) //检查文件是否已存在，如果已存在则删除
            {
                f.delete();
            }
            // The cache holds the last rendered frame, and the quality value of 100 has no effect
            // on lossless PNG.
            getDrawingCache().compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(f));

            // Dropping the cache makes the next save capture a fresh frame.
            destroyDrawingCache();
        } catch (Exception e) {
            // Failures are only printed, so callers cannot tell whether the file was written.
            e.printStackTrace();
        }
    }

    /**
     * A segment in view coordinates; toString needs both points to be set.
     */
    private class Line {
        PointF startPointF;
        PointF endPointF;

        @Override
        public String toString() {
            return "Line{" +
                    "起点=" + startPointF.toString() +
                    ", 终点=" + endPointF.toString() +
                    '}';
        }
    }
}
