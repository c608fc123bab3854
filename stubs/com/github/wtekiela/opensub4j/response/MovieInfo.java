// Stand-in for opensub4j's movie search result (com.github.wtekiela:opensub4j, not served here).
package com.github.wtekiela.opensub4j.response;

/** One movie the server found: its IMDb number and title. */
public class MovieInfo {
    private final int id;
    private final String title;

    public MovieInfo(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
