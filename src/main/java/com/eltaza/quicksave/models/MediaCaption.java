/*
 * Gson model that maps an "edges" array into an ArrayList of Edges; the field is package-private
 * and the constructor takes the list directly.
 */
package com.eltaza.quicksave.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MediaCaption {
    @SerializedName("edges")
    ArrayList<Edges> edgesArrayList;

    public MediaCaption(ArrayList<Edges> edgesArrayList) {
        this.edgesArrayList = edgesArrayList;
    }

    public ArrayList<Edges> getEdgesArrayList() {
        return edgesArrayList;
    }

    public void setEdgesArrayList(ArrayList<Edges> edgesArrayList) {
        this.edgesArrayList = edgesArrayList;
    }
}
