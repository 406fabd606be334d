package cn.selnorex.ota;

/**
 * Stops a running transfer to the watch: {@link #stop} a firmware update, {@link #isStop} the
 * images of a watch face. Each screen clears its flag when it starts a transfer.
 */
public class OtaApolloCommand {

    public static volatile boolean stop;

    public static volatile boolean isStop;
}
