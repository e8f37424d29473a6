/*
 * Checks the log cleaner's retention rule on a temporary folder holding five day-named log files.
 * Given the path of the next day's log, only the oldest file is deleted and the newest four stay.
 */
package com.calrovia.component.devicemanager.manager.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogFileCleanerTest {

    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void keepsTheNewestDatedLogsAndRemovesOnlyOlderOnes() throws Exception {
        String[] days = {"2024-01-01", "2024-01-02", "2024-01-03", "2024-01-04", "2024-01-05"};
        for (String day : days) {
            assertTrue(folder.newFile(day + ".txt").exists());
        }

        // The path passed in names a file in the same folder that has not been created.
        new LogFileCleaner().cleanOldLogs(new File(folder.getRoot(), "2024-01-06.txt").getPath());

        assertFalse(new File(folder.getRoot(), "2024-01-01.txt").exists());
        for (int i = 1; i < days.length; i++) {
            assertTrue(days[i], new File(folder.getRoot(), days[i] + ".txt").exists());
        }
    }
}
