/*
 * A plain holder for one banner page's image url.
 */
package com.norrezo.shortvideo.entity;

import java.io.Serializable;

/**
 * One page of a picture banner.
 */
public class BannerData implements Serializable {
    public String url;
}
