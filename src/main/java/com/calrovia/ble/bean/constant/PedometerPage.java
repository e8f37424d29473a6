package com.calrovia.ble.bean.constant;

/**
 * Pages a band can show, in the order the app sets; the command is the page id written to it.
 */
public enum PedometerPage {
    TIME(0),
    STEP(1),
    CALORIE(2),
    DISTANCE(3),
    HEARTRATE(4),
    RUNNING(5),
    WALKING(6),
    CYCLING(7),
    SWIMMING(8),
    BODY_BUILDING(9),
    DAILY_DATA(10),
    STOPWATCH(11),
    WEATHER(12),
    BATTERY(13),
    AEROBIC_WORKOUT(14),
    TREADMILL(15),
    ELLIPTICAL(16),
    BASKETBALL(17),
    FOOTBALL(18),
    BADMINTON(19),
    VOLLEYBALL(20),
    PING_PONG(21),
    YOGA(22),
    GAMING(23),
    AEROBICS_RUN_12MINS(24),
    AEROBICS_WALK_6MINS(25),
    AliPay(26),
    FitnessDance(27),
    TaiJi(28);

    private final int command;

    PedometerPage(int command) {
        this.command = command;
    }

    public int getCommand() {
        return command;
    }
}
