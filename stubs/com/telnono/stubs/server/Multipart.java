package com.telnono.stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in messenger server ({@link StandInServer}): a small multipart/form-data reader
 * for the app's uploads (storage files, chat pictures, profile pictures). It tolerates the stray
 * {@code  "} that Retrofit's {@code @Part("picture\"; filename=\"avatar.png\" ")} trick leaves at the
 * end of Content-Disposition.
 */
final class Multipart {

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** One part of a multipart body. */
    static final class Part {
        String name;
        String filename;
        String type;
        byte[] body;

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    private Multipart() {
    }

    /**
     * Splits a multipart body into its parts.
     *
     * @param contentType the request's Content-Type, carrying the boundary.
     * @param body the raw request body.
     * @return the parts in order; empty when the body is not multipart.
     */
    static List<Part> parse(String contentType, byte[] body) {
        List<Part> parts = new ArrayList<>();
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        String boundary = contentType.substring(b + 9).split(";")[0].replace("\"", "").trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.US_ASCII);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.US_ASCII), start);
            if (headersEnd < 0 || headersEnd > next) {
                break;
            }
            Part part = new Part();
            for (String line : new String(body, start, headersEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    Matcher m = NAME.matcher(line);
                    part.name = m.find() ? m.group(1) : null;
                    m = FILENAME.matcher(line);
                    part.filename = m.find() ? m.group(1) : null;
                } else if (lower.startsWith("content-type:")) {
                    part.type = line.substring(13).trim();
                }
            }
            int bodyStart = headersEnd + 4;
            int bodyEnd = Math.max(bodyStart, next - 2);
            part.body = new byte[bodyEnd - bodyStart];
            System.arraycopy(body, bodyStart, part.body, 0, part.body.length);
            parts.add(part);
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
