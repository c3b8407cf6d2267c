/*
 * A plain holder for the activity-list reply; activityList stays null until it is filled.
 */
package com.norrezo.shortvideo.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /app/getActivityList.
 */
public class ActivityResult implements Serializable {
    public boolean existence;
    public String title;
    public List<ActivityList> activityList;
}
