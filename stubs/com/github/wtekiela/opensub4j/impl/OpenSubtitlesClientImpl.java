// Stand-in for opensub4j's OpenSubtitles XML-RPC client (com.github.wtekiela:opensub4j, not served here).
package com.github.wtekiela.opensub4j.impl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.github.wtekiela.opensub4j.response.MovieInfo;
import com.github.wtekiela.opensub4j.response.SubtitleInfo;

/** Logs in to and out of the XML-RPC server at the given URL; keeps the session token between. */
public class OpenSubtitlesClientImpl {
    private static final Pattern TOKEN = Pattern.compile(
            "<name>token</name>\\s*<value>(?:<string>)?([^<]*)");
    private static final Pattern STATUS = Pattern.compile(
            "<name>status</name>\\s*<value>(?:<string>)?([^<]*)");
    private final URL url;
    private String token;

    public OpenSubtitlesClientImpl(URL url) {
        this.url = url;
    }

    /** Calls LogIn and returns the server's status text (e.g. "200 OK"). */
    public String login(String user, String password, String language, String userAgent) throws IOException {
        String reply = call("LogIn", user, password, language, userAgent);
        Matcher token = TOKEN.matcher(reply);
        this.token = token.find() ? token.group(1) : null;
        Matcher status = STATUS.matcher(reply);
        return status.find() ? status.group(1) : "";
    }

    /** Calls LogOut with the token of the last login, then forgets it. */
    public void logout() throws IOException {
        if (token == null) return;
        call("LogOut", token);
        token = null;
    }

    /** Calls SearchSubtitles for one language and IMDb number; one entry per subtitle file found. */
    public List<SubtitleInfo> searchSubtitles(String language, String imdbId) throws IOException {
        String query = "<array><data><value><struct>"
                + member("sublanguageid", language) + member("imdbid", imdbId)
                + "</struct></value></data></array>";
        String reply = callValues("SearchSubtitles", string(token), query);
        List<SubtitleInfo> found = new ArrayList<>();
        for (String struct : reply.split("<struct>")) {
            String fileName = field(struct, "SubFileName");
            if (fileName != null) {
                found.add(new SubtitleInfo(fileName, field(struct, "LanguageName"),
                        field(struct, "SubEncoding"), field(struct, "ZipDownloadLink")));
            }
        }
        return found;
    }

    /** Calls SearchMoviesOnIMDB for a title; one entry per movie found (IMDb number and title). */
    public List<MovieInfo> searchMoviesOnImdb(String query) throws IOException {
        String reply = call("SearchMoviesOnIMDB", token, query);
        List<MovieInfo> found = new ArrayList<>();
        for (String struct : reply.split("<struct>")) {
            String id = field(struct, "id");
            String title = field(struct, "title");
            if (id != null && title != null && id.trim().matches("\\d+")) {
                found.add(new MovieInfo(Integer.parseInt(id.trim()), title));
            }
        }
        return found;
    }

    private static String member(String name, String value) {
        return "<member><name>" + name + "</name><value>" + string(value) + "</value></member>";
    }

    private static String string(String value) {
        return "<string>" + escape(value) + "</string>";
    }

    /** The text of the named member in one struct of a reply, or null when it has none. */
    private static String field(String struct, String name) {
        Matcher m = Pattern.compile("<name>" + name + "</name>\\s*<value>(?:<[a-z0-9]+>)?([^<]*)").matcher(struct);
        if (!m.find()) return null;
        // Only the three entities that escape writes are turned back here, so &quot;, &apos; and
        // numeric references stay in the text, unlike the XML parser opensub4j reads replies with,
        // which decodes every entity.
        return m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    private String call(String method, String... params) throws IOException {
        String[] values = new String[params.length];
        for (int i = 0; i < params.length; i++) values[i] = string(params[i]);
        return callValues(method, values);
    }

    /**
     * A fault reply comes back here as plain text, so login returns an empty status and both
     * searches return empty lists, unlike opensub4j's Apache XML-RPC client, which throws
     * XmlRpcException when the server answers with a fault.
     */
    private String callValues(String method, String... values) throws IOException {
        StringBuilder body = new StringBuilder("<?xml version=\"1.0\"?><methodCall><methodName>")
                .append(method).append("</methodName><params>");
        for (String v : values) {
            body.append("<param><value>").append(v).append("</value></param>");
        }
        body.append("</params></methodCall>");
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/xml");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
                return bytes.toString("UTF-8");
            }
        } finally {
            conn.disconnect();
        }
    }

    private static String escape(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
