/*
 * Builds a PDF report of one ECG record. exportPdf has the ECG manager load the record's samples,
 * then on the main thread creates a PdfDocument, draws every page and writes it to the ECG
 * directory before reporting the path. State passes through fields in a fixed order: drawHeader
 * sets contentTop, drawPatientInfo reads it and sets currentY and measureDate, the waveform loop
 * starts at currentY, and createOutputFile builds the file name from measureDate. Each waveform
 * row is a 195 by 50 grid of small cells, scaled by the chosen rate and gain.
 */
package gz.calrovia.weidong.ui.activity.ecg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Layout;
import android.text.TextPaint;

import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.weightmanager.database.module.WeightRecord;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.application.LocaleHelper;
import gz.calrovia.weidong.common.WeightHelper;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.ecg.callback.EcgDetailsCallback;
import gz.calrovia.weidong.logic.ecg.module.EcgDetailsData;
import gz.calrovia.weidong.logic.ecg.module.EcgRecord;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLogger;
import gz.calrovia.weidong.utils.BitmapUtil;
import gz.calrovia.weidong.utils.LogFileUtils;
import gz.calrovia.weidong.utils.TimeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * ECG报告导出
 */
@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class EcgPdfExporter {
    /**
     * Created anew for each export and closed either by writeDocument or by the error path in
     * exportPdf.
     */
    PdfDocument pdfDocument;
    // Page started on pdfDocument and not yet finished, or null.
    private PdfDocument.Page openPage;
    //当前绘制的纵向位置
    private float currentY;
    //内容开始位置
    private float contentTop;
    /**
     * Set by drawPatientInfo and read by createOutputFile for the file name, so it is null until
     * the first page is drawn.
     */
    private String measureDate;

    /**
     * 导出pdf
     */
    public void exportPdf(final int selectedRate, final int selectedGain, final EcgRecord ecgRecord, final boolean isOpenFilter, final ExportCallback exportCallback) {

        // The same isOpenFilter flag goes to the loader and to the drawing code, where it shifts
        // the displayed start time and sets the filter label.
        LogicServices.getInstance().getEcgManager().loadEcgDetailsDataByEcgRecord(ecgRecord, isOpenFilter, new EcgDetailsCallback() {
            @Override
            public void onDetailsLoaded(final EcgDetailsData ecgDetailsData) {

                ApplicationHolder.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            pdfDocument = new PdfDocument();
                            drawWaveformPages(selectedRate, selectedGain, ecgRecord, ecgDetailsData, isOpenFilter);
                            File file = writeDocument(pdfDocument);
                            if (exportCallback != null) {
                                exportCallback.onSuccess(file.getPath());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A page that was started but not finished is finished first, then the
                            // document is closed; IllegalStateException from either step is
                            // ignored so that the error still reaches the callback.
                            if (pdfDocument != null) {
                                try {
                                    if (openPage != null) {
                                        pdfDocument.finishPage(openPage);
                                    }
                                    pdfDocument.close();
                                } catch (IllegalStateException ignored) {
                                }
                                openPage = null;
                            }
                            if (exportCallback != null) {
                                // Errors from drawing or writing are reported with code 0 and the
                                // exception message, which may be null.
                                exportCallback.onError(e.getMessage(), 0);
                            }
                        }
                    }
                });

            }

            @Override
            public void onError(int result, String message) {
                // Passes the loader's code and message on, in the (msg, code) order that
                // ExportCallback uses.
                exportCallback.onError(message, result);
            }
        });
    }


    public void exportPdf(final int selectedRate, final int selectedGain, final EcgRecord ecgRecord, final ExportCallback exportCallback) {
        exportPdf(selectedRate, selectedGain, ecgRecord, true, exportCallback);
    }


    /**
     * Closes the stream and the document even when writeTo throws; an IOException then goes to the
     * error path in exportPdf.
     */
    private File writeDocument(PdfDocument document) throws IOException {

        File file = createOutputFile();
        FileOutputStream fos = new FileOutputStream(file);
        try {
            document.writeTo(fos);
        } finally {
            fos.close();
            document.close();
        }
        return file;
    }


    /**
     * 绘制用户个人信息
     */
    private void drawPatientInfo(int turn, int gain, Canvas canvas, EcgRecord record, boolean filter) {

        final User loginUser = UserManager.getInstance().getLoginUser();

        drawHeader(canvas);

        TextPaint mLinePaint = new TextPaint();
        mLinePaint.setTypeface(loadTypeface());
        mLinePaint.setColor(Color.parseColor("#414141"));
        // The first baseline is one text size below contentTop; rows are 21.34 points apart, in
        // columns at x 21.26, 205.51 and 389.76.
        currentY = contentTop + 10.006209f;
        mLinePaint.setTextSize(10.006209f);

//            line 1
        String str = new SimpleDateFormat(TimeUtils.getYearMonthDayHourMinText3(), LocaleHelper.getDefaultLocale()).format(new Date(computeDisplayStartTime(filter, record)));
        // Uses the JVM default locale instead of LocaleHelper's, and the result names the output
        // file.
        measureDate = new SimpleDateFormat(TimeUtils.getYearMonthDayHourMinText2()).format(new Date(computeDisplayStartTime(filter, record)));
        String measuringTime = ApplicationHolder.getApplication().getString(R.string.measuring_time) + "：" + str;
        // 第一个参数为被绘制的字符串，第二、三个参数依次为字符串的初始x,y坐标，第四个参数为paint
        canvas.drawText(measuringTime, 21.259651f, currentY, mLinePaint);
        String accountName = ApplicationHolder.getApplication().getString(R.string.ecg_account_name) + "：" + loginUser.getName();
        canvas.drawText(accountName, 205.50998f, currentY, mLinePaint);
        String age = ApplicationHolder.getApplication().getString(R.string.ecg_age) + "：" + loginUser.getAge() + ApplicationHolder.getApplication().getString(R.string.unit_age);
        canvas.drawText(age, 389.76028f, currentY, mLinePaint);

//            line 2
        currentY += 21.34469f;
        // The duration is counted from the adjusted start. Formatting the span as a Date in GMT+0
        // keeps the local zone offset out of the hours; for example, 125000 ms shows as 00:02 with
        // an HH:mm pattern.
        long duration = record.getEndTime() - computeDisplayStartTime(filter, record);
        SimpleDateFormat format = new SimpleDateFormat(TimeUtils.getHourMinText());
        format.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        String ecgMeasureDuration = ApplicationHolder.getApplication().getString(R.string.ecg_measure_duration) + "：" + format.format(duration);
        canvas.drawText(ecgMeasureDuration, 21.259651f, currentY, mLinePaint);
        String id = "ID：" + loginUser.getCalroviaId();
        canvas.drawText(id, 205.50998f, currentY, mLinePaint);
        String height = ApplicationHolder.getApplication().getString(R.string.register_height) + "：" + loginUser.getHeight() + "cm";
        canvas.drawText(height, 389.76028f, currentY, mLinePaint);

//            line 3
        currentY += 21.34469f;

        int temp_avg = record.getAvgHeartRate();
        String avgHeartRate = "--";
        // An average outside 35 to 200 shows as "--". This is narrower than the 15 to 300 that
        // EcgUtils.formatHeartRate uses for the list.
        if (temp_avg >= 35 && temp_avg <= 200) {
            avgHeartRate = temp_avg + "";
        }
        avgHeartRate =
                ApplicationHolder.getApplication().getString(R.string.avg_heart) + "：" + avgHeartRate + ApplicationHolder.getApplication().getText(R.string.heartrate_unit);
        canvas.drawText(avgHeartRate, 21.259651f, currentY, mLinePaint);

        String sex;
        if (loginUser.isFemale()) {
            sex = ApplicationHolder.getApplication().getString(R.string.register_gender) + "：" + ApplicationHolder.getApplication().getText(R.string.female);
        } else {
            sex = ApplicationHolder.getApplication().getString(R.string.register_gender) + "：" + ApplicationHolder.getApplication().getText(R.string.male);
        }
        canvas.drawText(sex, 205.50998f, currentY, mLinePaint);


        //  获取最新的体重记录
        WeightRecord weightRecord = WeightHelper.getLatestWeightRecord();
        String weight = "--";
        // Shows "--" when there is no weight record, or when its weight is null or zero.
        if (weightRecord != null && weightRecord.getWeight() != null && weightRecord.getWeight() != 0)
            weight = WeightHelper.getWeightValue(weightRecord) + "";

        weight = ApplicationHolder.getApplication().getString(R.string.weight) + "：" + weight + "kg";
        canvas.drawText(weight, 389.76028f, currentY, mLinePaint);

//            line 4
        currentY += 25.00135f;


        mLinePaint.setColor(Color.parseColor("#999999"));
        mLinePaint.setTextSize(7.993629f);

        String s_yunit = "";

        // turn feeds the ecg_gain_x label through s_yunit. The values 1, 2 and 4 give 12.5, 25 and
        // 50, which is 12.5 × rate; any other value leaves the number empty.
        switch (turn) {
            case 4:
                s_yunit = ": 50";
                break;
            case 2:
                s_yunit = ": 25";
                break;
            case 1:
                s_yunit = ": 12.5";
                break;
            default:
                break;
        }


        String s_xunit = "";
        // gain 1, 2 and 4 give 5, 10 and 20. This is the same gain × 5 small cells per millivolt
        // used for the trace and the calibration pulse.
        switch (gain) {
            case 2:
                s_xunit = ": 10";
                break;
            case 1:
                s_xunit = ": 5";
                break;
            case 4:
                s_xunit = ": 20";
                break;
            default:
                break;
        }
        // The filter state is written as fixed Chinese words, not a string resource, so it does
        // not follow the app locale.
        String temp = String.format("%s%s%s      %s%s%s      %s: %s", ApplicationHolder.getApplication().getString(R.string.ecg_gain_y), s_xunit, ApplicationHolder.getApplication().getString(R.string.ecg_unit_y),
                ApplicationHolder.getApplication().getString(R.string.ecg_gain_x), s_yunit, ApplicationHolder.getApplication().getString(R.string.ecg_unit_x),
                ApplicationHolder.getApplication().getString(R.string.ecg_filter_switch), filter ? "打开" : "关闭");
        canvas.drawText(temp, 21.259651f, currentY, mLinePaint);

//            line 5
        currentY += 11.338481F;
    }

    /**
     * Returns the start of the shown data in epoch ms. A record longer than 69 s skips its first
     * 10 s, and the filter adds 2.09 s in either case. For example, a 120 s record from T with the
     * filter gives T + 12090, and a 60 s record with the filter gives T + 2090.
     */
    private long computeDisplayStartTime(boolean filter, EcgRecord record) {
        //用于展示的心电数据起始位置
        long startTime = record.getMeasureTime();
        if ((record.getEndTime() - record.getMeasureTime()) > 69000) {
            //跳过前十秒
            startTime += 10000;
            //开启滤波时再偏移2.09秒
            if (filter) {
                startTime += 2090;
            }
        } else {
            if (filter) {
                startTime += 2090;
            }
        }
        return startTime;
    }


    /**
     * Creates a new Typeface from the font asset on every call.
     */
    public Typeface loadTypeface() {
        return Typeface.createFromAsset(ApplicationHolder.getApplication().getAssets(), "fonts/lantin_xh.TTF");
    }

    /**
     * The content spans x 21.26 to 574.01, the same 552.751 width the grid uses; contentTop ends
     * up 17 points below the rule.
     */
    private void drawHeader(Canvas canvas) {

        // 新建一个画笔
        TextPaint mTextPaint = new TextPaint();
        mTextPaint.setTypeface(loadTypeface());
        //划线画笔
        mTextPaint.setColor(Color.parseColor("#414141"));
        // 抗锯齿
        mTextPaint.setAntiAlias(true);
        // 字体大小
        mTextPaint.setTextSize(17.971493f);
        // 画文字
        String title = ApplicationHolder.getApplication().getString(R.string.ecg_pdf_name);
        canvas.drawText(title, 21.259651f, 71.82928f, mTextPaint);


        // 画个logo
        Bitmap original = BitmapFactory.decodeResource(
                ApplicationHolder.getApplication().getResources(), R.mipmap.logo_ecg_pdf);


        // Scales the logo to 22.68 points tall whatever its pixel size; for example, a 90 px image
        // gives about 0.252.
        float scale = 22.676962f / original.getHeight();

        Bitmap bm = BitmapUtil.scaleBitmap(original, scale);
        if (original != null) {
            canvas.drawBitmap(bm, 574.0106f - bm.getWidth(), 53.857784f,
                    new Paint(Paint.ANTI_ALIAS_FLAG));
        }

        float titleBottom = bm.getHeight() + 11.338481f + 53.857784f;

        //标题下面画条线
        canvas.drawLine(21.259651f, titleBottom, 574.0106f, titleBottom, mTextPaint);

        //标题区域纵向位置
        contentTop = titleBottom + 17.00772f;


    }

    /**
     * pageIndex is zero-based and shown plus one; the text is right-aligned by measuring its
     * width, with its baseline at 791.37.
     */
    private void drawPageFooter(Canvas canvas, int pageIndex, int pageCount) {
        // 新建一个画笔
        TextPaint mTextPaint = new TextPaint();
        mTextPaint.setTypeface(loadTypeface());
        mTextPaint.setColor(Color.parseColor("#999999"));
        mTextPaint.setTextSize(7.993629f);

        //文字尺寸
        String pageFoot = CalroviaApplication.getInstance().getString(R.string.ecg_pdf_pagefoot, (pageIndex + 1), pageCount);
        float pageFootWidth = Layout.getDesiredWidth(pageFoot, mTextPaint);
        canvas.drawText(pageFoot, 574.0106f - pageFootWidth, 791.36926f, mTextPaint);
    }

    /**
     * 绘制心电波形图
     */
    private void drawWaveformPages(int selectedRate, int selectedGain, EcgRecord ecgRecord, EcgDetailsData ecgDetailsData, boolean isOpenFilter) {
        BloodSugarLogger.logMessage("RATE = " + ecgRecord.getRateTime());
        //绘制波形图
        final int minBlockRows = 50;//一行波形的竖向小格数
        final float blockWidth = 1f * ecgRecord.getRateTime() * 12.5f;//单位走速下每个采样点占的小格数

        final int maxNum = 195; // 一行的横向小格数
        final float maxWidth = 552.751f;//一行的宽度
        // 552.751 / 195 ≈ 2.835 points, which is 1 mm at 72 points per inch.
        final float minsGridSize = maxWidth / maxNum;//小格边长

        //说明
        Paint axePaint = new Paint();
        axePaint.setStyle(Paint.Style.STROKE);
        axePaint.setColor(Color.parseColor("#AA1A54"));// 边框红色
        axePaint.setAntiAlias(true);
        axePaint.setStrokeWidth(1);
        axePaint.setStrokeJoin(Paint.Join.ROUND);    // set the join to round you want
        axePaint.setStrokeCap(Paint.Cap.ROUND);      // set the paint cap to round too
        axePaint.setDither(true);                    // set the dither to true

        //波形
        Paint ecgPaint = new Paint();
        ecgPaint.setStyle(Paint.Style.STROKE);
        // 本项目中设置为灰黑色
        ecgPaint.setColor(Color.parseColor("#4A4A4A"));
        ecgPaint.setAntiAlias(true);
        ecgPaint.setStrokeWidth(1);
        ecgPaint.setStrokeJoin(Paint.Join.ROUND);    // set the join to round you want
        ecgPaint.setStrokeCap(Paint.Cap.ROUND);      // set the paint cap to round too
        ecgPaint.setDither(true);                    // set the dither to true


        //计算波形曲线
        List<Integer> dataList = ecgDetailsData.getDataIntList();

        int recordSize = dataList.size();
        //每个采样点占的小格数
        final float pointCells = selectedRate * blockWidth;
        //相邻采样点的横向间距
        final float axeSize = minsGridSize * pointCells;
        //每行多少个点
        final int lineSize0 = (int) (maxNum / pointCells) + 1;
        // Each row after the first shares its first sample with the previous row, so it advances
        // by lineSize0 − 1. For example, pointCells 0.5 gives lineSize0 391, tGap 390 and a
        // first-row offset of 30.
        final int tGap = lineSize0 - 1;
        //一行波形的高度
        final int rowHeight = (int) (minBlockRows * minsGridSize);
        int mvLength = rowHeight / 2;
        // Rows needed: the first ends at firstEnd and later rows add tGap samples each. For
        // example, 7000 samples with a tGap of 1950 and an offset of 150 gives 4.
        int firstEnd = lineSize0 - (int) (15 / pointCells) - 1;
        int chartLineSize = 1 + (int) Math.max(0, Math.ceil(1f * (recordSize - 1 - firstEnd) / tGap));

        BloodSugarLogger.logMessage("chartLineSize = " + chartLineSize + "    width = " + maxWidth);


        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(595, 841, 1).create();
        PdfDocument.Page page = pdfDocument.startPage(pageInfo);
        // Lets the error path in exportPdf finish this page before closing the document.
        openPage = page;
        Canvas canvas = page.getCanvas();


        //绘制患者信息
        drawPatientInfo(selectedRate, selectedGain, canvas, ecgRecord, isOpenFilter);

        float lastY = currentY;

        //总页数
        final int size = chartLineSize;
        // The footer total is (rows + 1) / 4 rounded up, so 4 rows give 2.
        final int pages = (size + 1) % 4 > 0 ? ((size + 1) / 4 + 1) : (size + 1) / 4;
        int p = 0;
        int row = 0;
        int end;
        //画格和波列
        for (int start = 0; row == 0 || start < recordSize - 1; start = end) {
            float height = rowHeight;

            // A new page starts when the row would pass 799.36 less a text-size margin; with
            // 141-point rows that means a lastY above about 650.37.
            if ((799.3629f - height - 7.993629f) < lastY) {
                //剩余空间不够一行，再起一页
                drawPageFooter(canvas, p, pages);
                pdfDocument.finishPage(page);
                pageInfo = new PdfDocument.PageInfo.Builder(595, 841, ++p).create();
                page = pdfDocument.startPage(pageInfo);
                openPage = page;
                canvas = page.getCanvas();
                drawHeader(canvas);
                lastY = contentTop + 0;
            }


            Path path = new Path();
            // Row 0 starts 15 cells in, after the calibration pulse, and draws lineSize0 −
            // offsetSize samples.
            if (row == 0) {
                //第一行从定标脉冲之后开始
                int offsetSize = (int) (15 / pointCells);
                for (int i = 0; i < lineSize0 - offsetSize && start + i < recordSize; i++) {
                    int data = dataList.get(start + i);
                    // Plots gain × 5 small cells per millivolt above the baseline. For example,
                    // raw 1414 is 1 mV, which at gain 2 is about 28.35 points, so y ≈ 41.65.
                    float y = -toMillivolts(data) * selectedGain * 5.0f * minsGridSize + mvLength;
                    //限制在本行范围内
                    if (y > height) y = height;
                    if (y < 0) y = 0;
                    if (i == 0) {
                        //开始 移动
                        path.moveTo(15 * minsGridSize + 21.259651f, lastY + y);
                    } else {
                        path.lineTo(15 * minsGridSize + i * axeSize + 21.259651f, lastY + y);
                    }
                }

                // The last drawn index becomes the next row's start, e.g. 360 when pointCells is
                // 0.5.
                end = lineSize0 - offsetSize - 1;
            } else {

                for (int i = 0; i < lineSize0 && start + i < recordSize; i++) {

                    int data = dataList.get(start + i);

                    float y = -toMillivolts(data) * selectedGain * 5.0f * minsGridSize + mvLength;
                    //限制在本行范围内
                    if (y > height) y = height;
                    if (y < 0) y = 0;
                    if (i == 0) {
                        //开始 移动
                        path.moveTo(21.259651f, lastY + y);
                    } else {
                        path.lineTo(21.259651f + axeSize * i, lastY + y);
                    }
                }

                // The last row may end short, and its loop stops at recordSize.
                end = start + tGap;
            }

            // The grid is drawn before the path so that the trace lies on top.
            drawHorizontalGrid(canvas, axePaint, minBlockRows, minsGridSize, maxWidth, height, lastY);
            drawVerticalGrid(canvas, axePaint, maxNum, minsGridSize, maxWidth, height, lastY);

            if (row == 0) {
                //绘制定标脉冲
                drawCalibrationPulse(canvas, ecgPaint, minsGridSize, height, lastY, selectedRate, selectedGain);
            }


            //画波形
            canvas.drawPath(path, ecgPaint);

            lastY += height + 11.338481f;
            row++;
        }
        drawPageFooter(canvas, p, pages);
        pdfDocument.finishPage(page);
        // With no page open, the error path in exportPdf has nothing left to finish.
        openPage = null;

    }


    /**
     * 标准脉冲图
     */
    private void drawCalibrationPulse(Canvas canvas, Paint ecgPaint, float axeSize, float height, float lastY, int selectedRate, int selectedGain) {
        // The caller passes the small-cell size as axeSize. The pulse is flat from 3 to 5 cells,
        // rises gain × 5 cells (1 mV on the trace), stays up until 10 cells and returns to the
        // middle line until 12.
        Path calibrationPath = new Path();
        float baseY = height / 2 + lastY;
        calibrationPath.moveTo(axeSize * 3 + 21.259651f, baseY);
        calibrationPath.lineTo(axeSize * 5 + 21.259651f, baseY);
        float topY = baseY - selectedGain * 5 * axeSize;
        calibrationPath.lineTo(axeSize * 5 + 21.259651f, topY);
        calibrationPath.lineTo(axeSize * 10 + 21.259651f, topY);
        calibrationPath.lineTo(axeSize * 10 + 21.259651f, baseY);
        calibrationPath.lineTo(axeSize * 12 + 21.259651f, baseY);
        canvas.drawPath(calibrationPath, ecgPaint);
    }

    /**
     * 绘制横格
     */
    private void drawHorizontalGrid(Canvas canvas, Paint linePaint, int row, float cellWidth, float maxWidth, float height, float lastY) {
        // Lines are drawn in pairs around the row's middle, so 50 rows give 25 each way plus the
        // middle line. Every fifth line is darker, with alpha 100 against 25 for the rest.
        for (int i = 0; i < row / 2 + 1; i++) {
            Path leftTopLine = new Path();
            Path leftBottomLine = new Path();

            leftTopLine.moveTo(21.259651f, cellWidth * i + height / 2 + lastY);
            leftTopLine.lineTo(21.259651f + maxWidth, cellWidth * i + height / 2 + lastY);

            leftBottomLine.moveTo(21.259651f, -cellWidth * i + height / 2 + lastY);
            leftBottomLine.lineTo(21.259651f + maxWidth, -cellWidth * i + height / 2 + lastY);
            if ((i % 5) != 0) {
                linePaint.setAlpha((int) (255f * 0.1f));
            } else {
                linePaint.setAlpha(100);
            }
            //i为0时两条线重合，只画一次
            if (i != 0) {
                canvas.drawPath(leftTopLine, linePaint);
            }

            canvas.drawPath(leftBottomLine, linePaint);
        }
    }

    /**
     * col + 1 lines give 195 cells both edges. The shared paint's alpha is set before every line,
     * because both grid methods change it.
     */
    private void drawVerticalGrid(Canvas canvas, Paint linePaint, int col, float cellWidth, float maxWidth, float height, float lastY) {
        for (int i = 0; i < col + 1; i++) {
            Path path = new Path();

            path.moveTo(21.259651f + i * cellWidth  , lastY);
            path.lineTo(21.259651f + i * cellWidth , lastY + height);
            if ((i % 5) != 0) {
                linePaint.setAlpha((int) (255f * 0.1f));
            } else {
                linePaint.setAlpha(100);
            }

            canvas.drawPath(path, linePaint);
        }
    }


    public interface ExportCallback {
        public void onSuccess(String filePath);

        public void onError(String msg, int errorcode);
    }


    /**
     * Must run after drawPatientInfo has set measureDate. If a file of that name exists, it is
     * reused and replaced when writeDocument opens the stream, and a createNewFile failure is only
     * printed.
     */
    public File createOutputFile() {
        String title = ApplicationHolder.getApplication().getString(R.string.ecg_pdf_name) + measureDate;
        File file = new File(LogFileUtils.getEcgDir(), title + ".pdf");
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    //电压转换
    private float toMillivolts(int ecg) {
        // Uses 1414 raw units per millivolt, the same as EcgUtils; for example, 707 gives 0.5 mV.
        return ecg / 1414.F;
    }

}
