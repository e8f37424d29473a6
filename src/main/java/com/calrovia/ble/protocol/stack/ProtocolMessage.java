/*
 * Holds one step of a protocol stack: the ProtocolWorkflow directive and the command bytes, both
 * fixed at construction. An optional packet list can be attached later, which suits a command
 * split into several writes. toString shows only the directive.
 */
package com.calrovia.ble.protocol.stack;

import java.util.List;

/**
 * One step of a protocol stack: what to do, and the command bytes (or packets) it writes.
 */
public class ProtocolMessage {

    private final ProtocolWorkflow operatingDirective;
    private final byte[] commandData;
    /**
     * Mutable and possibly null; it stays null until setPackets is called, and the list is kept by
     * reference.
     */
    private List<byte[]> packets;

    public ProtocolMessage(ProtocolWorkflow operatingDirective, byte[] commandData) {
        this.operatingDirective = operatingDirective;
        this.commandData = commandData;
    }

    public ProtocolWorkflow getOperatingDirective() {
        return operatingDirective;
    }

    public byte[] getCommandData() {
        return commandData;
    }

    public List<byte[]> getPackets() {
        return packets;
    }

    public void setPackets(List<byte[]> packets) {
        this.packets = packets;
    }

    @Override
    public String toString() {
        return "ProtocolMessage [" + operatingDirective + "]";
    }
}
