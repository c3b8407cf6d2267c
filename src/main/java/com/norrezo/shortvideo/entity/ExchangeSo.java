/*
 * A plain holder for the wallet page's exchange promotion texts, image and link.
 */
package com.norrezo.shortvideo.entity;

import java.io.Serializable;

/**
 * The exchange promotion shown on the wallet page.
 */
public class ExchangeSo implements Serializable {
    public String title;
    public String tips;
    public String image;
    public String url;
}
