/*
 * Checks that initialising the GPS engine helper for a "dev" build leaves no copy of the engine
 * library in the app's files folder, even when a file with that library's name sits in shared
 * storage for two ABI folders.
 */
package com.calrovia.gps;

import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The GPS engine's library in a dev build comes from the app's own folder. */
@RunWith(RobolectricTestRunner.class)
public class GPSJNIUtilTest {

    @Test
    public void aDevBuildDoesNotLoadALibraryFromSharedStorage() throws Exception {
        for (String abi : new String[]{"armeabi-v7a", "armeabi"}) {
            File shared = new File(Environment.getExternalStorageDirectory(), "calrovia/" + abi + "/libgpsfixture-lib.so");
            // The parent folders are made first because createNewFile throws if the folder is
            // missing, and then no placeholder would exist to be copied.
            shared.getParentFile().mkdirs();
            shared.createNewFile();
        }
        Context app = RuntimeEnvironment.getApplication();
        GPSJNIUtil.getInstance().init(app, "dev");
        assertFalse(new File(app.getFilesDir(), "libgpsfixture-lib.so").exists());
    }
}
