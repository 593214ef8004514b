/*
 * Stand-in for the Umeng SDK, which no registry serves here: plain local replacements for its
 * remote services, holding only what the app calls. Nothing goes over the network.
 */
package com.umeng.socialize.exception;

/**
 * A failed sign-in.
 */
public class SocializeException extends Exception {
    public SocializeException(String message) {
        super(message);
    }
}
