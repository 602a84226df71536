/*
 * Pairs an animation picture's path with its display time, in serializable form.
 */
package com.google.gson.avo;

import java.io.Serializable;

/** One picture of an exercise's animation: its file and how long it shows (ms). */
public class ActionFrame implements Serializable {
    public String url;
    public int rate;

    public ActionFrame(String url, int rate) {
        this.url = url;
        this.rate = rate;
    }

    public String getUrl() {
        return url;
    }

    public int getRate() {
        return rate;
    }
}
