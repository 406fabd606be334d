package cn.selnorex.bluetooth.mode;

/**
 * One query of a batch: which one, and its content (none for a plain query).
 */
public class Protocol {
    public int protocolId;
    public byte[] content;

    public Protocol(int protocolId, byte[] content) {
        this.protocolId = protocolId;
        this.content = content;
    }
}
