// Stand-in for the pelrerex pillow SDK: one downloaded night (records and their analysis).
package com.pelrerex.sdk.p200a.domain;

public class HistoryData {
    private final Summary summary;
    private final Detail detail;
    private final Analysis analysis;

    public HistoryData(Summary summary, Detail detail, Analysis analysis) {
        this.summary = summary;
        this.detail = detail;
        this.analysis = analysis;
    }

    public Summary getSummary() {
        return summary;
    }

    public Detail getDetail() {
        return detail;
    }

    public Analysis getAnalysis() {
        return analysis;
    }
}
