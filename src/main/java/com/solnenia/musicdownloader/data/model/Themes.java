package com.solnenia.musicdownloader.data.model;

import java.util.ArrayList;
import java.util.List;

public class Themes {

    private int viewType;
    private String headerName;
    /**
     * The constructor always replaces this initial list. Passing null leaves the field null.
     */
    private List<ThemeItem> integerList=new ArrayList<>();

    public Themes(int viewType, String headerName, List<ThemeItem> integerList){

        this.viewType=viewType;
        this.headerName=headerName;
        this.integerList=integerList;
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

    /**
     * Returns the stored list itself, so changes through it affect this object.
     */
    public List<ThemeItem> getIntegerList() {
        return integerList;
    }

    public void setIntegerList(List<ThemeItem> integerList) {
        this.integerList = integerList;
    }
}
