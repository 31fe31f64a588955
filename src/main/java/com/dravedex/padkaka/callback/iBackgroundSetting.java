/*
 * Contract for a component that takes a background resource ID.
 */
package com.dravedex.padkaka.callback;

public interface iBackgroundSetting {
    public void setBackground(int resID);
}
