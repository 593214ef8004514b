/*
 * Plain data holder with public fields and no checks.
 */
package com.torderio.toolbox;

/**
 * One album of the gallery: its name, its picture count and the path of its cover picture.
 */
public class AblumnItem {
    public String ablumnName = null;
    public int count = 0;
    public String data = null;
}
