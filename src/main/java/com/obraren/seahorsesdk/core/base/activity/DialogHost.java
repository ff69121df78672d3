/*
 * Lets other code open and dismiss a screen's single dialog without knowing its type.
 */
package com.obraren.seahorsesdk.core.base.activity;

/**
 * A screen that shows one dialog at a time.
 */
public interface DialogHost {

    void showDialog();

    void dismissDialog();
}
