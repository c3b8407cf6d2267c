/*
 * Holds the follow state the server returns after a follow toggle.
 */
package com.norrezo.shortvideo.ui.user;

import java.io.Serializable;

public class FollowResultEntity implements Serializable {
    public boolean nowIsFollow;
}
