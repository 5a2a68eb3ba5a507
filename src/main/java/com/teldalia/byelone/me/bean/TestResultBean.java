package com.teldalia.byelone.me.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One test dimension: two label names (top, bottom), the score range and the score.
 */
public class TestResultBean implements Serializable {
    public List<String> subLabelName;
    public List<Integer> scoreInterval;
    public float score;

    public List<String> getSubLabelName() {
        return subLabelName;
    }

    public List<Integer> getScoreInterval() {
        return scoreInterval;
    }

    public float getScore() {
        return score;
    }
}
