/*
 * Holds walking, running and climbing step counts with setters that return this, so they can be
 * chained, and adds them up in getTotal.
 */
package gz.calrovia.weidong.ui.chart.step;

public class StepTotals {

    private int walkSteps;
    private int runSteps;
    private int climbSteps;

    /**
     * A plain int sum with no checks, so counts near Integer.MAX_VALUE wrap around to a negative
     * total.
     */
    public int getTotal(){
        return walkSteps+climbSteps+runSteps;
    }

    public int getWalkSteps() {
        return walkSteps;
    }

    public StepTotals setWalkSteps(int walkSteps) {
        this.walkSteps = walkSteps;
        return this;
    }

    public int getRunSteps() {
        return runSteps;
    }

    public StepTotals setRunSteps(int runSteps) {
        this.runSteps = runSteps;
        return this;
    }

    public int getClimbSteps() {
        return climbSteps;
    }

    public StepTotals setClimbSteps(int climbSteps) {
        this.climbSteps = climbSteps;
        return this;
    }
}
