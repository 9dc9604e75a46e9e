/*
 * Groups ThemeItem entries under a header title and a view type. The field starts as an empty
 * ArrayList, but the only constructor always overwrites it with the argument. A null argument
 * therefore makes getThemeItems return null, and the caller's list object is shared rather than
 * copied.
 */
package com.solnenia.musicdownloader.data.model;

import java.util.ArrayList;
import java.util.List;

public class Themes {

    private int viewType;
    private String headerName;
    private List<ThemeItem> themeItems=new ArrayList<>();

    public Themes(int viewType, String headerName, List<ThemeItem> themeItems){

        this.viewType=viewType;
        this.headerName=headerName;
        this.themeItems=themeItems;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getHeaderName() {
        return headerName;
    }

    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }

    public List<ThemeItem> getThemeItems() {
        return themeItems;
    }

    public void setThemeItems(List<ThemeItem> themeItems) {
        this.themeItems = themeItems;
    }
}
