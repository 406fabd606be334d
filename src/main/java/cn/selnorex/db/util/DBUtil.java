/*
 * Merges and averages heart-rate detail strings made of comma-separated "index&value" pairs.
 * combineNewHeartRateDetail folds a newer string into an older one index by index, and
 * countHeartRateAvg reduces one such string to an integer mean. Both parse the same format on
 * their own and share no state.
 */
package cn.selnorex.db.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DBUtil {

    /**
     * 合并新的心率值
     *
     * @param oldHeartDetail string
     * @param newHeartDetail string
     * @return 最新返回的心率数据
     */
    public static String combineNewHeartRateDetail(String oldHeartDetail, String newHeartDetail) {

        String[] oldHeartDetails;

        // A null or empty old string leaves nothing to merge, so the new string is returned as it
        // is, even when it is empty too.
        if (!TextUtils.isEmpty(oldHeartDetail)) {
            Map<String, Integer> newHeartMap = new HashMap<>();
            Map<String, Integer> oldHeartMap = new HashMap<>();

            oldHeartDetails = oldHeartDetail.split(",");

            for (String temp : oldHeartDetails) {
                String[] strs = temp.split("&");
                // Every entry must hold an '&' followed by an int, or the index or the parse
                // throws; a repeated index keeps its last value in the map.
                oldHeartMap.put(strs[0], Integer.parseInt(strs[1]));
            }

            String[] newHeartDetails = newHeartDetail.split(",");

            for (String temp : newHeartDetails) {
                String[] strs = temp.split("&");
                newHeartMap.put(strs[0], Integer.parseInt(strs[1]));
            }

            for (Map.Entry<String, Integer> map : newHeartMap.entrySet()) {

                String index = map.getKey();
                int hr = map.getValue();

                if (oldHeartMap.containsKey(index)) {
                    int oldHr = oldHeartMap.get(index);
                    int newHr = hr + oldHr;
                    // Worked case: old 70 and new 75 sum to 145; 145 / 2 = 72 with remainder 1,
                    // giving 73.
                    int deal = newHr % 2;
                    // 取两者平均值，向上取整
                    newHr = (newHr / 2) + deal;
                    // Replaces only whole "index&value" pairs, so index "1" does not match
                    // inside a longer pair such as "11&70".
                    oldHeartDetail = oldHeartDetail.replaceAll("(^|,)" + Pattern.quote(index + "&" + oldHr) + "(?=,|$)",
                            "$1" + Matcher.quoteReplacement(index + "&" + newHr));
                } else {
                    // An index absent from the old string is appended with a trailing comma, which
                    // split(",") later drops as a trailing empty token; HashMap iteration decides
                    // the order of appended pairs.
                    oldHeartDetail += index + "&" + hr + ",";
                }

            }
            return oldHeartDetail;
        } else {
            return newHeartDetail;
        }
    }

    /**
     * 根据心率分段计算当天心率平均值
     *
     * @param heartDetail string
     * @return Integer
     */
    public static int countHeartRateAvg(String heartDetail) {

        int avg = 0;

        // There must be at least one "index&value" entry: an empty string splits into a single
        // empty entry, and its missing [1] part throws. The mean truncates, so 70, 71 and 72 sum
        // to 213 and give 71.
        String[] heartDetails = heartDetail.split(",");

        int count = 0, total = 0;

        for (String temp : heartDetails) {
            count++;

            String heart = temp.split("&")[1];
            total += Integer.parseInt(heart);
        }

        if (count != 0) {
            avg = total / count;
        }

        return avg;
    }

}
