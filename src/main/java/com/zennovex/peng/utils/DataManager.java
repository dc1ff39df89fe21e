/*
 * Totals a directory tree's size as a readable string and deletes trees recursively.
 */
package com.zennovex.peng.utils;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小统计与清理
 */
public class DataManager {

    public static String getCacheSize(File file) throws Exception {
        return formatSize(getFolderSize(file));
    }

    /**
     * 删除目录下所有文件和子目录，deleteThisPath 为true时连同目录本身一起删除
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        File file = new File(filePath);
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                // Children at every depth are deleted along with their folders; deleteThisPath
                // controls only the starting folder.
                deleteFolderFile(child.getAbsolutePath(), true);
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }

    private static long getFolderSize(File file) {
        File[] files = file.listFiles();
        // listFiles returns null for a plain file, so its length is used; a missing path counts as
        // 0.
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File child : files) {
            size += getFolderSize(child);
        }
        return size;
    }

    private static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        // Divides by 1024 until the value is below 1024 or the unit reaches GB. 1536 gives
        // "1.50KB", 3221225472 gives "3.00GB", and larger totals stay in GB.
        double value = size;
        int i = -1;
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[i]);
    }
}
