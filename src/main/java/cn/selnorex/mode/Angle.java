/*
 * Groups integer angles and keeps their mean in avgAngle.
 */
package cn.selnorex.mode;

import java.util.ArrayList;
import java.util.List;

public class Angle {
    public List<Integer> angleList = new ArrayList<>();
    public float avgAngle;              // 保存与之合并的角度数据平均值

    public Angle(int angle) {
        avgAngle = angle;
        angleList.add(angle);
    }

    /**
     * Recomputes the mean over angleList; angles 10 and 15 give 12.5. Call it after adding to
     * angleList, since adding does not update avgAngle.
     */
    public void countAvg() {
        int sum = 0;
        for(int i = 0 ; i < angleList.size();i++){
            sum += angleList.get(i);
        }
        avgAngle = sum * 1.0f / angleList.size();
    }

    @Override
    public String toString() {
        return "集合数量：" + angleList.size() + " 平均值：" + avgAngle;
    }
}
