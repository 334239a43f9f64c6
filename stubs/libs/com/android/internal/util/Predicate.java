/*
 * Stand-in for the hidden framework interface com.android.internal.util.Predicate, which Fresco
 * 0.14.1 links against and android-all 15 no longer carries.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
