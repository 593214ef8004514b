package com.torderio.toolbox;

/**
 * Layout of the text on a text bubble, one per bubble name in assets/customer.json.
 */
public class TextBean {
    /** text insets in bubble pixels: "left,top,right,bottom" */
    public String padding;
    /** text colour, e.g. "#ffffff" */
    public String color;
}
