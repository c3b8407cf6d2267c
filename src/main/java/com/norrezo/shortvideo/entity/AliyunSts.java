/*
 * Holds the STS reply's code and data. Of data, only the security token is exposed, read as
 * getData().getSecurityToken().
 */
package com.norrezo.shortvideo.entity;

import java.io.Serializable;

/**
 * Reply of the STS token service: {code, data:{AccessKeyId, AccessKeySecret, SecurityToken, Expiration}}.
 */
public class AliyunSts implements Serializable {
    private int code;
    private StsBean data;

    public int getCode() {
        return code;
    }

    public StsBean getData() {
        return data;
    }

    public static class StsBean implements Serializable {
        /**
         * Named exactly like its capitalised JSON key, since no rename annotation is present.
         */
        private String SecurityToken;

        public String getSecurityToken() {
            return SecurityToken;
        }
    }
}
