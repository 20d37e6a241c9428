package com.ixsara.educationfuture.devserver;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One request to the stand-in school server (see SchoolServer): its parameters from the query
 * string, a form body or the text parts of a multipart body, its files, and the session it carries.
 */
public class Call {

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    public final SchoolServer server;
    public final String method;
    public final Map<String, String> params = new HashMap<>();
    /** Uploaded files by part name: the file name and the bytes. */
    public final Map<String, Map.Entry<String, byte[]>> files = new HashMap<>();
    public final byte[] body;
    private final String sessionId;

    Call(SchoolServer server, HttpExchange exchange, byte[] body) {
        this.server = server;
        this.body = body;
        method = exchange.getRequestMethod();
        String id = exchange.getRequestHeaders().getFirst("sessionId");
        sessionId = id != null ? id : exchange.getRequestHeaders().getFirst("session_id");
        SchoolServer.parsePairs(exchange.getRequestURI().getRawQuery(), params);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("application/x-www-form-urlencoded")) {
            SchoolServer.parsePairs(new String(body, StandardCharsets.UTF_8), params);
        } else if (type.contains("multipart/form-data")) {
            Matcher m = BOUNDARY.matcher(type);
            if (m.find()) parseMultipart(m.group(1));
        }
    }

    /** A parameter, or null when it is missing, empty or the text "null" (how the app sends an unset value). */
    public String param(String name) {
        String v = params.get(name);
        return v == null || v.isEmpty() || v.equals("null") ? null : v;
    }

    public String sessionId() {
        return sessionId;
    }

    /** The user of the session this call carries, or null when it carries none or an unknown one. */
    public Map<String, Object> user() {
        return server.data.sessionUser(sessionId);
    }

    private void parseMultipart(String boundary) {
        // ISO-8859-1 maps each byte to one char, so file bytes survive the split unchanged
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            // the headers are UTF-8 text (a file name such as 家长会纪要.pdf)
            String head = new String(part.substring(0, split).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = PART_NAME.matcher(head);
            if (!name.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            Matcher file = FILE_NAME.matcher(head);
            if (file.find()) {
                files.put(name.group(1), new HashMap.SimpleEntry<>(file.group(1), bytes));
            } else {
                params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
