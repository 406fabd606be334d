package cn.selnorex.bluetooth.protocol;

import cn.selnorex.bluetooth.BluetoothVar;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * One command to the watch. An "80" leaf is framed {@code 6F cmd action lenLo lenHi content 8F},
 * a "6E" leaf {@code 6E 01 cmd content 8F}. The sender hands each answer to the parse methods,
 * which write into {@link #bluetoothVar} and return 0 when the command is complete, 3 or 6 while
 * more frames are to come, 2 when the frame is not for this command, 5 when records were lost
 * and the command must be sent again, anything else when it failed.
 */
public abstract class Leaf {

    protected final String TAG = getClass().getSimpleName();

    /** The results of the watch this leaf is sent to; set by the sender before each answer. */
    protected BluetoothVar bluetoothVar;

    private final IBluetoothResultCallback bluetoothResultCallback;
    private byte commandCode;
    private byte action;
    private byte[] contentLen;
    private byte[] content;
    private boolean is6EProtocol;
    private boolean is8001WaitFor8002Response = true;
    private boolean isActiveCommand = true;
    /** 0: written on 8001, 1: written on 8003 */
    private int bluetoothSendType;

    public Leaf(IBluetoothResultCallback bluetoothResultCallback) {
        this.bluetoothResultCallback = bluetoothResultCallback;
    }

    public Leaf(IBluetoothResultCallback bluetoothResultCallback, byte commandCode) {
        this(bluetoothResultCallback);
        this.commandCode = commandCode;
        this.is6EProtocol = true;
    }

    public Leaf(IBluetoothResultCallback bluetoothResultCallback, byte commandCode, byte action) {
        this(bluetoothResultCallback);
        this.commandCode = commandCode;
        this.action = action;
    }

    /**
     * An "80" answer: the content of a frame whose command is this leaf's, action 0x80.
     */
    public int parse80BytesArray(int len, byte[] content) {
        return 0;
    }

    /**
     * The watch's acknowledgement {@code 6F 01 81 02 00 cmd result 8F} of this leaf: 0 success.
     */
    public int parse81BytesArray(byte result) {
        return result == 0 ? 0 : 1;
    }

    /**
     * A "6E" answer: its response type (byte 2 of the frame) and the bytes after it.
     */
    public int parse6EBytesArray(int len, byte responseType, byte[] params) {
        return parse6EResponseByteArray(responseType, params, commandCode);
    }

    /**
     * The "6E" acknowledgement {@code 01 [cmd, status]}: 0 when the watch took the command, 1
     * when it refused it, 2 when the frame acknowledges something else.
     */
    protected int parse6EResponseByteArray(byte responseType, byte[] params, byte commandCode) {
        if (responseType != 0x01 || params == null || params.length < 2 || params[0] != commandCode) {
            return 2;
        }
        return params[1] == 0 ? 0 : 1;
    }

    /**
     * The frame written to the watch.
     */
    public byte[] getSendData() {
        byte[] body = content == null ? new byte[0] : content;
        if (is6EProtocol) {
            byte[] frame = new byte[body.length + 4];
            frame[0] = 0x6E;
            frame[1] = 0x01;
            frame[2] = commandCode;
            System.arraycopy(body, 0, frame, 3, body.length);
            frame[frame.length - 1] = (byte) 0x8F;
            return frame;
        }
        byte[] len = contentLen != null ? contentLen : ParseUtil.intToByteArray(body.length, 2);
        byte[] frame = new byte[body.length + 6];
        frame[0] = 0x6F;
        frame[1] = commandCode;
        frame[2] = action;
        frame[3] = len[0];
        frame[4] = len[1];
        System.arraycopy(body, 0, frame, 5, body.length);
        frame[frame.length - 1] = (byte) 0x8F;
        return frame;
    }

    /**
     * Whether the sender waits for an answer before the next leaf goes out.
     */
    public boolean isWaitForResponse() {
        return isActiveCommand && is8001WaitFor8002Response;
    }

    public IBluetoothResultCallback getBluetoothResultCallback() {
        return bluetoothResultCallback;
    }

    public void setBluetoothVar(BluetoothVar bluetoothVar) {
        this.bluetoothVar = bluetoothVar;
    }

    public byte getCommandCode() {
        return commandCode;
    }

    public void setCommandCode(byte commandCode) {
        this.commandCode = commandCode;
    }

    public byte getAction() {
        return action;
    }

    public void setAction(byte action) {
        this.action = action;
    }

    public void setContentLen(byte[] contentLen) {
        this.contentLen = contentLen;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public boolean is6EProtocol() {
        return is6EProtocol;
    }

    public void setIs6EProtocol(boolean is6EProtocol) {
        this.is6EProtocol = is6EProtocol;
    }

    public void setIs8001WaitFor8002Response(boolean is8001WaitFor8002Response) {
        this.is8001WaitFor8002Response = is8001WaitFor8002Response;
    }

    public int getBluetoothSendType() {
        return bluetoothSendType;
    }

    public void setBluetoothSendType(int bluetoothSendType) {
        this.bluetoothSendType = bluetoothSendType;
    }

    public void setActiveCommand(boolean activeCommand) {
        isActiveCommand = activeCommand;
    }
}
