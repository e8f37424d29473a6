/*
 * Keeps a directory of daily log files, each named by its date plus ".txt", down to the newest
 * four. cleanOldLogs takes a file path and works on that path's parent directory. It first deletes
 * every entry whose name does not fit the date pattern, then deletes the oldest matching files
 * beyond keepCount. getTodayFileName builds the name of today's file in the same format.
 */
package com.calrovia.component.devicemanager.manager.log;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class LogFileCleaner {

    private final String dateFormat = "yyyy-MM-dd";
    private final String extension = ".txt";
    private String namePattern = "\\d{4}-\\d{2}-\\d{2}\\.txt";
    private final int keepCount = 4;

    /**
     * Nothing is cleaned when path already exists as a regular file, so cleanup happens only while
     * that file has not been created yet or when the path is a directory.
     */
    public void cleanOldLogs(String path) {
        File file = new File(path);
        if (file.exists() && !file.isDirectory())
            return;
        File parent = file.getParentFile();
        if (parent == null || !parent.exists() || !parent.isDirectory())
            return;
        File[] files = parent.listFiles();
        if (files == null || files.length <= 0)
            return;
        List<File> list = new ArrayList<>();
        for (File item : files) {
            // A name must match the whole pattern: four digits, dash, two digits, dash, two
            // digits, then ".txt". Every other entry in the directory is deleted.
            if (matchesPattern(item.getName(), namePattern)) {
                list.add(item);
            } else {
                item.delete();
            }
        }
        // Files are sorted oldest first, so the loop removes from the front. With 6 matching files
        // it runs for i = 0 and 1 and deletes the two oldest; with 4 or fewer the bound is zero or
        // negative and nothing is deleted.
        list = sortByDate(list);
        for (int i = 0; i < (list.size() - keepCount); i++) {
            File item = list.get(i);
            item.delete();
        }
    }

    public String getTodayFileName() {
        // Formats with the default locale and time zone, the same way getDateMillis parses.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date today = new Date();
        return sdf.format(today) + extension;
    }

    private boolean matchesPattern(String str, String rule) {
        Pattern pattern = Pattern.compile(rule);
        return pattern.matcher(str).matches();
    }

    private List<File> sortByDate(List<File> lists) {
        Collections.sort(lists, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                File file1 = (File) o1;
                File file2 = (File) o2;
                return Long.compare(getDateMillis(file1.getName()), getDateMillis(file2.getName()));
            }
        });
        return lists;
    }

    /**
     * If parsing fails, millis stays 0, which sorts that file first and so makes it the first one
     * deleted.
     */
    private long getDateMillis(String fileName) {
        long millis = 0;
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        try {
            fileName = stripExtension(fileName);
            Date date = sdf.parse(fileName);
            millis = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    private String stripExtension(String fileName) {
        // Requires the name to contain ".txt"; otherwise index is -1 and substring throws. Only
        // names that already matched the pattern reach here.
        int index = fileName.lastIndexOf(extension);
        return fileName.substring(0, index);
    }
}
