/*
 * Lets a page's bridge close its holder without knowing what kind of container it is.
 */
package com.obraren.seahorsesdk.core.base.webview;

/**
 * What holds a web page, closed from the page's JS bridge.
 */
public interface WebContainer {

    void close();
}
