package cn.selnorex.bluetooth.mode;

/**
 * The layout of a custom watch face: where each item stands (2 or 4 bytes, by protocol type),
 * the face and pointer styles.
 */
public class CustomizeWatchFaceBT {
    public int protocolType;
    public byte[] heartRateCoordinate, stepCoordinate, caloriesCoordinate, distanceCoordinate, dateCoordinate,
            weatherCoordinate, batteryCoordinate, sportTimeCoordinate, secondTimeZoneCoordinate;
    public int watchFaceStyle;
    public int pointStyle;
}
