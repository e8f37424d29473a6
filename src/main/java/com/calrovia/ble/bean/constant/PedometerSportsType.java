package com.calrovia.ble.bean.constant;

/**
 * Sport types a band records; the value is the type byte of its sport packets.
 */
public enum PedometerSportsType {
    WALKING(0),
    RUNNING(1),
    CYCLING(2),
    SWIMMING(3),
    BODY_BUILDING(4),
    RUNNABLE_NEW(5),
    INDOOR_RUN(6),
    ELLIPTICAL(7),
    AEROBIC(8),
    BASKETBALL(9),
    FOOTBALL(10),
    BADMINTON(11),
    VOLLEYBALL(12),
    PING_PONG(13),
    YOGA(14),
    GAMING(15),
    AEROBICS_RUN_12MINS(16),
    AEROBICS_WALK_6MINS(17),
    FITNESS_DANCE(18),
    TAI_JI(19);

    private final int value;

    PedometerSportsType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static PedometerSportsType getPedometerSportsType(int value) {
        for (PedometerSportsType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }

    /**
     * The sport id as written in a recognition setting.
     */
    public int getCommand() {
        return value;
    }
}
