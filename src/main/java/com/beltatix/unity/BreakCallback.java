/*
 * Action run when an ad break ends; the flag tells whether an ad was shown.
 */
package com.beltatix.unity;

public abstract class BreakCallback {
    public abstract void execute(boolean adDisplayed);
}
