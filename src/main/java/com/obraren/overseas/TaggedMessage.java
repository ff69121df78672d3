/*
 * BaseMessage specialised to carry a LogEntry; the constructors pass a what code and an optional
 * entry to BaseMessage.
 */
package com.obraren.overseas;

public class TaggedMessage extends BaseMessage<LogEntry> {

    public static final int DEFAULT_WHAT = 0;

    public TaggedMessage() {
    }

    public TaggedMessage(int what) {
        super(what);
    }

    public TaggedMessage(int what, LogEntry data){
        super(what, data);
    }
}
