/*
 * Serializable pairing of one saved image path with its tags, both starting empty.
 */
package com.norrezo.shortvideo.ui.edit;

import com.dorbero.base.mei.widget.tag.TagModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EditMapBean implements Serializable {
    public String path = "";
    public List<TagModel> tagList = new ArrayList<>();
}
