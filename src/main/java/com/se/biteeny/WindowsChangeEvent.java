/*
 * Declares an empty class with no fields or methods.
 */
package com.se.biteeny;

public class WindowsChangeEvent {
}
