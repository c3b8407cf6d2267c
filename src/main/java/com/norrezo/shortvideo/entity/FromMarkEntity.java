/*
 * A plain holder pairing an opening source mark with an item id.
 */
package com.norrezo.shortvideo.entity;

import java.io.Serializable;

/**
 * Where a detail/video page was opened from (fromMark) and which item (id).
 */
public class FromMarkEntity implements Serializable {
    public String fromMark;
    public String id;
}
