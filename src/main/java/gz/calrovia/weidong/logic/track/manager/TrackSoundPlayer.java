/*
 * Speaks workout prompts by playing short raw audio clips one after another. Callers post either a
 * single clip code through playTip or a distance-and-time summary through announce, and both run
 * on the handler from HandlerHolder. There, buildAnnouncement turns numbers into a list of integer
 * clip codes, playMapped resolves each code to a Chinese or English raw resource according to
 * isChinese, and playClip starts a MediaPlayer for it. Clips are sequenced by sleeping the handler
 * thread for each clip's duration, so one announcement occupies that thread until it ends. The
 * static flags speaking and lastAnnounceTime gate overlapping announcements and rapid tips, and a
 * stored preference silences playTip, announce and playMapped.
 */
package gz.calrovia.weidong.logic.track.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.calrovia.common.PreferenceUtil;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.HandlerHolder;
import gz.calrovia.weidong.utils.UnitUtil;

import java.util.ArrayList;
import java.util.List;

public class TrackSoundPlayer {
    public static boolean enabled = true;
    /**
     * Set by announce before posting and cleared when buildAnnouncement finishes or when
     * playMapped or playClip give up, so an announce arriving while one is queued or playing is
     * dropped rather than queued.
     */
    private static boolean speaking = false;
    /**
     * Starts at zero, so the first tip always passes the 500 ms check; it is updated both after a
     * tip plays and when a tip is rejected.
     */
    private static long lastAnnounceTime;


    /**
     * Plays a single clip code. It ignores speaking, but because it posts to the same handler, it
     * runs only after any buildAnnouncement already running there has returned.
     */
    public static void playTip(final int tip) {
        if (CalroviaApplication.getInstance() == null) {
            return;
        }
        if (!isSoundEnabled(CalroviaApplication.getInstance())) {
            return;
        }
        // A call within 500 ms of the previous one is dropped, and the timestamp still moves
        // forward, so calls that keep coming less than 500 ms apart keep being dropped until a gap
        // of at least 500 ms occurs.
        if (System.currentTimeMillis() - lastAnnounceTime < 500) {
            lastAnnounceTime = System.currentTimeMillis();
            return;
        }
        HandlerHolder.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The listener passed here does nothing; this is the only caller that supplies
                // one.
                playMapped(tip, new OnFinishListener() {
                    @Override
                    public void onFinish() {
                    }
                });
                // playMapped returns as soon as the clip has started, so the 500 ms window counts
                // from clip start, not clip end.
                lastAnnounceTime = System.currentTimeMillis();
            }
        });
    }


    /**
     * 播报已运动距离和耗时
     *
     * @param distance 距离
     * @param pace     耗时（秒）
     */
    public static void announce(final int distance, final int pace) {
        if (CalroviaApplication.getInstance() == null) {
            return;
        }
        if (!isSoundEnabled(CalroviaApplication.getInstance())) {
            return;
        }
        // Only distances 1 to 40 are spoken; zero, negatives and anything above 40 return here
        // without sound.
        if (!isInRange(distance)) {
            return;
        }
        if (speaking) {
            return;
        }
        // Set before posting, so a second announce made before buildAnnouncement completes returns
        // at the check above.
        speaking = true;
        HandlerHolder.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                buildAnnouncement(distance, pace);
            }
        });
    }

    /**
     * Builds the whole phrase as clip codes, then plays them on the handler thread. Order: code
     * 54, the distance, the unit (53 for INTERNATION, 57 otherwise), the milestone clip when
     * distance is 10 or more, then code 56 followed by hours/301, minutes/302 and seconds/303,
     * each only when non-zero, and finally the milestone for distances under 10. Example: metric
     * distance 5 with pace 3725 gives 54, 5, 53, 56, 1, 301, 2, 302, 5, 303, 203 in either
     * language.
     */
    private static void buildAnnouncement(final int distance, final int pace) {
        List<Integer> mapped = new ArrayList<>();
        mapped.add(54);

        List<Integer> numbers = toNumberIds(distance);
        mapped.addAll(numbers);

        if (UnitUtil.getLengthUnit() == UnitUtil.LengthUnit.INTERNATION) {
            mapped.add(53);
        } else {
            mapped.add(57);
        }

        if (distance >= 10) {
            mapped = addDistanceIds(mapped, distance);
        }

        // Pace 3725 s splits into hours 3725/3600 = 1, minutes (3725 - 3600)/60 = 2, and seconds
        // (3725 - 120) % 60 = 5; the last step still gives the right remainder because whole hours
        // are multiples of 60.
        int hours = pace / 3600;
        int minutes = (pace - hours * 3600) / 60;
        int seconds = (pace - minutes * 60) % 60;

        // With a pace of 0, no time parts follow, so only code 56 is played for the time.
        mapped.add(56);
        if (hours > 0) {
            mapped.addAll(toNumberIds(hours));
            mapped.add(301);
        }
        if (minutes > 0) {
            mapped.addAll(toNumberIds(minutes));
            mapped.add(302);
        }
        if (seconds > 0) {
            mapped.addAll(toNumberIds(seconds));
            mapped.add(303);
        }
        if (distance < 10) {
            mapped = addDistanceIds(mapped, distance);
        }

        // Each clip blocks for its reported duration so the next one starts after it. A code with
        // no clip, such as 58, or a clip that fails to start gets a 400 ms pause instead. If sound
        // is turned off part-way, every remaining code becomes a pause.
        for (int i = 0; i < mapped.size(); i++) {
            int mp;
            if ((mp = playMapped(mapped.get(i), null)) > 0) {
                sleep(mp);
            } else {
                pause();
            }
        }
        // Reached only after the whole sequence has been played or paused through, and this is
        // what lets the next announce in.
        speaking = false;
    }

    /**
     * Read only by isChinese; null or empty means no explicit choice.
     */
    public static String language;

    /**
     * An explicitly set language counts as Chinese only when it is exactly "zh". Otherwise the
     * result falls back to CalroviaApplication.isAppRunning().
     */
    public static boolean isChinese() {
        if (!TextUtils.isEmpty(language)) {
            return language.equals("zh");
        }
        return CalroviaApplication.isAppRunning();
    }


    /**
     * Resolves one clip code and starts it, returning the clip length in milliseconds, or 0 when
     * nothing plays. The missing-app and sound-off exits clear speaking and skip the listener,
     * while a code with no resource calls the listener at once.
     */
    private static int playMapped(final int mp, final OnFinishListener onFinishListener) {
        if (CalroviaApplication.getInstance() == null) {
            speaking = false;
            return 0;
        }
        if (!isSoundEnabled(CalroviaApplication.getInstance())) {
            speaking = false;
            return 0;
        }
        // getChineseResId hands off to getEnglishResId whenever isChinese is false, so this lookup
        // covers both languages.
        int rawId = getChineseResId(mp);
        if (rawId != -1) {
            return playClip(rawId, onFinishListener);
        } else {
            if (onFinishListener != null) {
                onFinishListener.onFinish();
            }
        }
        return 0;
    }

    /**
     * Spells a number as clip codes in one of two styles chosen by isChinese, and values up to 10
     * become one code in both. The Chinese style uses only digit codes, 10 and 100: 35 gives 3,
     * 10, 5, 15 gives 10, 5, and 235 gives 2, 100, 3, 10, 5. The English style uses the single
     * codes for 11 to 20 and the tens codes: 15 gives 1000015, 35 gives 1000030, 5, and 235 gives
     * 2, 100, 1000030, 5.
     */
    private static List<Integer> toNumberIds(int number) {
        List<Integer> mapped = new ArrayList<>();

        // Zero and negatives also land here; toTensCode maps any negative to -1, which plays
        // nothing.
        if (number <= 10) {
            mapped.add(toTensCode(number));
        } else {
            if (isChinese()) {
                if (number >= 100) {
                    int hundreds = number / 100;
                    int tertian = number % 100;

                    // The hundreds digit comes first, then code 100; 300 gives 3, 100 and nothing
                    // more because the remainder is 0.
                    mapped.add(toTensCode(hundreds == 0 ? 1 : hundreds));
                    mapped.add(100);
                    if (tertian > 0) {
                        if (tertian > 10) {
                            int tertianTens = tertian / 10;
                            int tertianOnes = tertian % 10;
                            if (tertianTens > 1) {
                                mapped.add(toTensCode(tertianTens));
                                mapped.add(toTensCode(10));
                            }
                            if (tertianOnes > 0) {
                                mapped.add(toTensCode(tertianOnes));
                            }
                        } else {
                            mapped.add(toTensCode(tertian));
                        }
                    }
                } else {
                    int tens, ones;
                    tens = number / 10;
                    ones = number % 10;
                    // A tens digit of 1 adds no digit before the code for 10, so 12 gives 10, 2,
                    // while 20 gives 2, 10.
                    if (tens > 1) {
                        mapped.add(toTensCode(tens));
                    }

                    mapped.add(toTensCode(10));

                    if (ones > 0) {
                        mapped.add(toTensCode(ones));
                    }
                }
            } else {
                if (number < 20) {
                    mapped.add(toTensCode(number));
                } else if (number < 100) {
                    // For 20 to 99, toTensIds adds the tens word and then the ones word when one
                    // is needed.
                    mapped.addAll(toTensIds(number));
                } else if (number < 1000) {
                    int hundreds = number / 100;
                    int tertian = number % 100;

                    mapped.add(toTensCode(hundreds == 0 ? 1 : hundreds));
                    mapped.add(100);
                    if (tertian > 0) {
                        if (tertian < 20) {
                            mapped.add(toTensCode(tertian));
                        } else {
                            mapped.addAll(toTensIds(tertian));
                        }
                    }
                }
            }


        }

        return mapped;
    }

    /**
     * Expects 20 to 99: 40 gives only 1000040, and 47 gives 1000040, 7.
     */
    private static List<Integer> toTensIds(int number) {
        List<Integer> ids = new ArrayList<>();
        int tens, ones;
        tens = number / 10;
        ones = number % 10;
        ids.add(toTensCode(tens * 10));

        if (ones > 0) {
            ids.add(toTensCode(ones));
        }
        return ids;
    }


    /**
     * Appends a milestone clip, codes 201 to 206, when the distance equals one of six values for
     * the unit: 1, 2, 3, 6, 12 and 25 for IMPERIAL, or 1, 3, 5, 10, 20 and 40 otherwise. Any other
     * distance leaves the list unchanged. The list is changed in place and also returned.
     */
    private static List<Integer> addDistanceIds(List<Integer> mapped, int distance) {
        if (UnitUtil.getLengthUnit() == UnitUtil.LengthUnit.IMPERIAL) {
            switch (distance) {
                case 1:
                    mapped.add(201);
                    break;
                case 2:
                    mapped.add(202);
                    break;
                case 3:
                    mapped.add(203);
                    break;
                case 6:
                    // Code 58 has no entry in either resource table, so in English mode it plays
                    // nothing and buildAnnouncement waits the 400 ms pause before clips 204 to
                    // 206.
                    if (!isChinese()) {
                        mapped.add(58);
                    }
                    mapped.add(204);
                    break;
                case 12:
                    if (!isChinese()) {
                        mapped.add(58);
                    }
                    mapped.add(205);
                    break;
                case 25:
                    if (!isChinese()) {
                        mapped.add(58);
                    }
                    mapped.add(206);
                    break;
                default:
                    break;
            }
        } else {
            switch (distance) {
                case 1:
                    mapped.add(201);
                    break;
                case 3:
                    mapped.add(202);
                    break;
                case 5:
                    mapped.add(203);
                    break;
                case 10:
                    if (!isChinese()) {
                        mapped.add(58);
                    }
                    mapped.add(204);
                    break;
                case 20:
                    if (!isChinese()) {
                        mapped.add(58);
                    }
                    mapped.add(205);
                    break;
                case 40:
                    if (!isChinese()) {
                        mapped.add(58);
                    }
                    mapped.add(206);
                    break;
            }
        }
        return mapped;
    }

    /**
     * Maps a clip code to an English raw resource id, or -1 when the code has none. It is the only
     * table holding the offset codes for 11 to 20 and 30 to 90 that toTensCode produces and
     * English-style toNumberIds emits.
     */
    private static int getEnglishResId(int raw) {
        int rawId;
        switch (raw) {
            case 0:
                rawId = R.raw.number_0_zero;
                break;
            case 1:
                rawId = R.raw.number_1_one;
                break;
            case 2:
                rawId = R.raw.number_2_two;
                break;
            case 3:
                rawId = R.raw.number_3_three;
                break;
            case 4:
                rawId = R.raw.number_4_four;
                break;
            case 5:
                rawId = R.raw.number_5_five;
                break;
            case 6:
                rawId = R.raw.number_6_six;
                break;
            case 7:
                rawId = R.raw.number_7_seven;
                break;
            case 8:
                rawId = R.raw.number_8_eight;
                break;
            case 9:
                rawId = R.raw.number_9_nine;
                break;
            case 10:
                rawId = R.raw.number_10_ten;
                break;
            case 1000011:
                rawId = R.raw.number_11;
                break;
            case 1000012:
                rawId = R.raw.number_12;
                break;
            case 1000013:
                rawId = R.raw.number_13;
                break;
            case 1000014:
                rawId = R.raw.number_14;
                break;
            case 1000015:
                rawId = R.raw.number_15;
                break;
            case 1000016:
                rawId = R.raw.number_16;
                break;
            case 1000017:
                rawId = R.raw.number_17;
                break;
            case 1000018:
                rawId = R.raw.number_18;
                break;
            case 1000019:
                rawId = R.raw.number_19;
                break;
            case 1000020:
                rawId = R.raw.number_20;
                break;
            case 1000030:
                rawId = R.raw.number_30;
                break;
            case 1000040:
                rawId = R.raw.number_40;
                break;
            case 1000050:
                rawId = R.raw.number_50;
                break;
            case 1000060:
                rawId = R.raw.number_60;
                break;
            case 1000070:
                rawId = R.raw.number_70;
                break;
            case 1000080:
                rawId = R.raw.number_80;
                break;
            case 1000090:
                rawId = R.raw.number_90;
                break;
            case 100:
                rawId = R.raw.number_100_hundred;
                break;
            case 1000:
                rawId = R.raw.number_1000_thousand;
                break;
            case 1001:
                rawId = R.raw.go_en;
                break;
            case 201:
                rawId = R.raw.encourage_1_come_on;
                break;
            case 202:
                rawId = R.raw.encourage_2_great;
                break;
            case 203:
                rawId = R.raw.encourage_3_take_a_break;
                break;
            case 204:
                rawId = R.raw.encourage_4_quarter_marathon;
                break;
            case 205:
                rawId = R.raw.encourage_5_half_marathon;
                break;
            case 206:
                rawId = R.raw.encourage_6_full_marathon;
                break;
            case 20:
                rawId = R.raw.run_en;
                break;
            case 21:
                rawId = R.raw.run_pause_en;
                break;
            case 22:
                rawId = R.raw.run_over_en;
                break;
            case 23:
                rawId = R.raw.run_restart_en;
                break;
            case 31:
                rawId = R.raw.bike_pause_en;
                break;
            case 32:
                rawId = R.raw.bike_over_en;
                break;
            case 33:
                rawId = R.raw.bike_restart_en;
                break;
            case 41:
                rawId = R.raw.walk_pause_en;
                break;
            case 42:
                rawId = R.raw.walk_over_en;
                break;
            case 43:
                rawId = R.raw.walk_restart_en;
                break;
            case 50:
                rawId = R.raw.avg_average_en;
                break;
            case 51:
                rawId = R.raw.heart_en;
                break;
            case 52:
                rawId = R.raw.heart_unit_beats_per_minute;
                break;
            case 53:
                rawId = R.raw.km_kilometer;
                break;
            case 54:
                // Code 54 starts every announcement. Its clip is chosen when it plays by
                // TraceManager.sCurSportRunType: the values 1 and 3 each have their own clip, and
                // every other value takes the third.
                if (TraceManager.sCurSportRunType == 1) {
                    rawId = R.raw.niyi_you_have_run;
                } else if (TraceManager.sCurSportRunType == 3) {
                    rawId = R.raw.niyi_bike_you_have_ridden;
                } else {
                    rawId = R.raw.niyi_walk_you_have_walked;
                }
                break;
            case 55:
                rawId = R.raw.realtime_en;
                break;
            case 56:
                rawId = R.raw.time_en;
                break;
            case 57:
                rawId = R.raw.mile_en;
                break;
            case 301:
                rawId = R.raw.hour_en;
                break;
            case 302:
                rawId = R.raw.minute_en;
                break;
            case 303:
                rawId = R.raw.second_en;
                break;
            default:
                rawId = -1;
                break;
        }
        return rawId;
    }

    /**
     * Covers the same codes as getEnglishResId but with no offset codes; Chinese-style toNumberIds
     * builds numbers under 1000 from digits, 10 and 100 only, so it does not need them.
     */
    private static int getChineseResId(int raw) {
        int rawId;
        if (!isChinese()) {
            return getEnglishResId(raw);
        }
        switch (raw) {
            case 0:
                rawId = R.raw.number_0;
                break;
            case 1:
                rawId = R.raw.number_1;
                break;
            case 2:
                rawId = R.raw.number_2;
                break;
            case 3:
                rawId = R.raw.number_3;
                break;
            case 4:
                rawId = R.raw.number_4;
                break;
            case 5:
                rawId = R.raw.number_5;
                break;
            case 6:
                rawId = R.raw.number_6;
                break;
            case 7:
                rawId = R.raw.number_7;
                break;
            case 8:
                rawId = R.raw.number_8;
                break;
            case 9:
                rawId = R.raw.number_9;
                break;
            case 10:
                rawId = R.raw.number_10;
                break;
            case 100:
                rawId = R.raw.number_100;
                break;
            case 1000:
                rawId = R.raw.number_1000;
                break;
            case 1001:
                rawId = R.raw.go;
                break;
            case 201:
                rawId = R.raw.encourage_1;
                break;
            case 202:
                rawId = R.raw.encourage_2;
                break;
            case 203:
                rawId = R.raw.encourage_3;
                break;
            case 204:
                rawId = R.raw.encourage_4;
                break;
            case 205:
                rawId = R.raw.encourage_5;
                break;
            case 206:
                rawId = R.raw.encourage_6;
                break;
            case 20:
                rawId = R.raw.run;
                break;
            case 21:
                rawId = R.raw.run_pause;
                break;
            case 22:
                rawId = R.raw.run_over;
                break;
            case 23:
                rawId = R.raw.run_restart;
                break;
            case 31:
                rawId = R.raw.bike_pause;
                break;
            case 32:
                rawId = R.raw.bike_over;
                break;
            case 33:
                rawId = R.raw.bike_restart;
                break;
            case 41:
                rawId = R.raw.walk_pause;
                break;
            case 42:
                rawId = R.raw.walk_over;
                break;
            case 43:
                rawId = R.raw.walk_restart;
                break;
            case 50:
                rawId = R.raw.avg;
                break;
            case 51:
                rawId = R.raw.heart;
                break;
            case 52:
                rawId = R.raw.heart_unit;
                break;
            case 53:
                rawId = R.raw.km;
                break;
            case 54:
                // Same three-way choice on sCurSportRunType as the English table.
                if (TraceManager.sCurSportRunType == 1) {
                    rawId = R.raw.niyi;
                } else if (TraceManager.sCurSportRunType == 3) {
                    rawId = R.raw.niyi_bike;
                } else {
                    rawId = R.raw.niyi_walk;
                }
                break;
            case 55:
                rawId = R.raw.realtime;
                break;
            case 56:
                rawId = R.raw.time;
                break;
            case 57:
                rawId = R.raw.mile;
                break;
            case 301:
                rawId = R.raw.hour;
                break;
            case 302:
                rawId = R.raw.minute;
                break;
            case 303:
                rawId = R.raw.second;
                break;
            default:
                rawId = -1;
                break;
        }
        return rawId;
    }


    /**
     * Used in place of a clip that did not play or whose length is not positive.
     */
    private static void pause() {
        sleep(400);
    }

    /**
     * Blocks the calling thread, which here is the handler thread inside buildAnnouncement. An
     * interrupt ends the wait early and is printed, not passed on.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when a clip completes, or at once when a code has no clip. It is not called when
     * playback is skipped for a missing app, disabled sound or a failed MediaPlayer.create.
     */
    public interface OnFinishListener {
        void onFinish();
    }

    /**
     * Creates a new MediaPlayer for each clip, and the completion callback stops and releases it,
     * so no caller keeps the player. start() returns before playback ends, and the returned
     * getDuration value in milliseconds is how buildAnnouncement knows how long to wait.
     */
    private static int playClip(final int clip, final OnFinishListener listener) {
        MediaPlayer mp = MediaPlayer.create(CalroviaApplication.getInstance(), clip);
        // create returns null when the resource cannot be prepared. speaking is cleared here, yet
        // a running buildAnnouncement carries on and pauses for this code.
        if (mp == null) {
            speaking = false;
            return 0;
        }
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.stop();
                mp.release();
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
        mp.start();
        return mp.getDuration();
    }


    //region prefs

    private static final String PREF_NAME = "track_sound_enable";

    /**
     * The null check only gates the call; the value is written through ApplicationHolder's
     * application, not through the given context.
     */
    public static void setSoundEnabled(Context context, boolean enable) {
        if (context == null) {
            return;
        }
        PreferenceUtil.putBoolean(ApplicationHolder.getApplication(), PREF_NAME, enable);
    }

    /**
     * Defaults to true when nothing is stored, so sound stays on until turned off; a null context
     * counts as off.
     */
    public static boolean isSoundEnabled(Context context) {
        if (context == null) {
            return false;
        }
        return PreferenceUtil.getBooleanOrDefault(ApplicationHolder.getApplication(), PREF_NAME, true);
    }

    //endregion

    private static boolean isInRange(int value) {
        // Accepts 1 to 40 inclusive; 40 is also the largest metric milestone in addDistanceIds.
        return value > 0 && value <= 40;
    }

    // 11-20 and the tens 30-90 are offset by 1000000 so they do not clash with other clip codes
    private static int toTensCode(int tens) {
        // Returns 0 to 10 unchanged, an offset code for 11 to 20 and for the tens 30 to 90, and -1
        // for anything else, such as 21, 35, 100 or any negative. Callers must therefore split a
        // number before calling.
        int code;
        switch (tens) {
            case 0:
                code = 0;
                break;
            case 1:
                code = 1;
                break;
            case 2:
                code = 2;
                break;
            case 3:
                code = 3;
                break;
            case 4:
                code = 4;
                break;
            case 5:
                code = 5;
                break;
            case 6:
                code = 6;
                break;
            case 7:
                code = 7;
                break;
            case 8:
                code = 8;
                break;
            case 9:
                code = 9;
                break;
            case 10:
                code = 10;
                break;
            case 11:
                code = 1000011;
                break;
            case 12:
                code = 1000012;
                break;
            case 13:
                code = 1000013;
                break;
            case 14:
                code = 1000014;
                break;
            case 15:
                code = 1000015;
                break;
            case 16:
                code = 1000016;
                break;
            case 17:
                code = 1000017;
                break;
            case 18:
                code = 1000018;
                break;
            case 19:
                code = 1000019;
                break;
            case 20:
                code = 1000020;
                break;
            case 30:
                code = 1000030;
                break;
            case 40:
                code = 1000040;
                break;
            case 50:
                code = 1000050;
                break;
            case 60:
                code = 1000060;
                break;
            case 70:
                code = 1000070;
                break;
            case 80:
                code = 1000080;
                break;
            case 90:
                code = 1000090;
                break;
            default:
                code = -1;
                break;
        }
        return code;
    }

}
