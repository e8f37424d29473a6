/*
 * Accumulates timing for a repeated operation. Callers set the start time and the run count first,
 * then call setEndTime. setEndTime derives this run's cost and folds it into the total, minimum,
 * maximum and average. Nothing here increments count, so callers must keep it current.
 */
package com.calrovia.ble.log.report.bean;

public class BleStatistic {
	
	private long startTime;
	
	private long endTime;
	
	private long costTime;
	
	/**
	 * Run count supplied by the caller. The value 1 resets the aggregates, and any positive value
	 * divides the total for the average.
	 */
	private int count;
	
	private long avgTime;
	
	private long maxCostTime;
	
	private long minCostTime;
	
	private long totalTimes;

	public long getAvgTime() {
		return avgTime;
	}

	public long getCostTime() {
		return costTime;
	}

	public int getCount() {
		return count;
	}

	public long getEndTime() {
		return endTime;
	}

	public long getMaxCostTime() {
		return maxCostTime;
	}

	public long getMinCostTime() {
		return minCostTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getTotalTimes() {
		return totalTimes;
	}

	public void setAvgTime(long avgTime) {
		this.avgTime = avgTime;
	}

	public void setCostTime(long costTime) {
		this.costTime = costTime;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Cost is recorded only when both times are positive and the end is after the start. Otherwise
	 * only endTime changes and every aggregate keeps its old value.
	 */
	public void setEndTime(long endTime) {
		this.endTime = endTime;
		if(startTime>0 && this.endTime>0 && this.endTime>startTime){
			setCostTime(this.endTime - startTime);
			// The first run seeds every aggregate. For example, start 1000 and end 1250 give 250
			// for cost, avg, max, min and total.
			if(getCount() ==1){
				setAvgTime(getCostTime());
				setMaxCostTime(getCostTime());
				setMinCostTime(getCostTime());
				setTotalTimes(getCostTime());
			}else{
				// A later run adds to the total. Continuing the example, a second run costing 150
				// with count 2 gives total 400, max still 250, min 150 and avg 200.
				setTotalTimes(getTotalTimes()+getCostTime());
				if(getCostTime()>getMaxCostTime()){
					setMaxCostTime(getCostTime());
				}
				if(getCostTime()<getMinCostTime()){
					setMinCostTime(getCostTime());
				}
				// Skips the average when count is zero or negative. Integer division truncates, so
				// total 401 over count 2 gives 200.
				if(getCount()>0){
					setAvgTime(getTotalTimes()/getCount());
				}
			}
		}
	}

	public void setMaxCostTime(long maxCostTime) {
		this.maxCostTime = maxCostTime;
	}

	public void setMinCostTime(long minCostTime) {
		this.minCostTime = minCostTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setTotalTimes(long totalTimes) {
		this.totalTimes = totalTimes;
	}

}
