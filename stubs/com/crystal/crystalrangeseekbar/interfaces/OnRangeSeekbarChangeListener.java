/*
 * Small replacement for the range seek bar library (no registry serves it): called while a thumb
 * moves.
 */
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
