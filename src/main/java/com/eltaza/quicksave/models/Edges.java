/*
 * Gson model for one entry of an "edges" array, holding its "node" object as an InstaModelClass.
 */
package com.eltaza.quicksave.models;

import com.google.gson.annotations.SerializedName;

public class Edges {

    @SerializedName("node")
    private InstaModelClass nodes;

    public InstaModelClass getNodes() {
        return nodes;
    }

    public void setNodes(InstaModelClass nodes) {
        this.nodes = nodes;
    }
}
