/*
 * Holds the hour and minute angles, directions and lengths from one time analysis.
 */
package cn.selnorex.mode;

public class TimeAnalysisResult {
    public double hourAngle;
    public double minuteAngle;
    public boolean hourDirection;            // 为true 为顺时针方向，为false为逆时针方向。
    public boolean minuteDirection;
    public double hourLen;
    public double minuteLen;
}
