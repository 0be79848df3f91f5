package com.prilero.fitselected.model;

import java.util.ArrayList;

public class AppItemList {
    public ArrayList<RecommendItem> goods = new ArrayList<RecommendItem>();
    /** null when the server recommends no app */
    public RecommendItem app;
}
