/*
 * Stand-in for the Umeng SDK, which no registry serves here: plain local replacements for its
 * remote services, holding only what the app calls. Nothing goes over the network.
 */
package com.umeng.update;

/**
 * A newer version on offer.
 */
public class UpdateResponse {
    public String version;
}
