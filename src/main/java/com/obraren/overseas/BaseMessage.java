/*
 * Pairs an int kind with an optional payload of any type; both fields are set only by the
 * constructors and otherwise keep their defaults, 0 and null.
 */
package com.obraren.overseas;

/**
 * A message: what it is about, and the data it carries.
 */
public class BaseMessage<T> {

    private int what;

    private T data;

    public BaseMessage() {
    }

    public BaseMessage(int what) {
        this.what = what;
    }

    public BaseMessage(int what, T data) {
        this.what = what;
        this.data = data;
    }
}
