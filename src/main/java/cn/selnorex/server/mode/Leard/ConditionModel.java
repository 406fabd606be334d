/*
 * Current weather condition carried as a request body, with text and date each given in an English
 * and a Chinese version.
 */
package cn.selnorex.server.mode.Leard;

import cn.selnorex.server.mode.base.BaseRequest;

public class ConditionModel extends BaseRequest {

    public String temp;
    public String resultCode;
    public String text;
    public String textZH;
    public String date;
    public String dateZH;

    /**
     * Argument order differs from field order, so callers pass date and dateZH before temp; every
     * value, temperature included, is a string.
     */
    public ConditionModel(String resultCode, String date, String dateZH,
                          String temp, String text, String textZH) {
        this.resultCode = resultCode;
        this.date = date;
        this.dateZH = dateZH;
        this.temp = temp;
        this.text = text;
        this.textZH = textZH;
    }
}
