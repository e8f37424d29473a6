/*
 * Describes one outgoing device command by an oid byte and a method byte, with the method
 * defaulting to 1. Several payloads can be queued with addChildContent. After that, isMutliComand
 * reports true, and getChildCommands splits the payloads into single commands that share oid, desc
 * and method.
 */
package com.calrovia.ble;

import java.util.ArrayList;
import java.util.Iterator;

public class ReqestComand {
    public byte[] content = null;
    public byte oid;
    public String desc;
    public byte method = (byte) 1;
    public ArrayList<byte[]> contentList;

    /**
     * This constructor leaves desc null and method at its default of 1.
     */
    public ReqestComand(byte oId) {
        this.oid = oId;
    }

    public ReqestComand(byte oid, byte methodType) {
        this.oid = oid;
        this.desc = "";
        this.method = methodType;
    }

    public ReqestComand(byte oId, String desc) {
        this.oid = oId;
        this.desc = desc;
    }

    public ReqestComand(byte oId, String desc, byte methodType) {
        this.oid = oId;
        this.desc = desc;
        this.method = methodType;
    }

    public boolean isMutliComand() {
        if(this.contentList == null) {
            return false;
        } else {
            return this.contentList.size() != 0;
        }
    }

    public void addChildContent(byte[] content) {
        if(this.contentList == null) {
            this.contentList = new ArrayList<byte[]>();
        }

        this.contentList.add(content);
    }

    /**
     * contentList stays null until addChildContent runs, so call this only when isMutliComand is
     * true. Each payload becomes its own command, in insertion order.
     */
    public ArrayList<ReqestComand> getChildCommands() {
        ArrayList<ReqestComand> commands = new ArrayList<ReqestComand>();
        Iterator<byte[]> iterator = this.contentList.iterator();

        while(iterator.hasNext()) {
            byte[] data = iterator.next();
            ReqestComand comand = new ReqestComand(this.oid, this.desc, this.method);
            comand.setConent(data);
            commands.add(comand);
        }

        return commands;
    }

    public void setConent(byte[] content) {
        this.content = content;
    }

    public byte[] getContent() {
        // A missing payload is sent as a fresh one-byte array holding 0, so callers never receive
        // null.
        return this.content == null?new byte[]{(byte)0}:this.content;
    }

    @Override
    public String toString() {
        return "ReqestComand{oid=" + this.oid + ", method=" + this.method + '}';
    }
}
