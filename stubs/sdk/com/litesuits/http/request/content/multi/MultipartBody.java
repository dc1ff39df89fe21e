/* Stand-in for lite-http (not served by any registry): a small working HTTP client. */
package com.litesuits.http.request.content.multi;

import com.litesuits.http.request.content.HttpBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** multipart/form-data 请求体，每个 FilePart 一段 */
public class MultipartBody extends HttpBody {
    private final String boundary = "----LiteHttp" + UUID.randomUUID().toString().replace("-", "");
    private final List<FilePart> parts = new ArrayList<>();

    public MultipartBody addPart(FilePart part) {
        parts.add(part);
        return this;
    }

    @Override
    public String getContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBytes() throws IOException {
        Charset utf8 = Charset.forName("UTF-8");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (FilePart part : parts) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.key + "\"; filename=\""
                    + part.file.getName() + "\"\r\nContent-Type: " + part.mimeType + "\r\n\r\n").getBytes(utf8));
            out.write(Files.readAllBytes(part.file.toPath()));
            out.write("\r\n".getBytes(utf8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(utf8));
        return out.toByteArray();
    }
}
