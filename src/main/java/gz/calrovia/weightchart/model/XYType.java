package gz.calrovia.weightchart.model;

/**
 * Kinds of x axis (renderer xType) and of line (renderer lineStyles) the XY chart draws.
 */
public class XYType {

    public static final String LINE = "line";
    public static final String LINE_CUBLIC = "line_cublic";
    public static final String X_TYPE_NUMBER = "x_type_number";
    public static final String X_TYPE_WEEK = "x_type_week";
    public static final String X_TYPE_MONTH = "x_type_month";
    public static final String X_TYPE_YEAR = "x_type_year";
}
