/*
 * Draws a live ECG strip that advances from left to right over a millimetre-style grid, fed with
 * millivolt samples from any thread. setData hands each batch to ChartHandler, and enqueueData
 * splits it into a sample queue and a parallel warning-flag queue. A self-reposting 30 ms ticker
 * sends frame messages, and updateFrame drains as many samples as the elapsed time covers. Once
 * the current sweep reaches the right edge, it becomes previousWave and a new sweep starts at x =
 * 0. The old trace stays visible beyond a small gap after the new one. A sound plays whenever a
 * drained sample carries a warning flag.
 */
package gz.calrovia.weidong.ui.activity.ecg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import gz.calrovia.weidong.R;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ECGRealtimeChartView extends View {
    /**
     * Pixels per millivolt, set to gridSize * gridsPerMv in onSizeChanged.
     */
    private float mvScale;
    private float gridsPerMv = 10;
    private float paperSpeed = 25;

    /**
     * Horizontal step between consecutive samples, in pixels; recomputed by setData whenever the
     * sample interval changes.
     */
    private float pixelsPerSample;

    private float secondsPerSample = 0.004f;

    /**
     * Side of one small grid square in pixels; the view width always spans visibleSeconds * 5
     * squares.
     */
    private float gridSize;

    private int viewWidth, viewHeight;
    private float plotTop, plotBottom;
    private int horizontalLineCount;
    private int verticalLineCount;
    private float centerY;

    Paint gridPaint, linePaint;
    TextPaint timePaint;

    private int visibleSeconds = 15;

    /**
     * Height of the plotted band in units of five small squares; it also sets the height-to-width
     * ratio in onMeasure.
     */
    private int mvRange = 20;

    /**
     * The sweep being drawn now, starting at x = 0, and the finished sweep, which is still shown
     * to the right of it.
     */
    private List<Float> currentWave = new ArrayList<>();
    private List<Float> previousWave = new ArrayList<>();

    /**
     * Sample count that fills the view width; it is the point at which updateFrame moves
     * currentWave into previousWave.
     */
    int maxPoints;
    long lastFrameTime;
    float samplesPerFrame;
    int samplesThisFrame;
    /**
     * Fractional samples carried between frames so that, on average, the drained count matches
     * real elapsed time.
     */
    float sampleRemainder;
    /**
     * Extra samples to drain on the next frame; enqueueData sets it to 40 when the backlog grows.
     */
    int skipCount;
    boolean warnPending;
    Boolean warnFlag;
    /**
     * Samples of the previous sweep hidden just ahead of the new one, which leaves a blank gap at
     * the write position.
     */
    int indexOffset = 30;

    SoundPool soundPool;

    SimpleDateFormat timeFormat;

    List<Float> pendingValues = new ArrayList<>();

    /**
     * Both queues get exactly one entry per sample in enqueueData, so the n-th warning flag
     * belongs to the n-th sample.
     */
    ConcurrentLinkedQueue<Float> dataQueue = new ConcurrentLinkedQueue<>();
    ConcurrentLinkedQueue<Boolean> warnQueue = new ConcurrentLinkedQueue<>();
    private ChartHandler handler;
    /**
     * Reposts itself before sending a frame message, so frames continue every 30 ms whatever
     * updateFrame does.
     */
    private Runnable frameTicker = new Runnable() {
        @Override
        public void run() {
            postDelayed(this, 30);
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    };

    public ECGRealtimeChartView(Context context) {
        this(context, null);
    }

    public ECGRealtimeChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ECGRealtimeChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
        initSound();
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    private void initPaints() {
        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(getResources().getColor(R.color.ecg_chart_grid));
        gridPaint.setAlpha(80);
        gridPaint.setAntiAlias(true);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(getResources().getColor(R.color.ecg_chart_line));
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(3);

        timePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        timePaint.setTextSize(20);
        timePaint.setTextAlign(Paint.Align.CENTER);
        timePaint.setColor(Color.BLACK);
        timeFormat = new SimpleDateFormat("mm:ss");
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

        handler = new ChartHandler(this);
        // The ticker starts from construction, not from attachment, so frames are requested before
        // any data or layout exists.
        postDelayed(frameTicker, 30);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = getWidth();
        viewHeight = getHeight();
        // With a width of 750 px, the divisor is 15 * 5 = 75, giving 10 px squares and mvScale =
        // 100 px/mV.
        gridSize = ((float) viewWidth) / (visibleSeconds * 5 * 1f);
        horizontalLineCount = mvRange * 5 + 1;
        verticalLineCount = visibleSeconds * 5;

        centerY = viewHeight / 2;
        // The band is mvRange * 5 squares tall and centred vertically; for mvRange 20, that is 100
        // squares, or ±5 mV at any width.
        plotTop = centerY - gridSize * (mvRange * 5) / 2f;
        plotBottom = centerY + gridSize * (mvRange * 5) / 2f;

        mvScale = gridSize * gridsPerMv;

        // Each sample advances paperSpeed * secondsPerSample squares: 25 * 0.004 = 0.1 square,
        // which is 1 px when gridSize is 10.
        pixelsPerSample = gridSize * (paperSpeed * secondsPerSample);

        maxPoints = (int) (viewWidth / pixelsPerSample);

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredHeightToWidthRatioNumerator = mvRange;
        int desiredHeightToWidthRatioDenominator = visibleSeconds;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        if (widthMode != MeasureSpec.EXACTLY) {
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }

        // The height follows width * mvRange / visibleSeconds plus vertical padding, e.g. 750 * 20
        // / 15 = 1000 px, unless the parent gives an exact height.
        int height = width * desiredHeightToWidthRatioNumerator / desiredHeightToWidthRatioDenominator
                + getPaddingTop() + getPaddingBottom();
        if (heightMode != MeasureSpec.EXACTLY) {
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        } else {
            height = heightSize;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawVerticalGrid(canvas);
        drawHorizontalGrid(canvas);
        drawCurrentWave(canvas);
        drawPreviousWave(canvas);
    }

    private void drawHorizontalGrid(Canvas canvas) {
        // It runs from the centre line outwards in both directions; i = 0 is drawn once, and every
        // fifth line is drawn thick.
        for (int i = 0; i < (horizontalLineCount / 2 + 1); i++) {
            Path horizontalUp = new Path();
            Path horizontalDown = new Path();
            float offset = gridSize * i;
            horizontalUp.moveTo(0, centerY + offset);
            horizontalUp.lineTo(viewWidth, centerY + offset);
            horizontalDown.moveTo(0, centerY - offset);
            horizontalDown.lineTo(viewWidth, centerY - offset);
            if (i % 5 != 0) {
                gridPaint.setStrokeWidth(1f);
            } else {
                gridPaint.setStrokeWidth(4f);
            }
            if (i != 0) {
                canvas.drawPath(horizontalUp, gridPaint);
            }
            canvas.drawPath(horizontalDown, gridPaint);
        }
    }

    private void drawVerticalGrid(Canvas canvas) {
        // verticalLineCount + 1 lines put the last line at x = viewWidth; every fifth line is
        // thick.
        for (int i = 0; i < (verticalLineCount + 1); i++) {
            Path verticalLine = new Path();
            float offset = gridSize * i;
            verticalLine.moveTo(offset, plotTop);
            verticalLine.lineTo(offset, plotBottom);
            if (i % 5 != 0) {
                gridPaint.setStrokeWidth(1f);
            } else {
                gridPaint.setStrokeWidth(4f);
            }
            canvas.drawPath(verticalLine, gridPaint);
        }
    }

    private void drawCurrentWave(Canvas canvas) {
        Path wave = new Path();
        for (int i = 0; i < currentWave.size(); i++) {
            float x = pixelsPerSample * i;
            // currentWave can hold more than maxPoints before the next swap, so points beyond the
            // right edge are dropped here.
            if (x >= viewWidth) break;
            if (i == 0) {
                wave.moveTo(x, valueToY(currentWave.get(i)));
            } else {
                wave.lineTo(x, valueToY(currentWave.get(i)));
            }
        }

        canvas.drawPath(wave, linePaint);
    }

    private void drawPreviousWave(Canvas canvas) {
        Path wave = new Path();
        // The old sweep starts indexOffset samples past the new sweep's tip, so the two traces
        // never meet.
        int previousWaveStart = currentWave.size() + indexOffset;
        for (int i = previousWaveStart; i < previousWave.size(); i++) {
            float x = pixelsPerSample * i;
            if (x >= viewWidth) break;
            if (i == previousWaveStart) {
                wave.moveTo(x, valueToY(previousWave.get(i)));
            } else {
                wave.lineTo(x, valueToY(previousWave.get(i)));
            }
        }
        canvas.drawPath(wave, linePaint);
    }

    private float valueToY(float value) {
        float y = centerY - value * mvScale;
        // Values outside the grid band are pinned to its top or bottom edge instead of leaving the
        // grid.
        return Math.min(Math.max(y, plotTop), plotBottom);
    }

    private void updateFrame() {
        if (dataQueue.isEmpty()) return;
        // On the first frame, or after reset, the nominal 30 ms is assumed; at 0.004 s per sample,
        // that is 7.5 samples.
        if (lastFrameTime <= 0) {
            samplesPerFrame = 30f / (secondsPerSample * 1000f);
            sampleRemainder = 0f;
        } else {
            samplesPerFrame = (float) (System.currentTimeMillis() - lastFrameTime) / (secondsPerSample * 1000f) + 0.001f;
        }

        lastFrameTime = System.currentTimeMillis();

        // Example: 7.5 then 7.501 per frame gives remainders 0.5 then 1.001, draining 7 then 8
        // samples and leaving 0.001.
        sampleRemainder += (samplesPerFrame % 1);

        if (sampleRemainder >= 1f) {
            samplesThisFrame = (int) samplesPerFrame + 1;
            sampleRemainder -= 1f;
        } else {
            samplesThisFrame = (int) samplesPerFrame;
        }
        // Backlog catch-up is used once and then cleared.
        samplesThisFrame += skipCount;

        skipCount = 0;
        warnPending = false;

        pendingValues.clear();
        // A warning flag is polled in every iteration even when no sample remains, which keeps
        // both queues in step.
        for (int i = 0; i < samplesThisFrame; i++) {
            if (dataQueue.peek() != null) {
                pendingValues.add(dataQueue.poll());
            }
            warnFlag = warnQueue.poll();
            if (warnFlag != null && warnFlag == true) {
                warnPending = true;
            }
        }

        if (warnPending) {
            playWarningTone();
        }

        if (pendingValues == null || pendingValues.isEmpty()) {
            return;
        }

        // The swap happens only after the sweep is already longer than maxPoints, so the batch
        // that starts a new sweep goes into an empty list.
        if (currentWave.size() > maxPoints) {
            previousWave.clear();
            previousWave.addAll(currentWave);
            currentWave.clear();
        }
        currentWave.addAll(pendingValues);
        invalidate();
    }

    /**
     * Each sample index that appears in warnIndexList is flagged; duplicate indices change
     * nothing, and indices outside the batch are ignored.
     */
    private void enqueueData(List<Float> dataList, List<Integer> warnIndexList) {
        dataQueue.addAll(dataList);
        int dataCount = dataList.size();
        for (int i = 0; i < dataCount; i++) {
            currentWarn = false;
            for (Integer warnIndex : warnIndexList) {
                if (warnIndex == i) {
                    currentWarn = true;
                    break;
                }
            }
            warnQueue.add(currentWarn);
        }
        // More than 100 queued samples makes the next frame drain 40 extra samples, so the display
        // catches up with the incoming data.
        if (dataQueue.size() > 100) {
            skipCount = 40;
        } else {
            skipCount = 0;
        }
    }

    /**
     * Scale values are updated on the caller's thread. Queueing is handed to the handler, so the
     * queues are filled on the thread that built the view. Empty or null batches are dropped.
     */
    public void setData(List<Float> dataList, List<Integer> warnIndexList, float secondsPerSample) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        this.secondsPerSample = secondsPerSample;
        pixelsPerSample = gridSize * (paperSpeed * secondsPerSample);
        maxPoints = (int) (viewWidth / pixelsPerSample);
        Message msg = new Message();
        msg.what = 0;
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataList", (ArrayList) dataList);
        bundle.putSerializable("warnIndexList", (Serializable) warnIndexList);
        msg.obj = bundle;
        handler.sendMessage(msg);
    }

    /**
     * Clearing lastFrameTime makes the next frame restart its timing from the nominal interval.
     */
    public void reset() {
        lastFrameTime = 0;
        dataQueue.clear();
        warnQueue.clear();
        previousWave.clear();
        currentWave.clear();
        invalidate();
    }

    private boolean currentWarn;

    /**
     * 自定义内部Handler类
     */
    private static class ChartHandler extends Handler {
        private final WeakReference<ECGRealtimeChartView> viewRef;

        public ChartHandler(ECGRealtimeChartView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            // Message 0 carries a batch to enqueue, and message 1 requests a frame.
            ECGRealtimeChartView view = viewRef.get();
            switch (msg.what) {
                case 0:
                    Bundle bundle = ((Bundle) msg.obj);
                    List<Float> dataList = (List<Float>) bundle.getSerializable("dataList");
                    List<Integer> warnIndexList = (List<Integer>) bundle.getSerializable("warnIndexList");
                    view.enqueueData(dataList, warnIndexList);
                    break;
                case 1:
                    view.updateFrame();
                    break;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The pool is released on detach, so a view that is attached again needs a new one. The
        // constructor has already built the first pool.
        if (soundPool == null) {
            initSound();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending batch and frame messages are dropped, and the sound is unloaded until the view
        // is attached again.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (soundPool != null) {
            soundLoaded = false;
            soundPool.release();
            soundPool = null;
        }
    }

    boolean soundLoaded = false;
    int warnSoundId = -1;

    private void playWarningTone() {
        // Until the load callback fires, warnings play no sound.
        if (soundLoaded) {
            soundPool.play(warnSoundId, 1, 1, 0, 0, 1);
        }
    }

    /**
     * API 21 and later uses the builder with media attributes, and older releases use the legacy
     * constructor.
     */
    private void initSound() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes attr = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build();
            soundPool = new SoundPool.Builder().
                    setMaxStreams(10)
                    .setAudioAttributes(attr)
                    .build();
        } else {
            soundPool = new SoundPool(60, AudioManager.STREAM_MUSIC, 8);
        }

        warnSoundId = soundPool.load(getContext(), R.raw.ecg_warning_tone, 1);

        // soundLoaded is set by this callback, which gates playWarningTone.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundLoaded = true;
            }
        });
    }
}
