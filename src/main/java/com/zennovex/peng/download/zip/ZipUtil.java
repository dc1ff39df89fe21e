/*
 * Extracts a zip archive into a directory with zip4j and throws ZipException on failure.
 */
package com.zennovex.peng.download.zip;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public class ZipUtil {

    /**
     * 解压 zipPath 到 destDir，加密的压缩包用 password 解密
     */
    public static void unzip(String zipPath, String destDir, String password) throws ZipException {
        ZipFile zipFile = new ZipFile(zipPath);
        // A password is set only when one is given and the archive is encrypted; DownloadTask
        // passes null.
        if (password != null && zipFile.isEncrypted()) {
            zipFile.setPassword(password);
        }
        zipFile.extractAll(destDir);
    }
}
