package com.norrezo.shortvideo.entity;

import java.io.Serializable;

/**
 * The daily advert record TaskManager stores as JSON (reset to an empty record each day).
 */
public class AdvertEntity implements Serializable {
}
