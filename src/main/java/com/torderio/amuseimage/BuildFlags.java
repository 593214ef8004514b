/*
 * Holds a single compile-time flag; because it is static final, its value is inlined wherever it
 * is read.
 */
package com.torderio.amuseimage;

public final class BuildFlags {
    public static final boolean debugEnabled = true;

}
