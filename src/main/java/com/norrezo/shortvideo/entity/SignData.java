/*
 * A plain holder for a sign reply; ts stays 0 until it is set.
 */
package com.norrezo.shortvideo.entity;

import java.io.Serializable;

/**
 * Data of /wallet/getSignStr: the user's sign string for the device, and when it was made.
 */
public class SignData implements Serializable {
    public String sign;
    public String device;
    public long ts;
}
