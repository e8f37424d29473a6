/*
 * Builds and keeps a named catalogue of DataPattern layouts, each an ordered list of named fields
 * with a length and a type code, optionally grouped into loops. The constructor creates a
 * PatternLibrary, and initPattern then registers the built-in layouts, each through the chain
 * buildPattern, buildStructure and loop calls, storeAs, commit. The builder holds one open pattern
 * at a time in mBuildingPattern, so each buildPattern must be closed by commit before the next one
 * starts. Field structures are pooled in the library under a code computed from length and type,
 * and fields that yield the same code share one DataStructureSingle across all patterns. Callers
 * read finished layouts back by name through fromLiarary.
 */
package com.calrovia.ble.protocol.parser.raw;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.LongSparseArray;

import java.util.HashMap;
import java.util.Map;

//单例模式
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class PatternBuilder
{
    //single instance
    private static PatternBuilder instance = null;

    /**
     * Public, and assigned in the constructor before initPattern runs. suicide sets it to null, so
     * this instance must not be used for building or lookups after that call.
     */
    public PatternLibrary library = null;
    /**
     * The pattern being assembled, or null when no build is open. buildPattern requires it to be
     * null, while buildStructure and both start-loop methods require it to be set. Only commit and
     * suicide set it back to null.
     */
    private DataPattern mBuildingPattern = null;
    /**
     * Set by commit and finish, cleared by buildPattern. Because commit also clears
     * mBuildingPattern, this flag only blocks buildStructure in the window after finish and before
     * commit.
     */
    private boolean committed = false;

    /**
     * Each call builds its own library, so an instance created directly shares no patterns or
     * pooled structures with the one syncInit keeps.
     */
    public PatternBuilder()
    {
        // Must come before initPattern, because every buildStructure and storeAs inside it writes
        // into library.
        library = new PatternLibrary();
        // Each built-in chain ends in commit, so the constructor returns with no open pattern and
        // buildPattern can be called right away.
        initPattern();
    }


    //init pattern library.
    private static void syncInit()
    {
        // Creates the shared builder lazily on the first call. Later calls keep the existing one
        // until suicide resets the static field to null.
        if (instance == null)
        {
            // Goes through the public constructor, so the shared instance carries the full
            // built-in set from initPattern.
            instance = new PatternBuilder();
        }
    }

    /**
     * Opens a new layout and returns this builder, so that field and loop calls can be chained
     * onto it.
     */
    public PatternBuilder buildPattern()
    {
        // Guards against losing an open pattern. storeAs and finish both leave the reference set,
        // so after either of them this throws until commit runs.
        if (mBuildingPattern != null)
        {
            throw new RuntimeException("Could not build pattern twice before previous building committed!");
        }
        else
        {
            // Reset here so the fresh pattern accepts buildStructure calls after a previous commit
            // had set the flag.
            committed = false;
            // Each call creates a new DataPattern, so two chains with identical fields still
            // produce two separate objects.
            mBuildingPattern = new DataPattern();
        }
        return this;
    }

    //can not be used as a static function.
    public PatternBuilder buildStructure(String name, int len, int type)
    {
        // A missing pattern is reported first. The committed check below can only fire when a
        // pattern is still held after finish.
        if (mBuildingPattern == null)
        {
            throw new RuntimeException("Could not build structure before pattern building finish!");
        }
        else
        {
            if (committed)
            {
                // Reached only through finish. For example, buildPattern().finish() followed by
                // buildStructure throws here, while after commit the null check above fires
                // instead.
                throw new RuntimeException("Could not build structure after committed!");
            }
        }
        // The pool key depends on length and type only; the field name plays no part. For example,
        // "utc" (8, 2) and "startUtc" (8, 2) look up the same key.
        long code = DataStructureSingle.getInitCode(len, type);
        //重复使用相同数据样式的数据
        DataStructureSingle designed = library.getStructure(code);
        // A miss creates the structure and pools it, and later requests with the same code reuse
        // that instance. For example, "remainCount" and the three "heartRateRange" fields are all
        // (4, 2), so only the first of them creates an object.
        if (designed == null)
        {
            designed = new DataStructureSingle(len, type);
            library.putStructure(code, designed);
        }
        // The name is attached on the pattern side, because the pooled structure is built from
        // length and type alone. A shared instance can therefore appear under different names in
        // many patterns, and any state it holds is seen by all of them.
        mBuildingPattern.append(name, designed);
        return this;
    }

    /**
     * Passes startId unchanged to DataPattern.startLoop. In initPattern every call of this form
     * passes -1 and opens the last group of its chain. Unlike buildStructure, it does not check
     * committed.
     */
    public PatternBuilder startLoopping(int startId)
    {
        if (mBuildingPattern == null)
        {
            throw new RuntimeException("Could not start loopping before building a pattern!");
        }
        mBuildingPattern.startLoop(startId);
        return this;
    }

    /**
     * Same guard as startLoopping, but opens the loop through the no-argument startLoop.
     * initPattern uses this form both for groups followed by more fields, such as the single "utc"
     * group in the sport layouts, and for trailing groups such as the alarm entries.
     */
    public PatternBuilder startLooping()
    {
        if (mBuildingPattern == null)
        {
            throw new RuntimeException("Could not start loopping before building a pattern!");
        }
        mBuildingPattern.startLoop();
        return this;
    }

    /**
     * Closes the current loop. With no open pattern it silently does nothing, while the two start
     * methods throw in that case.
     */
    public PatternBuilder endLoopping()
    {
        if (mBuildingPattern != null)
        {
            mBuildingPattern.finishLoop();
        }
        return this;
    }

    //input building pattern is a reference
    public void commit()
    {
        // Marks the pattern done and drops the builder's reference to it. The library keeps
        // whatever storeAs put there, so a pattern that was never stored is simply discarded.
        committed = true;
        // From here on, storeAs and endLoopping do nothing, and buildStructure and the start
        // methods throw until the next buildPattern.
        mBuildingPattern = null;
    }

    /**
     * Registers the open pattern by name without closing it. With no open pattern it does nothing.
     */
    public PatternBuilder storeAs(String infoName)
    {
        if (mBuildingPattern != null)
        {
            // The map holds the same object the builder keeps appending to, so structures added
            // after storeAs and before commit still show up in the stored pattern. A repeated name
            // replaces the earlier entry, and the displaced value that put returns is dropped
            // here.
            library.putPattern(infoName, mBuildingPattern);
        }
        return this;
    }

    /**
     * Hands the open pattern to the caller instead of storing it, and blocks further
     * buildStructure calls on it. mBuildingPattern stays set, so buildPattern throws until commit
     * is called. With nothing open it returns null.
     */
    public DataPattern finish()
    {
        committed = true;
        return mBuildingPattern;
    }

    /**
     * Looks up a layout by its exact storeAs name and returns null for unknown names. The result
     * is the stored object itself, shared by every caller that asks for the same name.
     */
    public DataPattern fromLiarary(String infoName)
    {
        return library.getPattern(infoName);
    }

    /**
     * Holds two stores behind the builder: finished patterns keyed by name, and pooled field
     * structures keyed by the long code from DataStructureSingle.getInitCode. It is an inner class
     * with a private constructor, and PatternBuilder's constructor creates one for each builder.
     */
    public class PatternLibrary
    {
        /**
         * Maps names to patterns. Being a HashMap, it gives average constant-time lookups and does
         * not keep registration order.
         */
        private Map<String, DataPattern> mPatternMap = null;
        /**
         * LongSparseArray keys on primitive long values without boxing and keeps its keys sorted,
         * finding them by binary search. This store is why the class targets the JELLY_BEAN API
         * level.
         */
        private LongSparseArray<DataStructureSingle> mStructureArray = null;

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        private PatternLibrary()
        {
            // Both stores start empty, and initPattern fills them during construction.
            mPatternMap = new HashMap<>();
            mStructureArray = new LongSparseArray<>();
        }

        /**
         * Returns null when the name was never stored.
         */
        public DataPattern getPattern(String infoName)
        {
            return mPatternMap.get(infoName);
        }

        /**
         * Returns null for an unknown code. buildStructure takes that null as the signal to create
         * and pool a new structure.
         */
        public DataStructureSingle getStructure(long structureCode)
        {
            return mStructureArray.get(structureCode);
        }

        /**
         * Replaces any pattern already stored under the name and returns the one it displaced, or
         * null if there was none.
         */
        public DataPattern putPattern(String infoName, DataPattern infoPattern)
        {
            return mPatternMap.put(infoName, infoPattern);
        }

        /**
         * Overwrites any structure already under the code. buildStructure calls it only after a
         * miss, so it never replaces a pooled instance there.
         */
        public void putStructure(long structureCode, DataStructureSingle dataStructure)
        {
            mStructureArray.put(structureCode, dataStructure);
        }

        public boolean containsPattern(String infoName)
        {
            // containsKey is true even for a name stored with a null pattern, a case in which
            // getPattern returns the same null as for an unknown name.
            return mPatternMap.containsKey(infoName);
        }

        /**
         * Scans every stored pattern and compares each with equals, so its cost grows with the
         * number of stored layouts. The check by name is the cheaper one.
         */
        public boolean containsPattern(DataPattern infoPattern)
        {
            return mPatternMap.containsValue(infoPattern);
        }
    }

    //clear instance
    synchronized public void suicide()
    {
        // Resets the static singleton whichever instance this is called on, so a later syncInit
        // builds a fresh builder with a full library.
        instance = null;
        // Dropping the library also drops every stored pattern and pooled structure that is
        // reachable only through it.
        library = null;
        // Discards any open build. committed keeps its value, and because the reference is now
        // null, the next buildPattern would not throw.
        mBuildingPattern = null;
    }


    /**
     * Registers each built-in layout with one chain of the form buildPattern, fields and loops,
     * storeAs, commit. Field order within a chain is the order of the layout. The final commit of
     * every chain is required: without it the next buildPattern throws and construction fails.
     * Each storeAs name used here appears once, so no chain overwrites another.
     */
    private void initPattern()
    {
        // The md5 (32, 0) structure created here is the first entry in the structure pool. The
        // "cmd" (2, 0) structure, which starts every later chain, is pooled by the next chain and
        // reused from then on.
        buildPattern()
                .buildStructure("md5", 32, 0)
                .storeAs("login")
                .commit();

        //pedometer downloading information
        //(cmd: 2, mac: 6, model: 5, soft: 4, hard: 4, timezone: 1, check: 1, start: 2, end: 2)
        buildPattern()
                .buildStructure("cmd", 2, 0)
                .buildStructure("mac", 12, 0)
                .buildStructure("model", 10, 1)
                .buildStructure("softwareVersion", 8, 1)
                .buildStructure("hardwareVersion", 8, 1)
                .buildStructure("currentTimeZone", 2, 10)
                .buildStructure("heartRateCheckingFlag", 2, 0)
                .buildStructure("startTimeOfCheckingHeartRate", 4, 3)
                .buildStructure("endTimeOfCheckingHeartRate", 4, 3)
                .storeAs("pedometerDownloadInfo")
                .commit();

        //pedometer data, entries with type and length
        //(cmd: 2, utc: 8, deltaUtc: 2, count: 4, current: 4, [next_type: 2, len: 2, data7-data8: len], ...)
        buildPattern()
                .buildStructure("cmd", 2, 0)
                .buildStructure("utc", 8, 2)
                .buildStructure("deltaUtc", 2, 11)
                .buildStructure("remainCount", 4, 2)
                .buildStructure("currentUploadingCount", 4, 2)
                .startLoopping(-1)
                .buildStructure("dataWithNextType", 2, 9)
                .buildStructure("length", 2, 2)
                .endLoopping()
                .storeAs("upZippingData")
                .commit();

        //pedometer data, plain entries
        //(cmd: 2, utc: 8, deltaUtc: 2, count: 4, current: 4, [data7-data8: 2], ...)
        buildPattern()
                .buildStructure("cmd", 2, 0)
                .buildStructure("utc", 8, 2)
                .buildStructure("deltaUtc", 2, 11)
                .buildStructure("remainCount", 4, 2)
                .buildStructure("currentUploadingCount", 4, 2)
                .startLoopping(-1)
                .buildStructure("dataOnly", 2, 2)
                .endLoopping()
                .storeAs("notZippingData")
                .commit();

        // Same fields, lengths, types and loop as the "notZippingData" chain above, but
        // buildPattern makes a new DataPattern, so the two names map to separate objects that
        // share pooled structures. Editing one chain's field list leaves the other unchanged.
        // Several sport chains below likewise repeat one field list under different names, each as
        // its own object.
        buildPattern()
                .buildStructure("cmd", 2, 0)
                .buildStructure("utc", 8, 2)
                .buildStructure("deltaUtc", 2, 11)
                .buildStructure("remainCount", 4, 2)
                .buildStructure("currentUploadingCount", 4, 2)
                .startLoopping(-1)
                .buildStructure("dataOnly", 2, 2)
                .endLoopping()
                .storeAs("notZippingDataForSleepData")
                .commit();

        //20 seconds step count
        buildPattern()
                .buildStructure("cmd", 2, 0)
                .buildStructure("utc", 8, 2)
                .buildStructure("batteryVoltage", 2, 8)
                .buildStructure("remainCount", 4, 2)
                .buildStructure("currentUploadingCount", 4, 2)
                .startLoopping(-1)
                .buildStructure("dataWithNextType", 2, 9)
                .buildStructure("length", 2, 2)
                .endLoopping()
                .storeAs("20secondSteps")
                .commit();

        //response with command only
        buildPattern()
                .buildStructure("cmd", 2, 0)
                .storeAs("responseCmd")
                .commit();

        //pedometer measurement data per time
        //(cmd: 2, step: 6, utc: 8, examount: 4, calories: 8, exerciseTime: 4, distance: 4, status: 2, voltage: 2)
        //(cmd: 2, step: 3, utc: 4, examount: 2, calories: 4, exerciseTime: 2, distance: 2, status: 1, voltage: 1)
        buildPattern()
                .buildStructure("cmd", 2, 0)
                .startLoopping(-1)
                .buildStructure("step", 6, 2)
                .buildStructure("utc", 8, 2)
                .buildStructure("examount", 4, 5)
                .buildStructure("calories", 8, 4)
                .buildStructure("exerciseTime", 4, 2)
                .buildStructure("distance", 4, 2)
                .buildStructure("status", 2, 6)
                .buildStructure("batteryVoltage", 2, 8)
                .endLoopping()
                .storeAs("pedometerMeasurementPerTime")
                .commit();

        //swimming laps
        //(cmd: 2, start: 8, end: 8, time: 4, laps: 4, cal: 8)
        buildPattern()
                .buildStructure("cmd", 2, 0)
                .buildStructure("startUtc", 8, 2)
                .buildStructure("endUtc", 8, 2)
                .buildStructure("totalTime", 4, 2)
                .buildStructure("laps", 4, 2)
                .buildStructure("totalCalories", 8, 2)
                .storeAs("swimmingData")
                .commit();

        //running state
        //(cmd: 2, amount: 2, -utc: 8-, time: 4, step: 6, calorie: 8,
        //          maxheart: 2, avgHeart: 2, maxPTC: 2, avgPTC: 2, )
        buildPattern()
                .buildStructure("cmd", 2, 0)
                .buildStructure("pauseTimes", 2, 2)
                .startLooping()
                .buildStructure("utc", 8, 2)
                .endLoopping()
                .buildStructure("runningTime", 4, 2)
                .buildStructure("steps", 6, 2)
                .buildStructure("calories", 8, 4)
                .buildStructure("maxHR", 2, 2)
                .buildStructure("avgHR", 2, 2)
                .buildStructure("maxPitch", 2, 2)
                .buildStructure("avgPitch", 2, 2)
                .storeAs("runningStatus")
                .commit();

        //flash report
        //(cmd: 2, type: 2, flashType: 2, start： 8, end: 8, content: rest)
        buildPattern()
                .buildStructure("cmd", 2, 0)
                .buildStructure("dataType", 2, 2)
                .buildStructure("flashType", 2, 2)
                .buildStructure("startAddress", 8, 0)
                .buildStructure("endAddress", 8, 0)
                .buildStructure("content", -1, 0)
                .storeAs("flash")
                .commit();

        //user info.
        //(cmd: 2, type: 2, weight: 8, height: 8, state: 2, target: 8)
        buildPattern()
                .buildStructure("cmd", 2, 0)
                .buildStructure("dataType", 2, 2)
                .buildStructure("weight", 8, 4)
                .buildStructure("height", 8, 4)
                .buildStructure("targetState", 2, 2)
                .buildStructure("weekTarget", 8, 14)
                .storeAs("userInfo")
                .commit();

        //alarm setting
        //(cmd: 2, type: 2, on: 2, amount: 2, {sqe: 2, state: 2, time: 4, repeat: 2, mode: 2, shaking: 2, strength1: 2, strength2: 2})
        buildPattern()
                .buildStructure("cmd", 2, 0)
                .buildStructure("dataType", 2, 2)
                .buildStructure("alarmSwitch", 2, 2)
                .buildStructure("alarmNumbers", 2, 2)
                .startLooping()
                .buildStructure("remindSqe", 2, 2)
                .buildStructure("remindSwitch", 2, 2)
                .buildStructure("remindTime", 4, 3)
                .buildStructure("repeatTime", 2, 2)
                .buildStructure("remindShakingType", 2, 2)
                .buildStructure("remindShakingTime", 2, 2)
                .buildStructure("remindShakingStrengthA", 2, 2)
                .buildStructure("remindShakingStrengthB", 2, 2)
                .endLoopping()
                .storeAs("alarmSetting")
                .commit();

        //calling remind
        //(cmd: 2, type: 2, state: 2, time: 2, mode: 2, shaking: 2, strength1: 2, strength2: 2)
        buildPattern()
                .buildStructure("cmd", 2, 0)
                .buildStructure("dataType", 2, 2)
                .buildStructure("remindSwitch", 2, 2)
                .buildStructure("remindDelay", 2, 2)
                .buildStructure("remindType", 2, 2)
                .buildStructure("remindTime", 2, 2)
                .buildStructure("remindStrengthA", 2, 2)
                .buildStructure("remindStrengthB", 2, 2)
                .storeAs("callingRemind")
                .commit();

        //heart detecting.
        //(cmd: 2, type: 2, state: 2, start: 4, end: 4)
        buildPattern()
                .buildStructure("cmd", 2, 0)
                .buildStructure("dataType", 2, 2)
                .buildStructure("detecttingSwitch", 2, 2)
                .buildStructure("startDetection", 4, 3)
                .buildStructure("endDetection", 4, 3)
                .storeAs("hrDetectionSetting")
                .commit();


        //sedentary remind.
        //(cmd: 2, type: 2, state: 2, amount: 2, {sqe: 2, state: 2, start: 4, end: 4, repeat: 2, mode: 2, shaking: 2, strength1: 2, strength2: 2})
        buildPattern()
                .buildStructure("cmd", 2, 0)
                .buildStructure("dataType", 2, 2)
                .buildStructure("sedentarySwitch", 2, 2)
                .buildStructure("sedentaryNumbers", 2, 2)
                .startLooping()
                .buildStructure("remindSqe", 2, 2)
                .buildStructure("remindSwitch", 2, 2)
                .buildStructure("remindStartTime", 4, 3)
                .buildStructure("remindEndTime", 4, 3)
                .buildStructure("repeatTime", 2, 2)
                .buildStructure("remindShakingType", 2, 2)
                .buildStructure("remindShakingTime", 2, 2)
                .buildStructure("remindShakingStrengthA", 2, 2)
                .buildStructure("remindShakingStrengthB", 2, 2)
                .endLoopping()
                .storeAs("sedentarySetting")
                .commit();

        //antilost setting.
        //(cmd: 2, type: 2, state: 2)
        buildPattern()
                .buildStructure("cmd", 2, 0)
                .buildStructure("dataType", 2, 2)
                .buildStructure("antilostSwitch", 2, 2)
                .storeAs("antilostSetting")
                .commit();

        //FatScalWeightData
        buildPattern()
                .buildStructure("cmd", 2, 0)
                .buildStructure("weight", 8, 4)
                .buildStructure("utc", 8, 2)
                .buildStructure("5kImpedance", 8, 4)
                .buildStructure("50kImpedance", 8, 4)
                .buildStructure("userId", 2, 2)
                .buildStructure("measurementStatus", 2, 13)
                .storeAs("fatScalData")
                .commit();

        //pedometer history measurement data
        //(cmd: 2, [count: 4, current: 4, step: 6, utc: 8, examount: 4, calories: 8, exerciseTime: 4, distance: 4, status: 2, voltage: 2], ...)
        buildPattern()
                .buildStructure("cmd", 2, 0)
                .startLoopping(-1)
                .buildStructure("remainCount", 4, 2)
                .buildStructure("currentUploadingCount", 4, 2)
                .buildStructure("step", 6, 2)
                .buildStructure("utc", 8, 2)
                .buildStructure("examount", 4, 5)
                .buildStructure("calories", 8, 4)
                .buildStructure("exerciseTime", 4, 2)
                .buildStructure("distance", 4, 2)
                .buildStructure("status", 2, 6)
                .buildStructure("batteryVoltage", 2, 8)
                .endLoopping()
                .storeAs("pedometerMeasurementDetail")
                .commit();

        //pedometer sleep history measurement data
        //(cmd: 2, utc: 8, count: 4, current: 2, [data: 2], ...)
        buildPattern()
                .buildStructure("cmd", 2, 0)
                .buildStructure("utc", 8, 2)
                .buildStructure("remainCount", 4, 2)
                .buildStructure("currentUploadingCount", 2, 2)
                .startLoopping(-1)
                .buildStructure("dataOnly", 2, 2)
                .endLoopping()
                .storeAs("pedometerSleepData")
                .commit();

        //calorie data responding
        //(cmd: 2, utc: 8, deltaUtc: 2, count: 4, current: 4, [data: 4], ...)
        buildPattern()
                .buildStructure("cmd", 2, 0)
                .buildStructure("utc", 8, 2)
                .buildStructure("deltaUtc", 2, 11)
                .buildStructure("remainCount", 4, 2)
                .buildStructure("currentUploadingCount", 4, 2)
                .startLoopping(-1)
                .buildStructure("dataOnly", 4, 2)
                .endLoopping()
                .storeAs("calorieData")
                .commit();

        //heartRateStatisticsData
        buildPattern()
                .buildStructure("cmd", 2, 0)
                .buildStructure("utc", 8, 2)
                .buildStructure("heartRateRange1", 4, 2)
                .buildStructure("heartRateRange2", 4, 2)
                .buildStructure("heartRateRange3", 4, 2)
                .storeAs("heartRateStatisticsData")
                .commit();

        //HealthWalkingData
        //(cmd: 2, pauseTimes: 2, [utc: 8], healthWalkingTime: 4, steps: 6, calories: 8, maxHR: 2, avgHR: 2, maxSpeed: 4, avgSpeed: 4, distance: 8)
        buildPattern()
                .buildStructure("cmd", 2, 0)
                .buildStructure("pauseTimes", 2, 2)
                .startLooping()
                .buildStructure("utc", 8, 2)
                .endLoopping()
                .buildStructure("healthWalkingTime", 4, 2)
                .buildStructure("steps", 6, 2)
                .buildStructure("calories", 8, 4)
                .buildStructure("maxHR", 2, 2)
                .buildStructure("avgHR", 2, 2)
                .buildStructure("maxSpeed", 4, 2)
                .buildStructure("avgSpeed", 4, 2)
                .buildStructure("distance", 8, 2)
                .storeAs("healthWalking")
                .commit();


        //运动实时状态数据
        //(cmd: 2, pauseTimes: 2, [utc: 8], runningTime: 4, steps: 6, calories: 8, maxHR: 2, avgHR: 2, maxSpeed: 4, avgSpeed: 4, distance: 8)
        buildPattern()
                .buildStructure("cmd", 2, 0)
                .buildStructure("pauseTimes", 2, 2)
                .startLooping()
                .buildStructure("utc", 8, 2)
                .endLoopping()
                .buildStructure("runningTime", 4, 2)
                .buildStructure("steps", 6, 2)
                .buildStructure("calories", 8, 4)
                .buildStructure("maxHR", 2, 2)
                .buildStructure("avgHR", 2, 2)
                .buildStructure("maxSpeed", 4, 2)
                .buildStructure("avgSpeed", 4, 2)
                .buildStructure("distance", 8, 2)
                .storeAs("runningStatusSpeed")
                .commit();

        //CyclingData
        //(cmd: 2, pauseTimes: 2, [utc: 8], time: 4, calories: 8, maxHR: 2, avgHR: 2, maxSpeed: 4, avgSpeed: 4, distance: 8)
        buildPattern()
                .buildStructure("cmd", 2, 0)
                .buildStructure("pauseTimes", 2, 2)
                .startLooping()
                .buildStructure("utc", 8, 2)
                .endLoopping()
                .buildStructure("time", 4, 2)
                .buildStructure("calories", 8, 2)
                .buildStructure("maxHR", 2, 2)
                .buildStructure("avgHR", 2, 2)
                .buildStructure("maxSpeed", 4, 2)
                .buildStructure("avgSpeed", 4, 2)
                .buildStructure("distance", 8, 2)
                .storeAs("CyclingData")
                .commit();

        //BodyBuildingData
        //(cmd: 2, pauseTimes: 2, [utc: 8], time: 4, steps: 6, calories: 8, maxHR: 2, avgHR: 2, maxSpeed: 4, avgSpeed: 4, distance: 8)
        buildPattern()
                .buildStructure("cmd", 2, 0)
                .buildStructure("pauseTimes", 2, 2)
                .startLooping()
                .buildStructure("utc", 8, 2)
                .endLoopping()
                .buildStructure("time", 4, 2)
                .buildStructure("steps", 6, 2)
                .buildStructure("calories", 8, 2)
                .buildStructure("maxHR", 2, 2)
                .buildStructure("avgHR", 2, 2)
                .buildStructure("maxSpeed", 4, 2)
                .buildStructure("avgSpeed", 4, 2)
                .buildStructure("distance", 8, 2)
                .storeAs("BodyBuildingData")
                .commit();


        //BasketballData
        //(cmd: 2, pauseTimes: 2, [utc: 8], BasketballTime: 4, steps: 6, calories: 8, maxHR: 2, avgHR: 2, maxSpeed: 4, avgSpeed: 4, distance: 8)
        buildPattern()
                .buildStructure("cmd", 2, 0)
                .buildStructure("pauseTimes", 2, 2)
                .startLooping()
                .buildStructure("utc", 8, 2)
                .endLoopping()
                .buildStructure("time", 4, 2)
                .buildStructure("steps", 6, 2)
                .buildStructure("calories", 8, 2)
                .buildStructure("maxHR", 2, 2)
                .buildStructure("avgHR", 2, 2)
                .buildStructure("maxSpeed", 4, 2)
                .buildStructure("avgSpeed", 4, 2)
                .buildStructure("distance", 8, 2)
                .storeAs("BasketballData")
                .commit();

        //FootballData
        //(cmd: 2, pauseTimes: 2, [utc: 8], FootballTime: 4, steps: 6, calories: 8, maxHR: 2, avgHR: 2, maxSpeed: 4, avgSpeed: 4, distance: 8)
        buildPattern()
                .buildStructure("cmd", 2, 0)
                .buildStructure("pauseTimes", 2, 2)
                .startLooping()
                .buildStructure("utc", 8, 2)
                .endLoopping()
                .buildStructure("time", 4, 2)
                .buildStructure("steps", 6, 2)
                .buildStructure("calories", 8, 2)
                .buildStructure("maxHR", 2, 2)
                .buildStructure("avgHR", 2, 2)
                .buildStructure("maxSpeed", 4, 2)
                .buildStructure("avgSpeed", 4, 2)
                .buildStructure("distance", 8, 2)
                .storeAs("FootballData")
                .commit();


        //BadmintonData
        //(cmd: 2, pauseTimes: 2, [utc: 8], BadmintonTime: 4, steps: 6, calories: 8, maxHR: 2, avgHR: 2, maxSpeed: 4, avgSpeed: 4, distance: 8)
        buildPattern()
                .buildStructure("cmd", 2, 0)
                .buildStructure("pauseTimes", 2, 2)
                .startLooping()
                .buildStructure("utc", 8, 2)
                .endLoopping()
                .buildStructure("time", 4, 2)
                .buildStructure("steps", 6, 2)
                .buildStructure("calories", 8, 2)
                .buildStructure("maxHR", 2, 2)
                .buildStructure("avgHR", 2, 2)
                .buildStructure("maxSpeed", 4, 2)
                .buildStructure("avgSpeed", 4, 2)
                .buildStructure("distance", 8, 2)
                .storeAs("BadmintonData")
                .commit();

        //VolleyballData
        //(cmd: 2, pauseTimes: 2, [utc: 8], VolleyballTime: 4, steps: 6, calories: 8, maxHR: 2, avgHR: 2, maxSpeed: 4, avgSpeed: 4, distance: 8)
        buildPattern()
                .buildStructure("cmd", 2, 0)
                .buildStructure("pauseTimes", 2, 2)
                .startLooping()
                .buildStructure("utc", 8, 2)
                .endLoopping()
                .buildStructure("time", 4, 2)
                .buildStructure("steps", 6, 2)
                .buildStructure("calories", 8, 2)
                .buildStructure("maxHR", 2, 2)
                .buildStructure("avgHR", 2, 2)
                .buildStructure("maxSpeed", 4, 2)
                .buildStructure("avgSpeed", 4, 2)
                .buildStructure("distance", 8, 2)
                .storeAs("VolleyballData")
                .commit();

        //PingPongData
        //(cmd: 2, pauseTimes: 2, [utc: 8], PingPongTime: 4, steps: 6, calories: 8, maxHR: 2, avgHR: 2, maxSpeed: 4, avgSpeed: 4, distance: 8)
        buildPattern()
                .buildStructure("cmd", 2, 0)
                .buildStructure("pauseTimes", 2, 2)
                .startLooping()
                .buildStructure("utc", 8, 2)
                .endLoopping()
                .buildStructure("time", 4, 2)
                .buildStructure("steps", 6, 2)
                .buildStructure("calories", 8, 2)
                .buildStructure("maxHR", 2, 2)
                .buildStructure("avgHR", 2, 2)
                .buildStructure("maxSpeed", 4, 2)
                .buildStructure("avgSpeed", 4, 2)
                .buildStructure("distance", 8, 2)
                .storeAs("PingPongData")
                .commit();

        //YogaData
        //(cmd: 2, pauseTimes: 2, [utc: 8], YogaTime: 4, steps: 6, calories: 8, maxHR: 2, avgHR: 2, maxSpeed: 4, avgSpeed: 4, distance: 8)
        buildPattern()
                .buildStructure("cmd", 2, 0)
                .buildStructure("pauseTimes", 2, 2)
                .startLooping()
                .buildStructure("utc", 8, 2)
                .endLoopping()
                .buildStructure("time", 4, 2)
                .buildStructure("steps", 6, 2)
                .buildStructure("calories", 8, 2)
                .buildStructure("maxHR", 2, 2)
                .buildStructure("avgHR", 2, 2)
                .buildStructure("maxSpeed", 4, 2)
                .buildStructure("avgSpeed", 4, 2)
                .buildStructure("distance", 8, 2)
                .storeAs("YogaData")
                .commit();

        //GamingData
        //(cmd: 2, pauseTimes: 2, [utc: 8], GamingTime: 4, steps: 6, calories: 8, maxHR: 2, avgHR: 2, maxSpeed: 4, avgSpeed: 4, distance: 8)
        buildPattern()
                .buildStructure("cmd", 2, 0)
                .buildStructure("pauseTimes", 2, 2)
                .startLooping()
                .buildStructure("utc", 8, 2)
                .endLoopping()
                .buildStructure("time", 4, 2)
                .buildStructure("steps", 6, 2)
                .buildStructure("calories", 8, 2)
                .buildStructure("maxHR", 2, 2)
                .buildStructure("avgHR", 2, 2)
                .buildStructure("maxSpeed", 4, 2)
                .buildStructure("avgSpeed", 4, 2)
                .buildStructure("distance", 8, 2)
                .storeAs("GamingData")
                .commit();

        //AerobicSportData
        //(cmd: 2, pauseTimes: 2, [utc: 8], AerobicSportTime: 4, steps: 6, calories: 8, maxHR: 2, avgHR: 2, maxSpeed: 4, avgSpeed: 4, distance: 8)
        buildPattern()
                .buildStructure("cmd", 2, 0)
                .buildStructure("pauseTimes", 2, 2)
                .startLooping()
                .buildStructure("utc", 8, 2)
                .endLoopping()
                .buildStructure("time", 4, 2)
                .buildStructure("steps", 6, 2)
                .buildStructure("calories", 8, 2)
                .buildStructure("maxHR", 2, 2)
                .buildStructure("avgHR", 2, 2)
                .buildStructure("maxSpeed", 4, 2)
                .buildStructure("avgSpeed", 4, 2)
                .buildStructure("distance", 8, 2)
                .storeAs("AerobicSportData")
                .commit();


        //EllipticalData
        //(cmd: 2, pauseTimes: 2, [utc: 8], EllipticalTime: 4, steps: 6, calories: 8, maxHR: 2, avgHR: 2, maxSpeed: 4, avgSpeed: 4, distance: 8)
        buildPattern()
                .buildStructure("cmd", 2, 0)
                .buildStructure("pauseTimes", 2, 2)
                .startLooping()
                .buildStructure("utc", 8, 2)
                .endLoopping()
                .buildStructure("time", 4, 2)
                .buildStructure("steps", 6, 2)
                .buildStructure("calories", 8, 2)
                .buildStructure("maxHR", 2, 2)
                .buildStructure("avgHR", 2, 2)
                .buildStructure("maxSpeed", 4, 2)
                .buildStructure("avgSpeed", 4, 2)
                .buildStructure("distance", 8, 2)
                .storeAs("EllipticalData")
                .commit();

        //IndoorRunData
        //(cmd: 2, pauseTimes: 2, [utc: 8], runningTime: 4, steps: 6, calories: 8, maxHR: 2, avgHR: 2, maxSpeed: 4, avgSpeed: 4, distance: 8)
        buildPattern()
                .buildStructure("cmd", 2, 0)
                .buildStructure("pauseTimes", 2, 2)
                .startLooping()
                .buildStructure("utc", 8, 2)
                .endLoopping()
                .buildStructure("runningTime", 4, 2)
                .buildStructure("steps", 6, 2)
                .buildStructure("calories", 8, 4)
                .buildStructure("maxHR", 2, 2)
                .buildStructure("avgHR", 2, 2)
                .buildStructure("maxSpeed", 4, 2)
                .buildStructure("avgSpeed", 4, 2)
                .buildStructure("distance", 8, 2)
                .storeAs("IndoorRunData")
                .commit();

        //FitnessDanceData
        //(cmd: 2, pauseTimes: 2, [utc: 8], FitnessDanceTime: 4, steps: 6, calories: 8, maxHR: 2, avgHR: 2, maxSpeed: 4, avgSpeed: 4, distance: 8)
        buildPattern()
                .buildStructure("cmd", 2, 0)
                .buildStructure("pauseTimes", 2, 2)
                .startLooping()
                .buildStructure("utc", 8, 2)
                .endLoopping()
                .buildStructure("time", 4, 2)
                .buildStructure("steps", 6, 2)
                .buildStructure("calories", 8, 2)
                .buildStructure("maxHR", 2, 2)
                .buildStructure("avgHR", 2, 2)
                .buildStructure("maxSpeed", 4, 2)
                .buildStructure("avgSpeed", 4, 2)
                .buildStructure("distance", 8, 2)
                .storeAs("FitnessDanceData")
                .commit();

        //TaijiData
        //(cmd: 2, pauseTimes: 2, [utc: 8], TaijiTime: 4, steps: 6, calories: 8, maxHR: 2, avgHR: 2, maxSpeed: 4, avgSpeed: 4, distance: 8)
        buildPattern()
                .buildStructure("cmd", 2, 0)
                .buildStructure("pauseTimes", 2, 2)
                .startLooping()
                .buildStructure("utc", 8, 2)
                .endLoopping()
                .buildStructure("time", 4, 2)
                .buildStructure("steps", 6, 2)
                .buildStructure("calories", 8, 2)
                .buildStructure("maxHR", 2, 2)
                .buildStructure("avgHR", 2, 2)
                .buildStructure("maxSpeed", 4, 2)
                .buildStructure("avgSpeed", 4, 2)
                .buildStructure("distance", 8, 2)
                .storeAs("TaijiData")
                .commit();

        //AerobicRun12Data
        //(cmd: 2, pauseTimes: 2, [utc: 8], AerobicRun12Time: 4, steps: 6, calories: 8, maxHR: 2, avgHR: 2, maxSpeed: 4, avgSpeed: 4, distance: 8)
        buildPattern()
                .buildStructure("cmd", 2, 0)
                .buildStructure("pauseTimes", 2, 2)
                .startLooping()
                .buildStructure("utc", 8, 2)
                .endLoopping()
                .buildStructure("time", 4, 2)
                .buildStructure("steps", 6, 2)
                .buildStructure("calories", 8, 2)
                .buildStructure("maxHR", 2, 2)
                .buildStructure("avgHR", 2, 2)
                .buildStructure("maxSpeed", 4, 2)
                .buildStructure("avgSpeed", 4, 2)
                .buildStructure("distance", 8, 2)
                .storeAs("AerobicRun12Data")
                .commit();

        //AerobicWalk6Data
        //(cmd: 2, pauseTimes: 2, [utc: 8], AerobicWalk6Time: 4, steps: 6, calories: 8, maxHR: 2, avgHR: 2, maxSpeed: 4, avgSpeed: 4, distance: 8)
        buildPattern()
                .buildStructure("cmd", 2, 0)
                .buildStructure("pauseTimes", 2, 2)
                .startLooping()
                .buildStructure("utc", 8, 2)
                .endLoopping()
                .buildStructure("time", 4, 2)
                .buildStructure("steps", 6, 2)
                .buildStructure("calories", 8, 2)
                .buildStructure("maxHR", 2, 2)
                .buildStructure("avgHR", 2, 2)
                .buildStructure("maxSpeed", 4, 2)
                .buildStructure("avgSpeed", 4, 2)
                .buildStructure("distance", 8, 2)
                .storeAs("AerobicWalk6Data")
                .commit();


        //sportPaceData
        buildPattern()
                .buildStructure("cmd", 2, 0)
                .buildStructure("utc", 8, 2)
                .buildStructure("deltaUtc", 2, 11)
                .buildStructure("remainCount", 4, 2)
                .buildStructure("currentUploadingCount", 4, 2)
                .startLoopping(-1)
                .buildStructure("dataOnly", 4, 2)
                .endLoopping()
                .storeAs("sportPace")
                .commit();

        //heart beat measurement data
        //(cmd: 2, flag: 8, utc: 8, count: 4, current: 4, [offset: 4, mse: 2], ...)
        buildPattern()
                .buildStructure("cmd", 2, 0)
                .buildStructure("flag", 8, 2)
                .buildStructure("utc", 8, 2)
                .buildStructure("remainCount", 4, 2)
                .buildStructure("currentUploadingCount", 4, 2)
                .startLooping()
                .buildStructure("offset", 4, 2)
                .buildStructure("mse", 2, 2)
                .endLoopping()
                .storeAs("heartBeatData")
                .commit();

        //wechat glucose data
        buildPattern()
                .buildStructure("cmd", 2, 0)
                .buildStructure("flag", 2, 2)
                .buildStructure("number", 4, 2)
                .buildStructure("utc", 8, 2)
                .buildStructure("timeOffset", 4, 2)
                .buildStructure("glucoseConcentration", 4, 5)
                .buildStructure("typeLocation", 2, 2)
                .buildStructure("sensorStatus", 4, 2)
                .buildStructure("carbohydrateId", 2, 2)
                .buildStructure("carbohydrate", 4, 5)
                .buildStructure("meal", 2, 2)
                .buildStructure("testerHealth", 2, 2)
                .buildStructure("exerciseDuration", 4, 2)
                .buildStructure("exerciseIntensity", 2, 2)
                .buildStructure("medicationID", 2, 2)
                .buildStructure("medication", 4, 2)
                .buildStructure("hbA1c", 4, 2)
                .buildStructure("battery", 2, 2)
                .storeAs("wechatGlucoseData")
                .commit();

    }
}
