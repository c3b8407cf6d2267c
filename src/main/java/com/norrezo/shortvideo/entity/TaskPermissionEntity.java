/*
 * A plain row holder: isPrivacy tells the two kinds apart, and name and content carry the row's
 * text.
 */
package com.norrezo.shortvideo.entity;

import java.io.Serializable;

/**
 * One permission row of the permission list (privacy or normal permission).
 */
public class TaskPermissionEntity implements Serializable {
    public boolean isPrivacy;
    public String name;
    public String content;
}
