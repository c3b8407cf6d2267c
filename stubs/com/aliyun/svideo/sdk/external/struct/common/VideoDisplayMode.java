// Stand-in for the Aliyun short-video SDK (com.aliyun.svideo.sdk): how a frame fits its box.
package com.aliyun.svideo.sdk.external.struct.common;

public enum VideoDisplayMode {
    SCALE, FILL
}
