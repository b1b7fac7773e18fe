/*
 * Declares the single callback that reports which back-handling fragment is selected.
 */
package com.quavovik.aiqiu.base;

public interface BackHandledInterface {

    void setSelectedFragment(BaseHandBackFragment fragment);
}
