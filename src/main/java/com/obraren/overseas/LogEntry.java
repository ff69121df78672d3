/*
 * Mutable pair of tag and message strings used as TaggedMessage's payload; the constructor
 * replaces the empty defaults with whatever it is given.
 */
package com.obraren.overseas;

public class LogEntry {

    private String tag = "";

    private String message = "";

    public LogEntry(String tag, String message) {
        this.tag = tag;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getTag() {
        return tag;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
