/*
 * Stand-in for the vendor's secure-element SDK com.mps.ble, which is not served (a device SDK that
 * cannot work here): a plain replacement that lets the app's code run. It frames APDUs for the BLE
 * link and unpacks the frames of a response, in the form the app's sample frames show:
 * first frame [0x10 only frame | 0x20 first of several][command][length, 2 bytes] payload,
 * further frames [0x20 + sequence] payload, at most 20 bytes a frame; the payload is the APDU
 * behind its 2-byte length. No secure element is reached: nothing is sent.
 */
package com.mps.ble;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class MPS_BLEInterface {
    private static final MPS_BLEInterface INSTANCE = new MPS_BLEInterface();
    private static final int FRAME_SIZE = 20;
    private static final byte CMD_APDU = 0x12;
    private static final byte CMD_OPEN_CHANNEL = 0x13;
    private static final byte CMD_CLOSE_CHANNEL = 0x14;

    public static MPS_BLEInterface getInstance() {
        return INSTANCE;
    }

    /** The frame that asks the watch to open its secure-element channel. */
    public byte[] openSEChannel() {
        return frames(CMD_OPEN_CHANNEL, new byte[0]).get(0);
    }

    /** The frame that asks the watch to close its secure-element channel. */
    public byte[] closeSEChannel() {
        return frames(CMD_CLOSE_CHANNEL, new byte[0]).get(0);
    }

    /** The frames that carry one APDU to the watch. */
    public List<byte[]> sendApdu(byte[] apdu) {
        byte[] payload = new byte[apdu.length + 2];
        payload[0] = (byte) (apdu.length >> 8);
        payload[1] = (byte) apdu.length;
        System.arraycopy(apdu, 0, payload, 2, apdu.length);
        return frames(CMD_APDU, payload);
    }

    /** The response APDU carried by the frames the watch sent, in order. */
    public byte[] receiveApdu(List<byte[]> frames) {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        int total = -1;
        for (byte[] frame : frames) {
            if (frame == null || frame.length == 0) {
                continue;
            }
            int kind = frame[0] & 0xFF;
            if ((kind == 0x10 || kind == 0x20) && frame.length >= 4) {
                total = ((frame[2] & 0xFF) << 8) | (frame[3] & 0xFF);
                payload.reset();
                payload.write(frame, 4, frame.length - 4);
            } else {
                payload.write(frame, 1, frame.length - 1);
            }
        }
        byte[] bytes = payload.toByteArray();
        int length = total >= 0 ? Math.min(total, bytes.length) : bytes.length;
        if (length < 2) {
            return new byte[0];
        }
        int apduLength = Math.min(((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF), length - 2);
        byte[] apdu = new byte[apduLength];
        System.arraycopy(bytes, 2, apdu, 0, apduLength);
        return apdu;
    }

    private static List<byte[]> frames(byte command, byte[] payload) {
        List<byte[]> out = new ArrayList<>();
        boolean single = payload.length <= FRAME_SIZE - 4;
        int first = Math.min(payload.length, FRAME_SIZE - 4);
        byte[] head = new byte[4 + first];
        head[0] = (byte) (single ? 0x10 : 0x20);
        head[1] = command;
        head[2] = (byte) (payload.length >> 8);
        head[3] = (byte) payload.length;
        System.arraycopy(payload, 0, head, 4, first);
        out.add(head);
        int offset = first;
        int sequence = 1;
        while (offset < payload.length) {
            int n = Math.min(payload.length - offset, FRAME_SIZE - 1);
            byte[] frame = new byte[1 + n];
            frame[0] = (byte) (0x20 + sequence++);
            System.arraycopy(payload, offset, frame, 1, n);
            out.add(frame);
            offset += n;
        }
        return out;
    }
}
