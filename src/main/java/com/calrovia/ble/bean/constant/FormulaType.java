package com.calrovia.ble.bean.constant;

/**
 * Body fat formula a scale uses.
 */
public enum FormulaType {
    CHINA(0),
    EXTERNAL(1);

    private final int command;

    FormulaType(int command) {
        this.command = command;
    }

    public int getCommand() {
        return command;
    }
}
