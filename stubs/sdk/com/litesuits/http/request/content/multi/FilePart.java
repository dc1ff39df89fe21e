/* Stand-in for lite-http (not served by any registry): a small working HTTP client. */
package com.litesuits.http.request.content.multi;

import java.io.File;

public class FilePart {
    final String key;
    final File file;
    final String mimeType;

    public FilePart(String key, File file, String mimeType) {
        this.key = key;
        this.file = file;
        this.mimeType = mimeType;
    }
}
