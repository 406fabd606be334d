/*
 * Current weather values held in GetWeatherNet.condition. code, temp, low and high are ints, so
 * unset numbers stay 0, while feels_like, clouds and dew_point are strings. toString lists every
 * field and quotes only the strings.
 */
package cn.selnorex.server.mode.device;

public class Condition {
    public int code;
    public String date;
    public String dateZH;
    public int temp;
    public int low;
    public int high;
    public String text;
    public String textZH;
    
    public String feels_like;
    public String clouds;// Cloud cover percentage
    public String dew_point;

    @Override
    public String toString() {
        return "Condition{" +
                "code=" + code +
                ", date='" + date + '\'' +
                ", dateZH='" + dateZH + '\'' +
                ", temp=" + temp +
                ", low=" + low +
                ", high=" + high +
                ", text='" + text + '\'' +
                ", textZH='" + textZH + '\'' +
                ", feels_like='" + feels_like + '\'' +
                ", clouds='" + clouds + '\'' +
                ", dew_point='" + dew_point + '\'' +
                '}';
    }
}
