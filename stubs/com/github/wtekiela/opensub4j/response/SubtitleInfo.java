// Stand-in for opensub4j's subtitle search result (com.github.wtekiela:opensub4j, not served here).
package com.github.wtekiela.opensub4j.response;

/** One subtitle file the server found: its name, language, text encoding and zip download link. */
public class SubtitleInfo {
    private final String fileName;
    private final String language;
    private final String encoding;
    private final String zipDownloadLink;

    public SubtitleInfo(String fileName, String language, String encoding, String zipDownloadLink) {
        this.fileName = fileName;
        this.language = language;
        this.encoding = encoding;
        this.zipDownloadLink = zipDownloadLink;
    }

    public String getFileName() {
        return fileName;
    }

    public String getLanguage() {
        return language;
    }

    public String getEncoding() {
        return encoding;
    }

    public String getZipDownloadLink() {
        return zipDownloadLink;
    }
}
