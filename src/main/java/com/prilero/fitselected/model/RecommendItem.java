package com.prilero.fitselected.model;

/** One tile: an album video, a goods item or an app. */
public class RecommendItem {
    public String id;
    public String title;
    public String picUrl;
    public String description;
    public String streamApi;
    public String calorie;
    public String index;
    public String source;
    public String sourcePic;
    public String packageName;
    public String downloadUrl;
}
