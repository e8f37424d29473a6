/*
 * Holds one user's growth figures as nullable boxed fields, set through the constructors or the
 * setters: level, growth value, points, cumulative totals, single-day maximums, and
 * created/updated stamps. checkDataValidity is the only logic. It accepts a record whose key
 * fields are positive and can also raise any negative figure to zero in place.
 */
package gz.calrovia.weidong.logic.user.database.module;

public class UserGrowthDetail {
        /**
         * Every field is a boxed type and is null after the no-argument constructor, so a caller
         * that unboxes a getter result must already know the field was set.
         */
        private Long id;
        private Long userId;
        private Integer level;
        private Integer grow;
        private Integer cumulativeStep;
        private Double cumulativeCalories;
        private Double cumulativeDistance;
        private Integer maxStepDay;
        private Double maxCaloriesDay;
        private Double maxDistanceDay;
        private Long created;
        private Long updated;
        private Long points;

        public UserGrowthDetail() {
        }

        /**
         * Sets only the id and leaves every other field null.
         */
        public UserGrowthDetail(Long id) {
            this.id = id;
        }

        /**
         * Takes the fields in declaration order with points last, and stores each argument as
         * given, with no range checks.
         */
        public UserGrowthDetail(Long id, Long userId, Integer level, Integer grow, Integer cumulativeStep, Double cumulativeCalories, Double cumulativeDistance, Integer maxStepDay, Double maxCaloriesDay, Double maxDistanceDay, Long created, Long updated,Long points) {
            this.id = id;
            this.userId = userId;
            this.level = level;
            this.grow = grow;
            this.cumulativeStep = cumulativeStep;
            this.cumulativeCalories = cumulativeCalories;
            this.cumulativeDistance = cumulativeDistance;
            this.maxStepDay = maxStepDay;
            this.maxCaloriesDay = maxCaloriesDay;
            this.maxDistanceDay = maxDistanceDay;
            this.created = created;
            this.updated = updated;
            this.points=points;
        }

        public Long getId() {
            return this.id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public Long getUserId() {
            return this.userId;
        }

        public void setUserId(Long userId) {
            this.userId = userId;
        }

        public Integer getLevel() {
            return this.level;
        }

        public void setLevel(Integer level) {
            this.level = level;
        }

        public Integer getGrow() {
            return this.grow;
        }

        public void setGrow(Integer grow) {
            this.grow = grow;
        }

        public Integer getCumulativeStep() {
            return this.cumulativeStep;
        }

        public void setCumulativeStep(Integer cumulativeStep) {
            this.cumulativeStep = cumulativeStep;
        }

        public Double getCumulativeCalories() {
            return this.cumulativeCalories;
        }

        public void setCumulativeCalories(Double cumulativeCalories) {
            this.cumulativeCalories = cumulativeCalories;
        }

        public Double getCumulativeDistance() {
            return this.cumulativeDistance;
        }

        public void setCumulativeDistance(Double cumulativeDistance) {
            this.cumulativeDistance = cumulativeDistance;
        }

        public Integer getMaxStepDay() {
            return this.maxStepDay;
        }

        public void setMaxStepDay(Integer maxStepDay) {
            this.maxStepDay = maxStepDay;
        }

        public Double getMaxCaloriesDay() {
            return this.maxCaloriesDay;
        }

        public void setMaxCaloriesDay(Double maxCaloriesDay) {
            this.maxCaloriesDay = maxCaloriesDay;
        }

        public Double getMaxDistanceDay() {
            return this.maxDistanceDay;
        }

        public void setMaxDistanceDay(Double maxDistanceDay) {
            this.maxDistanceDay = maxDistanceDay;
        }

        public Long getCreated() {
            return this.created;
        }

        public void setCreated(Long created) {
            this.created = created;
        }

        public Long getUpdated() {
            return this.updated;
        }

        public void setUpdated(Long updated) {
            this.updated = updated;
        }

        public Long getPoints() {
            return this.points;
        }

        public void setPoints(Long points) {
            this.points = points;
        }

        /**
         * Returns true only when id, userId, level, created and updated are all above zero. These
         * five must be non-null because the comparisons unbox them. With modifyData true, an
         * accepted object is also changed in place so that no figure stays negative. A record that
         * fails the check returns false untouched, whatever modifyData is.
         */
        public boolean checkDataValidity(boolean modifyData) {
            //level 从1 开始
            if (getId() > 0 && this.getUserId() > 0 && this.getLevel() > 0 && this.getCreated() > 0 && this.getUpdated() > 0) {
                // Every clamped field is unboxed here, so with modifyData true the grow,
                // cumulative, maximum and points fields must be non-null too. Example: grow -5
                // becomes 0, while grow 12 stays 12.
                if (modifyData) {
                    this.setLevel(this.getLevel() >= 0 ? this.getLevel() : 0);
                    this.setGrow(this.getGrow() >= 0 ? this.getGrow() : 0);
                    this.setCumulativeStep(this.getCumulativeStep() >= 0 ? this.getCumulativeStep() : 0);
                    // For the Double fields the literal 0 is promoted, so a negative distance is
                    // stored as 0.0. NaN also fails the >= 0 test and becomes 0.0.
                    this.setCumulativeDistance(this.getCumulativeDistance() >= 0 ? this.getCumulativeDistance() : 0);
                    this.setCumulativeCalories(this.getCumulativeCalories() >= 0 ? this.getCumulativeCalories() : 0);
                    this.setMaxStepDay(this.getMaxStepDay() >= 0 ? this.getMaxStepDay() : 0);
                    this.setMaxDistanceDay(this.getMaxDistanceDay() >= 0 ? this.getMaxDistanceDay() : 0);
                    this.setMaxCaloriesDay(this.getMaxCaloriesDay() >= 0 ? this.getMaxCaloriesDay() : 0);
                    // points is a Long, so the fallback is stored as 0L.
                    this.setPoints(this.getPoints() >= 0 ? this.getPoints() : 0);
                }
                // The return value reports only the positivity check, not whether any figure was
                // clamped.
                return true;
            }

            return false;
        }

    }
