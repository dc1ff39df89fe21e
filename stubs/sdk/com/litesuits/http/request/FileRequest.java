/* Stand-in for lite-http (not served by any registry): a small working HTTP client. */
package com.litesuits.http.request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** 把响应体下载到 savePath，结果为该文件 */
public class FileRequest extends AbstractRequest<File> {
    private final File file;

    public FileRequest(String uri, String savePath) {
        super(uri);
        file = new File(savePath);
    }

    @Override
    public OutputStream openOutput() throws IOException {
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        return new FileOutputStream(file);
    }

    @Override
    public File toResult(OutputStream out) {
        return file;
    }
}
