package cn.selnorex.bluetooth.mode;

/**
 * The weather of one day as the watch shows it.
 */
public class WeatherBT {
    /** the temperature unit */
    public int unit;
    public int current;
    public int min;
    public int max;
    /** the kind of weather */
    public int type;
}
