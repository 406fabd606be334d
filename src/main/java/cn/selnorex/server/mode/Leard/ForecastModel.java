/*
 * One day's forecast entry, typed as a response, with English and Chinese text and date alongside
 * day, high and low.
 */
package cn.selnorex.server.mode.Leard;

import cn.selnorex.server.mode.base.BaseResponse;

public class ForecastModel extends BaseResponse {

    public String day;
    public String high;
    public String low;
    public String resultCode;
    public String text;
    public String textZH;
    public String date;
    public String dateZH;

    /**
     * Argument order differs from field order: resultCode, date and dateZH come first, then day,
     * high, low, text and textZH; high and low are strings, not numbers.
     */
    public ForecastModel(String resultCode, String date, String dateZH,
                         String day, String high, String low, String text, String textZH) {
        this.resultCode = resultCode;
        this.date = date;
        this.dateZH = dateZH;
        this.day = day;
        this.high = high;
        this.low = low;
        this.text = text;
        this.textZH = textZH;
    }
}
