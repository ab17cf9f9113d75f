/*
 * Declares an empty public class with no fields, methods or state.
 */
package com.lanlevan.himusic;

public class DataBindingTriggerClass {
}
