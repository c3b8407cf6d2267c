package com.norrezo.shortvideo.entity;

import java.io.Serializable;

/**
 * Reply of /wallet/getSignStr: the envelope whose data is the sign string.
 */
public class SignData implements Serializable {
    public int status;
    public boolean success;
    public String msg;
    public String data;
}
