/*
 * Plain serializable holder; httpPath stays null until something stores the upload's path.
 */
package com.dorbero.base.mei.entity;

import java.io.Serializable;

/**
 * A picture of a draft: local path and, once uploaded, its http path.
 */
public class PicEntry implements Serializable {
    public String path;
    public String httpPath;
}
