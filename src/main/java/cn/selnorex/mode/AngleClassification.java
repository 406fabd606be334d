/*
 * Groups TimeAnalysisResult entries that share an angle, with their count, angle sum and mean.
 */
package cn.selnorex.mode;

import java.util.ArrayList;
import java.util.List;

public class AngleClassification {
    public double avgAngle;
    public double totalAngle;
    public int count;
    public List<TimeAnalysisResult> resultList = new ArrayList<>();

    /**
     * Starts the group with one result, so count is 1.
     */
    public AngleClassification(double avgAngle,TimeAnalysisResult result){
        this.avgAngle = avgAngle;
        count = 1;
        totalAngle = avgAngle;
        resultList.add(result);
    }
}
