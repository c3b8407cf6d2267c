/*
 * A plain Serializable holder for one task-page activity banner, with public fields and no logic.
 */
package com.norrezo.shortvideo.entity;

import java.io.Serializable;

/**
 * An activity banner of the task page: type 1/2 open url (after an API call when changeUrl).
 */
public class ActivityList implements Serializable {
    public int id;
    public int type;
    public String title;
    public String banner;
    public String url;
    public String content;
    public boolean changeUrl;
}
