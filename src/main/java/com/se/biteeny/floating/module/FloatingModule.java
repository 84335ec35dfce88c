/*
 * Contract for a floating module: Show and Remove take an animation kind, and Close takes none.
 */
package com.se.biteeny.floating.module;

public interface FloatingModule {
    void Show(FloatingAnimType animation);
    void Close();
    void Remove(FloatingAnimType animation);
}
