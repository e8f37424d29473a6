package com.calrovia.ble.bean.constant;

/**
 * Weight units; the command is the unit code written to a scale.
 */
public enum UnitType {
    UNIT_KG(0),
    UNIT_LB(1),
    UNIT_ST(2),
    UNIT_JIN(3),
    UNIT_GONG_JIN(4);

    private final int command;

    UnitType(int command) {
        this.command = command;
    }

    public int getCommand() {
        return command;
    }
}
