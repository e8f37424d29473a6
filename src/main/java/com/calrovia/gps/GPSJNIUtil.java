/*
 * Wraps the native GPS correction library in a lazily created singleton. init chooses which native
 * library to load, and each method backed by GpsJni first calls checkInit, so the bundled library
 * gets loaded even if init was never called. getGpsFixture runs one point through the native
 * filter. getGpsPaceList feeds a whole track point by point and joins the splits that come back
 * into one list, with running total times and indexes.
 */
package com.calrovia.gps;

import android.content.Context;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GPSJNIUtil {

    public static final float KM = 1f;
    /**
     * Unit factors for getGpsPaceList: KM is 1, and MILES is the number of kilometres in one mile.
     */
    public static final float MILES = 1.609344f;

    private static volatile GPSJNIUtil sInstance = null;
    /**
     * Set by init or by checkInit, so checkInit loads the bundled library at most once.
     */
    private boolean isInit;
    private Context mContext;
    private String mFlavor;

    public static GPSJNIUtil getInstance() {
        if (sInstance == null) {
            synchronized (GPSJNIUtil.class) {
                if (sInstance == null) {
                    sInstance = new GPSJNIUtil();
                }
            }
        }
        return sInstance;
    }

    private GPSJNIUtil() {
    }

    public void init(Context context, String flavor) {
        this.mContext = context;
        this.mFlavor = flavor;
        isInit = true;
        // FIXME：只允许在qa环境和dev环境加载应用私有目录中的so库
        if (mFlavor.equalsIgnoreCase("qa") || mFlavor.equalsIgnoreCase("dev")) {
            boolean isSupportArm = false;
            String[] supportedABIs = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                supportedABIs = Build.SUPPORTED_ABIS;
            } else {
                supportedABIs = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
            }
            for (int i = 0; i < supportedABIs.length; i++) {
                if (supportedABIs[i].equals("armeabi-v7a")) {
                    isSupportArm = true;
                    break;
                }
            }
            // The staged library lives under the app's internal files directory. The armeabi-v7a
            // build is used when the device lists that ABI, and the armeabi build otherwise.
            String sdcardPath = mContext.getFilesDir().getPath() + "/calrovia/";
            String soPath;
            if (isSupportArm) {
                soPath = sdcardPath + "armeabi-v7a/libgpsfixture-lib.so";
            } else {
                soPath = sdcardPath + "armeabi/libgpsfixture-lib.so";
            }
            File sdcardSO = new File(soPath);
            File copySO = new File(mContext.getFilesDir(), "libgpsfixture-lib.so");
            // A staged library is copied to files/libgpsfixture-lib.so and loaded from there. If
            // the copy fails, that file is deleted and the bundled library is loaded. With no
            // staged file, an earlier copy is reused if one exists.
            if (sdcardSO.exists()) {
                if (!copySO.exists()) {
                    try {
                        copySO.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (copySdcardFile(soPath, copySO.getAbsolutePath()) == 0) {
                    System.load(copySO.getAbsolutePath());
                } else {
                    copySO.delete();
                    loadDefaultLib();
                }
            } else {
                if (copySO.exists()) {
                    System.load(copySO.getAbsolutePath());
                } else {
                    loadDefaultLib();
                }
            }
        } else {
            loadDefaultLib();
        }
    }


    private void loadDefaultLib() {
        System.loadLibrary("gpsfixture-lib");
    }

    private void checkInit() {
        if (!isInit) {
            loadDefaultLib();
            isInit = true;
        }
    }

    public String getVersion() {
        checkInit();
        return GpsJni.getWorld();
    }

    public GpsData getGpsFixture(double longitude, double latitude, double altitude, long time, double distance, double accuracy, GpsSignal command) {
        checkInit();
        return GpsJni.gpsFixture(longitude, latitude, altitude, time, distance, accuracy, command.getCommand());
    }

    /**
     * @param smoothFactor 平滑参数
     */
    public void setSmoothFactor(double smoothFactor) {
        checkInit();
        GpsJni.setSmoothFactor(smoothFactor);
    }

    public List<GpsPace> getGpsPaceList(List<GpsData> gpsDatas, float unit) {
        checkInit();
        List<GpsPace> gpsPaces = new ArrayList<>();
        // Each point may return zero or more splits, and totalTime carries the sum of paces across
        // calls. For example, paces of 300 and 310 give totals of 300 and 610.
        int size = gpsDatas.size();
        GpsPace[] tempPaces;
        int totalTime = 0;
        for (int i = 0; i < size; i++) {
            GpsData data = gpsDatas.get(i);
            GpsSignal gpsSignal = GpsSignal.GPS_ON;
            // A one-point list is sent only as GPS_START, because the first-index test is checked
            // before the last-index one.
            if (i == 0) {
                gpsSignal = GpsSignal.GPS_START;
            } else if (i == size - 1) {
                gpsSignal = GpsSignal.GPS_STOP;
            }
            tempPaces = GpsJni.getPaceList(data.getLon(), data.getLat(), data.getEle(), data.getTime(), data.getDis(), data.getAccuracy(), gpsSignal.getCommand(), unit);
            if (null != tempPaces && tempPaces.length > 0) {
                for (int j = 0; j < tempPaces.length; j++) {
                    GpsPace pace = tempPaces[j];
                    pace.setTotalTime(totalTime + pace.getPace());
                    gpsPaces.add(pace);
                    totalTime = pace.getTotalTime();
                }
            }
        }
        // Split numbers are set after all points are processed, so they run from 0 across the
        // whole track rather than restarting for each call.
        for (int i = 0; i < gpsPaces.size(); i++) {
            gpsPaces.get(i).setN_split(i);
        }
        return gpsPaces;
    }

    /**
     * Reads the whole source into memory in 1 KB chunks, then writes it out in a single call.
     * Returns 0 on success and -1 on any exception, such as a missing source file.
     */
    public static int copySdcardFile(String fromFile, String toFile) {
        FileInputStream fosfrom = null;
        FileOutputStream fosto = null;
        try {
            fosfrom = new FileInputStream(fromFile);
            fosto = new FileOutputStream(toFile);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            int len;
            while ((len = fosfrom.read(buff)) != -1) {
                baos.write(buff, 0, len);
            }
            byte[] byteArray = baos.toByteArray();
            fosto.write(byteArray);
            baos.close();
            fosto.close();
            fosfrom.close();
        } catch (Exception ex) {
            return -1;
        } finally {
            closeQuietly(fosto);
            closeQuietly(fosfrom);
        }
        return 0;
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
