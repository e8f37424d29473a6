/*
 * Holds one server page of workouts: a page count and a list of ListBean entries, each with an id,
 * start time, distance and duration; nothing is checked or given a default beyond Java's.
 */
package gz.calrovia.weidong.logic.healthlife;

import java.util.List;

/**
 * One page of the band workouts the user has not yet confirmed.
 */
public class UnformedListDto {

    private int pageCount;
    /**
     * Stays null until setList is called, so callers must check it before looping.
     */
    private List<ListBean> list;

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One unconfirmed workout: start time in ms, distance in metres, time in seconds.
     */
    public static class ListBean {

        private int id;
        private long startTime;
        /**
         * Distance is a float and time an int, so distance can keep fractions of a metre while
         * time stays in whole seconds.
         */
        private float distance;
        private int exerciseTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public float getDistance() {
            return distance;
        }

        public void setDistance(float distance) {
            this.distance = distance;
        }

        public int getExerciseTime() {
            return exerciseTime;
        }

        public void setExerciseTime(int exerciseTime) {
            this.exerciseTime = exerciseTime;
        }
    }

}
