/*
 * Small replacement for the range seek bar library (no registry serves it): called when a thumb
 * is released.
 */
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarFinalValueListener {
    void finalValue(Number minValue, Number maxValue);
}
