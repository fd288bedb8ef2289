/*
 * Gson model that reads a JSON "edges" array into a list of Edges; the view model turns each
 * entry's node into one download item.
 */
package com.eltaza.quicksave.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChildModelClass {

    @SerializedName("edges")
    private List<Edges> edgesList;

    public List<Edges> getEdgesList() {
        return edgesList;
    }

    public void setEdgesList(List<Edges> edgesList) {
        this.edgesList = edgesList;
    }
}
