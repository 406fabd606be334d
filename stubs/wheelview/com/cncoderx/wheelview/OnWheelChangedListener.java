/*
 * Stand-in for the wheel picker library com.cncoderx.wheelview, which is not served: a small working
 * replacement with only the members the app calls. Told when a wheel comes to rest on another entry.
 */
package com.cncoderx.wheelview;

public interface OnWheelChangedListener {
    void onChanged(WheelView view, int oldIndex, int newIndex);
}
