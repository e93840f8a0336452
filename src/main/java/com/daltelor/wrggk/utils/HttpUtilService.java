/*
 * Every request passes through open, which encodes the address and sets 15 s connect and 30 s read
 * timeouts, and then through read, which drains the body as UTF-8 text and disconnects. The three
 * GET methods are identical apart from their names. The POST methods write a body before reading
 * the reply; postContentByUrl turns any failure into "-1", while the others throw.
 */
package com.daltelor.wrggk.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步的 HTTP 请求，只在工作线程里调用。地址里的中文、空格等非法字符在请求前按 UTF-8 编码，
 * 已编码的 %XX 保持不变。
 */
public class HttpUtilService {
    private static final String UTF8 = "UTF-8";

    public static String getDataFromWebByInterface(String url) throws Exception {
        return read(open(url));
    }

    public static String getDataByRandomUrl(String url) throws Exception {
        return read(open(url));
    }

    public static String getSystemSettingByPath(String url) throws Exception {
        return read(open(url));
    }

    /** POST 文本内容，返回服务器的结果；请求失败返回 "-1" */
    public static String postContentByUrl(String url, String content) {
        try {
            HttpURLConnection c = open(url);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            OutputStream out = c.getOutputStream();
            // A null content is sent as an empty body.
            out.write(content == null ? new byte[0] : content.getBytes(UTF8));
            out.close();
            return read(c);
        } catch (Exception e) {
            e.printStackTrace();
            return "-1";
        }
    }

    /** multipart 上传：字段 subject 和文件 file */
    public static String postFileRequest(String url, String subject, String filePath) throws Exception {
        // The closing marker is this boundary with two extra dashes after it.
        String boundary = "----wrggk" + System.currentTimeMillis();
        String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=";
        HttpURLConnection c = open(url);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = c.getOutputStream();
        out.write((head + "\"subject\"\r\n\r\n" + subject + "\r\n").getBytes(UTF8));
        File file = new File(filePath);
        // If the path is not an existing regular file, the file part is left out and only subject
        // is sent.
        if (file.isFile()) {
            out.write((head + "\"file\"; filename=\"" + file.getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(UTF8));
            InputStream in = new FileInputStream(file);
            copy(in, out);
            in.close();
            out.write("\r\n".getBytes(UTF8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(UTF8));
        out.close();
        return read(c);
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(encodeUrl(url)).openConnection();
        c.setConnectTimeout(15000);
        c.setReadTimeout(30000);
        return c;
    }

    /** 读出响应正文；HTTP 错误码由 getInputStream 抛出 IOException */
    private static String read(HttpURLConnection c) throws IOException {
        try {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            in.close();
            return out.toString(UTF8);
        } finally {
            // Disconnecting in finally releases the connection even when reading the body throws.
            c.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
    }

    /** 非 URL 合法字符按 UTF-8 编成 %XX；合法字符和已编码的 %XX 不变 */
    private static String encodeUrl(String url) throws IOException {
        // Working on UTF-8 bytes rather than chars lets non-ASCII text be percent-encoded one byte
        // at a time.
        byte[] b = url.getBytes(UTF8);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            int c = b[i] & 0xff;
            // A % already followed by two hex digits is treated as an escape and copied alone, and
            // its digits are copied as plain characters on the next passes, so %41 stays %41 while
            // the bare % in 50% becomes %25.
            boolean escaped = c == '%' && i + 2 < b.length
                    && Character.digit(b[i + 1], 16) >= 0 && Character.digit(b[i + 2], 16) >= 0;
            // Bytes 33 to 126 outside the listed symbols pass through; spaces, control bytes and
            // every byte of a multi-byte character become %XX, so a b becomes a%20b.
            if (escaped || c > 32 && c < 127 && "\"%<>\\^`{|}".indexOf(c) < 0) {
                sb.append((char) c);
            } else {
                sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 15, 16)));
            }
        }
        return sb.toString();
    }
}
