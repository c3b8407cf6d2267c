/*
 * Data holder made of text and location strings plus four lists of nested records for pictures,
 * tags, themes and labels, all set through public fields by the caller.
 */
package com.norrezo.shortvideo.ui.publish;

import java.io.Serializable;
import java.util.List;

public class UploadBody implements Serializable {

    public String articleType;
    public String title;
    public String content;
    public String source;
    public String location;
    public String latitude;
    public String longitude;
    public List<PicBody> picUrls;
    public List<TagBody> tags;
    public List<ThemeBody> themes;
    public List<LabelBody> labels;

    /**
     * The nested records implement Serializable too, because Java serialization of an UploadBody
     * also writes every element of its lists.
     */
    public static class PicBody implements Serializable {
        public String picUrl;
        public int shortNum;
    }

    public static class TagBody implements Serializable {
        /**
         * These defaults mean a tag built without setting them still carries empty content and the
         * arrow value UP.
         */
        public String content = "";
        public String arrow = "UP";
        public float axisX;
        public float axisY;
        public int picShortNum;
    }

    public static class ThemeBody implements Serializable {
        public String themeId;
    }

    public static class LabelBody implements Serializable {
        public String labelName;
    }
}
