/*
 * Draws one month as a seven-column grid of day numbers, starting from the current month, and
 * turns taps on that grid into day clicks or day selections. onMeasure sizes the height from the
 * shown month's week rows. onDraw paints each day and saves the view width, and onTouchEvent
 * reuses that width and the same first-column offset so a tap maps back to the day drawn there.
 * Days whose dateKey maps to true in the remarks map get a filled circle and a mark bitmap, and
 * the current day gets a circle of its own. Listeners receive the year and zero-based month with
 * either one day or the list of selected days.
 */
package gz.calrovia.weidong.ui.view.sleepcalendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.utils.CalendarUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CalendarView extends View {
    /**
     * Scratch rectangle shared by every measureText call, so its contents only hold until the next
     * call.
     */
    private static Rect TEXT_BOUNDS = new Rect();

    private Date date;
    // 0: 普通点击, 1: 单选, 2: 多选
    private int selectionMode = 0;

    // calendar
    private int sidePadding;
    private int rowHeight;
    private int calendarHeight;

    // model
    private int whiteColor;
    private int normalTextColor;
    private int todayBgColor;

    // remind
    private Bitmap markBitmap;
    private Paint bitmapPaint;
    private int markOffset;
    private int remarkTextColor;
    private int remarkBgColor;

    private int viewWidth;
    private DisplayMetrics displayMetrics;
    private float touchDownX, touchDownY;
    // 周数
    private int weekRows;
    private int textSize;
    private int currentYear, currentMonth, currentDay;
    /**
     * shownMonth is zero-based as returned by Calendar.MONTH; listeners get it unchanged and only
     * hasRemark is given it plus one.
     */
    private int shownYear, shownMonth, selectedDay;
    private int circleRadius;
    private Paint circlePaint;
    private Paint textPaint;
    private OnCalendarClickedListener calendarClickListener;

    /**
     * Keys are built by dateKey with a one-based month; a missing key or a null map both count as
     * no remark.
     */
    private HashMap<String, Boolean> remarks;
    /**
     * Days of the shown month chosen in selection modes 1 and 2; mode 1 keeps at most one entry.
     */
    private List<Integer> selectedDays;
    private OnChooseClickedListener chooseClickListener;

    private float dimRatioCopy;
    private float dimRatio;

    DecimalFormat twoDigitFormat = new DecimalFormat("00");

    private int backgroundColor;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only a resource reference in android:background is read here; a missing attribute or a
        // literal colour yields 0 and falls back to the default calendar colour, so this
        // constructor expects attributes from XML inflation.
        int resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", 0);
        if (resId == 0) {
            backgroundColor = ContextCompat.getColor(context, R.color.calendar_bg);
        } else {
            backgroundColor = ContextCompat.getColor(context, resId);
        }
        initPaints();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the spec size whatever its mode; only the height is computed, e.g. five week
        // rows at a rowHeight of 90 px measure 450 px tall.
        int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        weekRows = CalendarUtils.getMaxWeekOfMonth(shownYear, shownMonth);
        calendarHeight = weekRows * rowHeight;
        setMeasuredDimension(viewWidth, calendarHeight);
    }


    /**
     * Runs once from the constructor, so date is still null here and the shown month and selected
     * day start as today.
     */
    private void initPaints() {
        markBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_sleep_record_new);
        selectedDays = new ArrayList<>();
        displayMetrics = getResources().getDisplayMetrics();

        // 颜色
        remarkTextColor = ContextCompat.getColor(getContext(), R.color.calendar_remark_text);
        whiteColor = ContextCompat.getColor(getContext(), R.color.white);
        normalTextColor = whiteColor;
        todayBgColor = ContextCompat.getColor(getContext(), R.color.calendar_remark_bg); // 今日背景色
        remarkBgColor = ContextCompat.getColor(getContext(), R.color.calendar_remark_bg);
        // todayBgColor is overwritten with the remark background, so today and remark days share
        // one circle colour and differ only in text colour.
        todayBgColor = remarkBgColor;
        textSize = getResources().getDimensionPixelOffset(R.dimen.font_18);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(todayBgColor);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);

        // 当前时间
        Calendar calendar = Calendar.getInstance();

        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        if (date != null) {
            calendar.setTime(date);
        }

        // 本月时间
        shownYear = calendar.get(Calendar.YEAR);
        shownMonth = calendar.get(Calendar.MONTH);
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);

        //标记点
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setColor(remarkBgColor);
        rowHeight = getResources().getDimensionPixelOffset(R.dimen.margin_45);
        sidePadding = getResources().getDimensionPixelOffset(R.dimen.margin_25);
        markOffset = getResources().getDimensionPixelOffset(R.dimen.margin_2);

        dimRatio = 0.25f;
        dimRatioCopy = dimRatio;

        circleRadius = getResources().getDimensionPixelOffset(R.dimen.margin_15);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(backgroundColor);
        // The width saved here is what onTouchEvent uses to find columns, so taps are mapped with
        // the width of the last draw.
        viewWidth = getWidth();
        // Integer division drops the remainder: a 1080 px width with 50 px side padding gives 980
        // / 7 = 140 px per column.
        final int rowWidth = (viewWidth - sidePadding * 2) / 7;
        final int month = CalendarUtils.getMaxDayOfMonth(shownYear, shownMonth);
        final int firstDayOfWeek = CalendarUtils.getFirstDayOfWeek(shownYear, shownMonth);

        textPaint.setColor(normalTextColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);

        for (int monthDay = 0; monthDay < month; monthDay++) {
            final int row;
            final int column;
            final String dayString;
            final float xPosition;
            final float yPosition;
            final float markX, markY;

            final int size[] = measureText(textPaint, dayString = String.valueOf(monthDay + 1));
            final int textHeight = size[1];
            final int textWidth = size[0];

            // The first-day value is used as the zero-based column of day 1: with firstDayOfWeek
            // 3, day 1 sits at row 0 column 3 and day 5 (index 7) wraps to row 1 column 0.
            final int rowIndex = monthDay + firstDayOfWeek;
            row = rowIndex / 7;
            column = (rowIndex) % 7;

            xPosition = sidePadding + column * rowWidth
                    + (rowWidth / 2);
            // The baseline sits half the text height below the row centre so digits are vertically
            // centred: rowHeight 90, row 1 and text height 20 give 45 + 90 + 10 = 145, and the
            // circle centre at 135 is the middle of the 90 to 180 band.
            yPosition = rowHeight / 2 + row * rowHeight + textHeight / 2.0f;
            // The mark's right edge sits markOffset past the circle's right edge, with the bitmap
            // raised toward the top of the circle.
            markX = xPosition + circleRadius - markBitmap.getWidth() + markOffset;
            markY = yPosition - circleRadius * 2 + markBitmap.getHeight() / 2;

            // Remarks are looked up with the one-based month; today is tested before remarks, so a
            // remarked today gets today's white text yet still receives the mark bitmap below.
            boolean hasRemark = hasRemark(shownYear, shownMonth + 1, monthDay + 1);
            // 今天
            if (shownYear == currentYear && shownMonth == currentMonth && monthDay + 1 == currentDay) {
                circlePaint.setColor(todayBgColor);
                canvas.drawCircle(xPosition, yPosition - textHeight / 2.0f, circleRadius, circlePaint);
                textPaint.setColor(whiteColor);
            } else if (hasRemark) {
                circlePaint.setColor(remarkBgColor);
                textPaint.setColor(remarkTextColor);
                canvas.drawCircle(xPosition, yPosition - textHeight / 2.0f, circleRadius, circlePaint);
            } else {
                // The paint keeps its colour between iterations, so it has to be reset after a
                // today or remark day.
                textPaint.setColor(normalTextColor);
            }

            canvas.drawText(dayString, xPosition, yPosition, textPaint);
            //判断是否有备注有则显示

            if (hasRemark) {
                canvas.drawBitmap(markBitmap, markX, markY, bitmapPaint);
            }
        }
    }

    // 判断某日是否被选中
    private boolean isSelectedDay(int dayOfMonth) {
        // Linear scan; the list only ever holds days of one month.
        for (int day : selectedDays) {
            if (day == dayOfMonth) {
                return true;
            }
        }
        return false;
    }

    public boolean hasRemark(int year, int month, int day) {
        if (remarks != null) {
            Boolean val = remarks.get(dateKey(year, month, day));
            return val == null ? false : val.booleanValue();
        }
        return false;
    }

    public void setRemarks(HashMap<String, Boolean> remarks) {
        this.remarks = remarks;
        invalidate();
    }

    public String dateKey(int year, int month, int day) {
        // Month and day are zero-padded to two digits, so month 3 and day 5 give the year followed
        // by -03-05.
        return year + "-" + twoDigitFormat.format(month) + "-" + twoDigitFormat.format(day);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP: {
                float touchUpX = event.getX();
                float touchUpY = event.getY();
                // 防止拖动日历有响应
                if (Math.abs(touchDownX - touchUpX) > 10 || Math.abs(touchDownY - touchUpY) > 10) {
                    return false;
                } else {
                    // Same column width formula as onDraw, using the width saved by the last draw.
                    final int rowWidth = (viewWidth - sidePadding * 2) / 7;
                    int firstDayOfWeek = CalendarUtils.getFirstDayOfWeek(shownYear, shownMonth);
                    int maxDayOfMonth = CalendarUtils.getMaxDayOfMonth(shownYear, shownMonth);
                    float x = touchUpX;
                    float y = touchUpY;
                    // floor keeps taps left of the padding negative so they are rejected; a plain
                    // int cast would truncate -0.5 to column 0.
                    int column = (int) Math.floor((x - sidePadding) / rowWidth);
                    int row = (int) Math.floor(y / rowHeight);
                    // Taps outside the grid only break out, and the final return still reports the
                    // event as consumed.
                    if (column < 0 || row < 0 || column >= 7 ||
                            row >= weekRows) {
                        // do nothing
                        break;
                    }
                    // Inverse of the drawing layout: with firstDayOfWeek 3, row 1 column 0 gives 7
                    // + 0 + 1 - 3 = 5; blank cells before day 1 or after the last day fall outside
                    // 1 to maxDayOfMonth and are not consumed.
                    int dayOfMonth = row * 7 + column + 1 - firstDayOfWeek;
                    if (dayOfMonth < 1 || dayOfMonth > maxDayOfMonth) {
                        return false;
                    }
                    // Future days cannot be picked in modes 1 and 2, while mode 0 still fires the
                    // click listener for them.
                    if ((selectionMode == 1 || selectionMode == 2)
                            && isFutureDay(dayOfMonth)) {
                        return false;
                    } else if (selectionMode == 1 || selectionMode == 2) {
                        if (isSelectedDay(dayOfMonth)) {
                            // Boxing selects remove(Object), so the day value is removed instead
                            // of the element at that index.
                            selectedDays.remove(new Integer(dayOfMonth));
                        } else {
                            // Single mode clears first so the list holds one day; tapping that day
                            // again leaves the list empty.
                            if (selectionMode == 1) {
                                selectedDays.clear();
                            }
                            selectedDays.add(dayOfMonth);
                        }
                        invalidate();
                        if (chooseClickListener != null) {
                            // The listener receives the view's own list, so later taps change what
                            // it holds.
                            chooseClickListener.onClick(shownYear, shownMonth, selectedDays);
                        }
                        return true;
                    } else {
                        selectedDay = dayOfMonth;
                        invalidate();
                        if (calendarClickListener != null) {
                            calendarClickListener.onClick(shownYear, shownMonth, selectedDay);
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                // 防止拖动日历有响应
                float touchMoveX = event.getX();
                float touchMoveY = event.getY();
                // Moves beyond 10 px on either axis are reported as not consumed.
                if (Math.abs(touchDownX - touchMoveX) > 10 || Math.abs(touchDownY - touchMoveY) > 10) {
                    return false;
                } else {
                    return true;
                }
            default:
                break;
        }
        return true;
    }


    private boolean isFutureDay(int dayOfMonth) {
        // Packs a date into one ordered number: a month part reaches at most 11 * 31 + 31 = 372 <
        // 400 so years never overlap, and month * 31 + day keeps months in order, e.g. zero-based
        // month 2 day 5 gives 67, above month 1 day 28 at 59.
        int index = shownYear * 400 + shownMonth * 31 + dayOfMonth;
        int currentIndex = currentYear * 400 + currentMonth * 31 + currentDay;
        return index > currentIndex;
    }

    public int[] getSelectedDate() {
        // The month is zero-based and the day is the last one clicked in mode 0, otherwise the
        // starting day.
        return new int[]{shownYear, shownMonth, selectedDay};
    }


    public int getCalendarHeight() {
        return calendarHeight;
    }

    public void setOnCalendarClickedListener(OnCalendarClickedListener listener) {
        this.calendarClickListener = listener;
    }

    public void setOnChooseClickedListener(OnChooseClickedListener listener) {
        this.chooseClickListener = listener;
    }

    public static int[] measureText(Paint paint, String text) {
        int[] ints = new int[2];
        // Bounds are reset and refilled by getTextBounds, then the glyph box width and height are
        // copied into a new array so callers never hold the shared rectangle.
        final Rect bounds = TEXT_BOUNDS;
        bounds.set(0, 0, 0, 0);
        paint.getTextBounds(text, 0, text.length(), bounds);
        ints[0] = bounds.width();
        ints[1] = bounds.height();
        return ints;
    }


    /**
     * The month passed to both listener types is zero-based.
     */
    public interface OnCalendarClickedListener {
        public void onClick(int year, int month, int day);
    }

    public interface OnChooseClickedListener {
        public void onClick(int year, int month, List<Integer> days);
    }

}
