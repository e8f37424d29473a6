/*
 * Carries one track point record: sport id, coordinates, distance, elevation and three time
 * values, all kept as strings, plus an int index and an int exercise type. equals and hashCode
 * both cover all ten fields. Two instances therefore match only when every string is textually
 * identical, with null matching null, and both ints are equal. Because the numbers are stored as
 * text, "1.0" and "1.00" count as different values.
 */
package gz.calrovia.weidong.logic.track.database.module;

public class TraceNetModule {

    private String sportId;
    private String longitude;
    private String latitude;
    private String distance;
    private String elevation;
    private String startTime;
    private String diffTime;
    private String stopTime;
    private int currentIndex;           //当前索引
    private int exerciseType;           //类型

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public String getSportId() {
        return sportId;
    }

    public void setSportId(String sportId) {
        this.sportId = sportId;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getElevation() {
        return elevation;
    }

    public void setElevation(String elevation) {
        this.elevation = elevation;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getDiffTime() {
        return diffTime;
    }

    public void setDiffTime(String diffTime) {
        this.diffTime = diffTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public int getExerciseType() {
        return exerciseType;
    }

    public void setExerciseType(int exerciseType) {
        this.exerciseType = exerciseType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a plain TraceNetModule, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        TraceNetModule that = (TraceNetModule) o;

        // The two int fields are compared first, as cheap checks before any string comparison.
        if (exerciseType != that.exerciseType) return false;
        if (currentIndex != that.currentIndex) return false;
        // Every string field uses the same null-safe pattern: both null counts as equal, only one
        // null counts as unequal, and otherwise String.equals decides.
        if (sportId != null ? !sportId.equals(that.sportId) : that.sportId != null) return false;
        if (longitude != null ? !longitude.equals(that.longitude) : that.longitude != null)
            return false;
        if (latitude != null ? !latitude.equals(that.latitude) : that.latitude != null)
            return false;
        if (distance != null ? !distance.equals(that.distance) : that.distance != null)
            return false;
        if (elevation != null ? !elevation.equals(that.elevation) : that.elevation != null)
            return false;
        if (startTime != null ? !startTime.equals(that.startTime) : that.startTime != null)
            return false;
        if (diffTime != null ? !diffTime.equals(that.diffTime) : that.diffTime != null)
            return false;
        // The last field returns its comparison result directly instead of testing it and
        // returning true afterwards.
        return stopTime != null ? stopTime.equals(that.stopTime) : that.stopTime == null;

    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier hash over the same ten fields that equals reads, so equal
        // objects always get equal hashes. A null string contributes 0.
        int result = sportId != null ? sportId.hashCode() : 0;
        result = 31 * result + (longitude != null ? longitude.hashCode() : 0);
        result = 31 * result + (latitude != null ? latitude.hashCode() : 0);
        result = 31 * result + (distance != null ? distance.hashCode() : 0);
        result = 31 * result + (elevation != null ? elevation.hashCode() : 0);
        result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
        result = 31 * result + (diffTime != null ? diffTime.hashCode() : 0);
        // The fields are folded in a different order than equals checks them. This is harmless,
        // because only the set of fields has to match for equal objects to hash alike.
        result = 31 * result + currentIndex;
        result = 31 * result + exerciseType;
        result = 31 * result + (stopTime != null ? stopTime.hashCode() : 0);
        return result;
    }
}
