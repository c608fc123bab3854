/*
 * Holds one recognized text item: its label, its confidence, its points and its word indices. The
 * lists are filled one entry at a time through the add methods.
 */
package com.sysalor.object_remove;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class OcrResultModel {
    private String label;
    private float confidence;
    /**
     * The getters return these live lists, so a caller that changes them changes the model.
     */
    private List<Point> points = new ArrayList();
    private List<Integer> wordIndex = new ArrayList();

    public String getLabel() {
        return this.label;
    }

    public float getConfidence() {
        return this.confidence;
    }

    public List<Point> getPoints() {
        return this.points;
    }

    public List<Integer> getWordIndex() {
        return this.wordIndex;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setConfidence(float confidence) {
        this.confidence = confidence;
    }

    /**
     * Each call appends one point, so the points keep the order of the calls.
     */
    public void addPoints(int x, int y) {
        Point point = new Point(x, y);
        this.points.add(point);
    }

    public void addWordIndex(int index) {
        this.wordIndex.add(Integer.valueOf(index));
    }
}
