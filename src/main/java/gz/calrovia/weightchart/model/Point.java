package gz.calrovia.weightchart.model;

/**
 * A point of the chart in pixels.
 */
public class Point {

    private float x;
    private float y;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
