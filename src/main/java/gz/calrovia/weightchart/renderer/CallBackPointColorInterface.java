package gz.calrovia.weightchart.renderer;

/**
 * Chooses the colour of one point of a series.
 */
public interface CallBackPointColorInterface {

    int calculatePointColor(int groupIndex, float x, float y, float average, float srcy1, int gestation_age);
}
