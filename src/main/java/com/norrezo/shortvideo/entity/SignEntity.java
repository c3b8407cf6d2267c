/*
 * A plain holder whose fields start at 0 or false, so an unset day reads as unsigned with no
 * coins.
 */
package com.norrezo.shortvideo.entity;

import java.io.Serializable;

/**
 * Sign-in state from the server (signDays, isSignToday); the sign row of a day (goldHelper,
 * isSignHelper) is built on the client.
 */
public class SignEntity implements Serializable {
    public int signDays;
    public boolean isSignToday;
    public int goldHelper;
    public boolean isSignHelper;
}
