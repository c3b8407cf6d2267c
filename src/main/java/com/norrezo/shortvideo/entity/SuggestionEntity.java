/*
 * Holds the verdict as a raw string; nothing here checks that it is one of the three values.
 */
package com.norrezo.shortvideo.entity;

import java.io.Serializable;

/**
 * Content review verdict: suggestion "pass", "review" or "block".
 */
public class SuggestionEntity implements Serializable {
    public String suggestion;
}
