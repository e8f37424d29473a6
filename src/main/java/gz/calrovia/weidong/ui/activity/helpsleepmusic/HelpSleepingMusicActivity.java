/*
 * Screen for mixing sleep sounds. A comma-separated musicId from the launch Uri is held until the
 * shared HelpSleepMusicManager has pulled the music list, and is then handed to it. Manager
 * callbacks fill three selected-sound slots, move the countdown arc and update the elapsed-sleep
 * label. The user's arc drags, seek bars and icon clicks go back to the manager. Arc steps map to
 * time in three bands: 1–30 are one minute each; 31–60 add three minutes per step above 30
 * minutes; anything higher means play without end. Most actions also send a named event report.
 */
package gz.calrovia.weidong.ui.activity.helpsleepmusic;

import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calrovia.logger.Logger;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.helpsleepmusic.business.HelpSleepMusicManager;
import gz.calrovia.weidong.logic.helpsleepmusic.business.Music;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.status.QMUIStatusBarHelper;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.widget.SeekArc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description：助眠音效
 */
public class HelpSleepingMusicActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, HelpSleepMusicManager.CountdownListener, HelpSleepMusicManager.PlaylistListener, HelpSleepMusicManager.ElapsedListener, SeekArc.SeekArcChangeListener {

    /**
     * Shared instance from getInstance. This screen registers its listeners on it and calls
     * release in onDestroy.
     */
    HelpSleepMusicManager manager;

    private SeekArc seekArc;

    private ImageView volumeControlBig;

    private TextView timeText;

    private ImageView smallIcon1;

    private ImageView smallIcon2;

    private ImageView smallIcon3;

    private ImageView largeIcon1;

    private ImageView largeIcon2;

    private ImageView largeIcon3;

    private LinearLayout volumePanelLayout;

    private SeekBar volumeSeekBar1;

    private SeekBar volumeSeekBar2;

    private SeekBar volumeSeekBar3;

    private TextView recordSleepTimeText;

    private ImageView recordSleepTimeClose;

    private FrameLayout recordSleepTimeLayout;

    private RecyclerView recyclerView;

    private HelpSleepMusicAdapter adapter;

    private LinearLayout containerLayout;

    /**
     * Created on the first panel toggle and reused afterwards.
     */
    private SleepPanelAnimator animationHelper;

    /**
     * Null unless the launch Uri carries a non-empty musicId. It is set back to null once the ids
     * are handed to the manager.
     */
    private List<String> pendingMusicIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        isNeedBaseCommon = false;
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android rejects it once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_help_sleep_music);
        manager = HelpSleepMusicManager.getInstance(this);

        // Ids are parsed before bindManager starts the pull. Views are built first because the
        // listeners and notifyPlaylistChanged registered there write into them.
        parseIntentMusicIds();
        initViews();
        bindManager();
    }

    @Override
    protected void setPageId() {
        pageId = "sleep_music_show";
    }

    private void parseIntentMusicIds() {
        Uri data = getIntent().getData();
        if (data != null) {
            String musicIds = data.getQueryParameter("musicId");
            if (!TextUtils.isEmpty(musicIds)) {
                // "12,7" gives the ids "12" and "7". Empty items between commas are kept as empty
                // strings; trailing empty items are dropped by split.
                List<String> ids = Arrays.asList(musicIds.split(","));
                for (String item : ids) {
                    try {
                        if (pendingMusicIds == null) {
                            pendingMusicIds = new ArrayList<>();
                        }
                        pendingMusicIds.add(item);
                    } catch (Exception e) {
                        Logger.error("解析musicId错误");
                    }
                }
            }
        }
    }

    @Override
    protected void initHeader() {
        // 不需要
    }

    private void initViews() {
        QMUIStatusBarHelper.setTranslucentStatusBar(this);
        initTitleAndSmallIcons();
        initSeekArc();
        initVolumeControls();
        initRecyclerView();
    }

    private void initTitleAndSmallIcons() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View titleBar = findViewById(R.id.fl_title_bar);
            // With a translucent status bar the title bar would sit under it, so its top padding
            // grows by the status bar height.
            titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + DisplayUtils.getStatusBarHeight(this), titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        }
        findViewById(R.id.iv_back).setOnClickListener(this);
        smallIcon1 = (ImageView) findViewById(R.id.v_selected_sound_1_small_icon);
        smallIcon2 = (ImageView) findViewById(R.id.v_selected_sound_2_small_icon);
        smallIcon3 = (ImageView) findViewById(R.id.v_selected_sound_3_small_icon);
        smallIcon1.setOnClickListener(this);
        smallIcon2.setOnClickListener(this);
        smallIcon3.setOnClickListener(this);
        findViewById(R.id.iv_volume_control_small).setOnClickListener(this);
    }

    private void initSeekArc() {
        containerLayout = (LinearLayout) findViewById(R.id.ll_container);
        seekArc = (SeekArc) findViewById(R.id.seekArc);
        seekArc.setOnSeekArcChangeListener(this);

        volumeControlBig = (ImageView) findViewById(R.id.iv_volume_control_big);
        volumeControlBig.setOnClickListener(this);

        timeText = (TextView) findViewById(R.id.tv_time);
        // The label starts from the arc's current step. For example, step 40 gives (40 − 30)·3 +
        // 30 = 60 minutes, shown in hours. When the manager has no timeout, the arc is pushed to
        // its maximum instead.
        if (!manager.isNoTimeout()) {
            if (seekArc.getProgress() <= 30) {
                timeText.setText(String.format(getString(R.string.string_help_sleep_music_progress_tips), TimeFormatUtils.formatDuration(seekArc.getProgress() * 60 * 1000)));
            } else if (seekArc.getProgress() < 61) {
                timeText.setText(String.format(getString(R.string.string_help_sleep_music_progress_tips), TimeFormatUtils.formatDuration((seekArc.getProgress() - (30)) * 3 * 60 * 1000 + 30 * 60 * 1000)));
            } else {
                timeText.setText(R.string.string_infinite_cycle);
            }
        } else {
            timeText.setText(R.string.string_infinite_cycle);
            seekArc.setProgress(seekArc.getMax());
        }
    }

    private void initVolumeControls() {
        volumePanelLayout = (LinearLayout) findViewById(R.id.ll_volume_control);
        largeIcon1 = (ImageView) findViewById(R.id.v_selected_sound_1_large_icon);
        largeIcon2 = (ImageView) findViewById(R.id.v_selected_sound_2_large_icon);
        largeIcon3 = (ImageView) findViewById(R.id.v_selected_sound_3_large_icon);
        largeIcon1.setOnClickListener(this);
        largeIcon2.setOnClickListener(this);
        largeIcon3.setOnClickListener(this);

        volumeSeekBar1 = (SeekBar) findViewById(R.id.sb_selected_sound_1_volume_control);
        volumeSeekBar2 = (SeekBar) findViewById(R.id.sb_selected_sound_2_volume_control);
        volumeSeekBar3 = (SeekBar) findViewById(R.id.sb_selected_sound_3_volume_control);
        volumeSeekBar1.setOnSeekBarChangeListener(this);
        volumeSeekBar2.setOnSeekBarChangeListener(this);
        volumeSeekBar3.setOnSeekBarChangeListener(this);

        // Saved volumes for slots 1–3 are restored here. The bars carry no Music tag yet, so the
        // onProgressChanged this triggers neither adds nor removes a sound.
        volumeSeekBar1.setProgress(PreferenceUtils.getSleepMusicVolume(1));
        volumeSeekBar2.setProgress(PreferenceUtils.getSleepMusicVolume(2));
        volumeSeekBar3.setProgress(PreferenceUtils.getSleepMusicVolume(3));

        findViewById(R.id.iv_volume_close).setOnClickListener(this);
        recordSleepTimeText = (TextView) findViewById(R.id.tv_record_sleep_time);
        recordSleepTimeClose = (ImageView) findViewById(R.id.iv_record_sleep_time_close);
        recordSleepTimeLayout = (FrameLayout) findViewById(R.id.fl_record_sleep_time);
        recordSleepTimeLayout.setOnClickListener(this);
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_white_noise);
        // Four sounds per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new HelpSleepMusicAdapter(manager);
        recyclerView.setAdapter(adapter);
    }

    private void bindManager() {
        // addPlaylistListener adds a listener, while the two set calls replace one.
        // notifyPlaylistChanged pushes the manager's current playlist to this screen before the
        // catalogue pull starts.
        manager.addPlaylistListener(this);
        manager.setCountdownListener(this);
        manager.setElapsedListener(this);
        manager.notifyPlaylistChanged();
        loadMusicList();
    }

    private void loadMusicList() {
        manager.pullMusic(new HelpSleepMusicManager.PlaylistCallback() {
            @Override
            public void onMusicPulled(List<Music> musicItems) {
                // The callback can arrive after the screen is gone, so a destroyed activity or a
                // null list ends it here. Pending ids are handed over only after the catalogue is
                // set, and only once.
                if (musicItems == null || isDestroyed()) return;
                adapter.setMusicList(musicItems);
                if (pendingMusicIds != null) {
                    manager.addMusicIds(pendingMusicIds);
                    pendingMusicIds = null;
                }
            }
        });
    }

    @Override
    public void onPlaylistChanged(List<Music> list) {
        // List position picks the slot. updateSoundSlot handles only positions 0–2, so later
        // entries change nothing. The arc's checked state then mirrors whether anything plays.
        if (list != null) {
            for (int index = 0; index < list.size(); index++) {
                updateSoundSlot(index, list.get(index));
            }
        }
        if (manager.isPlaying()) {
            seekArc.setChecked(true);
        } else {
            seekArc.setChecked(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onElapsed(long elapsedMs) {
        // The close icon appears with the first elapsed tick.
        if (recordSleepTimeClose.getVisibility() == View.GONE) {
            recordSleepTimeClose.setVisibility(View.VISIBLE);
        }
        recordSleepTimeText.setText(String.format(getString(R.string.string_sleeping_format), TimeFormatUtils.formatClock(elapsedMs)));
        // Ending the session here ends recording after 2 hours (7,200,000 ms).
        if (elapsedMs >= 2 * 60 * 60 * 1000) {
            manager.endSession();
        }
    }

    @Override
    public void onStopped() {
        // Restores the idle label and hides the close icon once recording stops.
        recordSleepTimeClose.setVisibility(View.GONE);
        recordSleepTimeText.setText(R.string.string_record_sleeping_time);
    }

    @Override
    public void onTick(long remainingMs) {
        // Converts the remaining time back to an arc step, rounding minutes up. 90,001 ms is 1.5
        // min, which gives step 2. Between 30 minutes and 2 hours the step is (minutes − 30) / 3 +
        // 30: 45 min gives 35, and 44 min gives 34.67, cut to 34. Above 2 hours the arc shows its
        // maximum.
        if (remainingMs <= 30 * 60 * 1000) {
            seekArc.setProgress((int) (TimeFormatUtils.roundTo(0, remainingMs / (60d * 1000))));
            timeText.setText(String.format(getString(R.string.string_help_sleep_music_progress_tips), TimeFormatUtils.formatDuration(remainingMs)));
        } else if (remainingMs <= 2 * 60 * 60 * 1000) {
            seekArc.setProgress((int) ((TimeFormatUtils.roundTo(0, remainingMs / (60d * 1000)) - 30) / 3) + 30);
            timeText.setText(String.format(getString(R.string.string_help_sleep_music_progress_tips), TimeFormatUtils.formatDuration(remainingMs)));
        } else {
            seekArc.setProgress(seekArc.getMax());
            timeText.setText(R.string.string_infinite_cycle);
        }
    }

    @Override
    public void onFinished() {
        adapter.notifyDataSetChanged();
        // After the countdown runs out, the arc returns to step 30 (30 minutes), the label shows
        // the stop text and the sleep session is ended.
        seekArc.setProgress(30);
        timeText.setText(R.string.string_timer_stop);
        manager.endSession();
    }

    @Override
    public void onNoTimeout() {
        seekArc.setProgress(seekArc.getMax());
        timeText.setText(R.string.string_infinite_cycle);
    }

    /**
     * Each slot shows the sound's icon on both its small and large views and applies the bar's
     * current value as the volume. Its alpha and background follow the playing state. The Music is
     * tagged on the bar and the large icon, which onProgressChanged and onClick read back. Slot
     * indexes other than 0–2 are ignored.
     */
    private void updateSoundSlot(int slotIndex, Music music) {
        if (music == null) return;
        switch (slotIndex) {
            case 0:
                loadIcon(smallIcon1, music.getIconUrl());
                loadIcon(largeIcon1, music.getIconUrl());
                setMusicVolume(music, volumeSeekBar1.getProgress());
                applyPlayingAlpha(volumeSeekBar1, music);
                applyThemeBackground(largeIcon1, music);
                applyThemeBackground(smallIcon1, music);
                volumeSeekBar1.setTag(music);
                largeIcon1.setTag(music);
                break;
            case 1:
                loadIcon(smallIcon2, music.getIconUrl());
                loadIcon(largeIcon2, music.getIconUrl());
                volumeSeekBar2.setTag(music);
                largeIcon2.setTag(music);
                setMusicVolume(music, volumeSeekBar2.getProgress());
                applyPlayingAlpha(volumeSeekBar2, music);
                applyThemeBackground(largeIcon2, music);
                applyThemeBackground(smallIcon2, music);
                break;
            case 2:
                loadIcon(smallIcon3, music.getIconUrl());
                loadIcon(largeIcon3, music.getIconUrl());
                volumeSeekBar3.setTag(music);
                largeIcon3.setTag(music);
                setMusicVolume(music, volumeSeekBar3.getProgress());
                applyPlayingAlpha(volumeSeekBar3, music);
                applyThemeBackground(largeIcon3, music);
                applyThemeBackground(smallIcon3, music);
                break;
        }
    }

    private void loadIcon(ImageView view, String url) {
        ImageUtils.displayImage2(url, view);
    }

    private void setMusicVolume(Music music, int volumePercent) {
        manager.setVolume(music, volumePercent);
    }

    /**
     * Sounds that are not playing are drawn at half opacity.
     */
    private void applyPlayingAlpha(View view, Music music) {
        if (!manager.isMusicPlaying(music)) {
            view.setAlpha(0.5F);
        } else {
            view.setAlpha(1F);
        }
    }

    /**
     * Builds a new 120×120 oval in the sound's theme color, with alpha 175 when playing and 100
     * otherwise.
     */
    private void applyThemeBackground(View view, Music music) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setSize(120, 120);
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(music.getThemeColor());
        if (manager.isMusicPlaying(music)) {
            drawable.setAlpha(175);
        } else {
            drawable.setAlpha(100);
        }
        view.setBackground(drawable);
    }

    /**
     * A value of 0 is what onArcStopTracking passes for endless play.
     */
    private void setSleepDuration(long durationMs) {
        manager.setTimeout(durationMs);
    }

    @Override
    public void onArcProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
        Logger.error("progress: " + progress);
        if (progress <= 30) {
            timeText.setText(String.format(getString(R.string.string_help_sleep_music_progress_tips), TimeFormatUtils.formatDuration(progress * 60 * 1000)));
        } else if (progress < 61) {
            timeText.setText(String.format(getString(R.string.string_help_sleep_music_progress_tips), TimeFormatUtils.formatDuration((progress - (30)) * 3 * 60 * 1000 + 30 * 60 * 1000)));
        } else {
            timeText.setText(R.string.string_infinite_cycle);
        }
    }

    @Override
    public void onArcStartTracking(SeekArc seekArc) {
        // Any running countdown stops as soon as a drag starts. A new timeout is set only when the
        // drag ends.
        manager.cancelCountdown();
    }

    @Override
    public void onArcStopTracking(SeekArc seekArc) {
        int progress = seekArc.getProgress();
        // Steps 1–30 give that many minutes. Steps 31–60 give 30 minutes plus three per step, so
        // 45 gives 75 minutes (4,500,000 ms). Step 0 and anything from 61 up fall to the last
        // branch: endless play, arc snapped to its maximum and timeout 0.
        if (progress <= 30 && progress > 0) {
            reportCountdown("" + progress);
            setSleepDuration(progress * 60 * 1000);
        } else if (progress > 30 && seekArc.getProgress() < 61) {
            reportCountdown("" + progress);
            setSleepDuration((progress - (30)) * 3 * 60 * 1000 + 30 * 60 * 1000);
        } else {
            reportCountdown("loop");
            seekArc.setProgress(seekArc.getMax());
            setSleepDuration(0);
        }
    }

    @Override
    public boolean onThumbTouchUp() {
        // Lifting the thumb toggles every sound together. The event is reported before the state
        // flips.
        Logger.error("onThumbTabUp");
        if (manager.isPlaying()) {
            reportPause();
            manager.pauseAll();
        } else {
            reportPlay();
            manager.playAll();
        }
        return true;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // 不需要
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Logger.error("seekBar progress:" + progress);
        // The tag is set in updateSoundSlot, so bars for empty slots are skipped. Zero removes the
        // sound, and each positive change calls addMusic again even if the sound is already added.
        // The volume itself is not sent from here; updateSoundSlot passes it when the playlist
        // changes.
        Object tag = seekBar.getTag();
        if (tag instanceof Music) {
            Music music = (Music) tag;
            if (progress <= 0) {
                manager.removeMusic(music);
            } else {
                manager.addMusic(music);
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Saved on release, keyed by slot 1–3, matching the restore in initVolumeControls.
        switch (seekBar.getId()) {
            case R.id.sb_selected_sound_1_volume_control:
                PreferenceUtils.saveSleepMusicVolume(1, seekBar.getProgress());
                break;
            case R.id.sb_selected_sound_2_volume_control:
                PreferenceUtils.saveSleepMusicVolume(2, seekBar.getProgress());
                break;
            case R.id.sb_selected_sound_3_volume_control:
                PreferenceUtils.saveSleepMusicVolume(3, seekBar.getProgress());
                break;
        }
    }

    private void toggleVolumePanel() {
        if (animationHelper == null) {
            animationHelper = new SleepPanelAnimator();
        }
        // The current visibility picks the direction: an open volume panel gives way to the
        // sleep-record panel, and otherwise the reverse.
        if (volumePanelLayout.getVisibility() == View.VISIBLE) {
            animationHelper.switchWithAnimation(containerLayout, volumePanelLayout, recordSleepTimeLayout);
        } else {
            animationHelper.switchWithAnimation(containerLayout, recordSleepTimeLayout, volumePanelLayout);
        }
    }

    @Override
    public void onClick(View view) {
        // Small and large icons both read the sound from the large icon's tag. Small icons report
        // a "top" event, large icons a "volum" event. Each report comes before toggleMusic because
        // it reads the playing state before the toggle changes it.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_volume_control_small:
                reportVolumeAdjustClick();
                toggleVolumePanel();
                break;
            case R.id.iv_volume_control_big:
                reportAdjustToggle();
                toggleVolumePanel();
                break;
            case R.id.iv_volume_close:
                reportAdjustToggle();
                toggleVolumePanel();
                break;
            case R.id.v_selected_sound_1_small_icon:
                if (largeIcon1.getTag() instanceof Music) {
                    Music music = (Music) largeIcon1.getTag();
                    reportMusicToggle(music);
                    toggleMusic(music);
                }
                break;
            case R.id.v_selected_sound_2_small_icon:
                if (largeIcon2.getTag() instanceof Music) {
                    Music music = (Music) largeIcon2.getTag();
                    reportMusicToggle(music);
                    toggleMusic(music);
                }
                break;
            case R.id.v_selected_sound_3_small_icon:
                if (largeIcon3.getTag() instanceof Music) {
                    Music music = (Music) largeIcon3.getTag();
                    reportMusicToggle(music);
                    toggleMusic(music);
                }
                break;
            case R.id.v_selected_sound_1_large_icon:
                if (largeIcon1.getTag() instanceof Music) {
                    Music music = (Music) largeIcon1.getTag();
                    reportMusicVolumeToggle(music);
                    toggleMusic(music);
                }
                break;
            case R.id.v_selected_sound_2_large_icon:
                if (largeIcon2.getTag() instanceof Music) {
                    Music music = (Music) largeIcon2.getTag();
                    reportMusicVolumeToggle(music);
                    toggleMusic(music);
                }
                break;
            case R.id.v_selected_sound_3_large_icon:
                if (largeIcon3.getTag() instanceof Music) {
                    Music music = (Music) largeIcon3.getTag();
                    reportMusicVolumeToggle(music);
                    toggleMusic(music);
                }
                break;
            case R.id.fl_record_sleep_time:
                // Tapping the sleep-record area starts or ends the session, whichever is not
                // current.
                if (manager.isSessionActive()) {
                    manager.endSession();
                } else {
                    manager.startSession();
                }
                break;
        }
    }

    private void toggleMusic(Music music) {
        if (manager.isMusicPlaying(music)) {
            manager.removeMusic(music);
        } else {
            manager.addMusic(music);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        reportShowEvent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The manager writes its play record each time the screen leaves the foreground.
        manager.savePlayRecord();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager is released, and any panel animation still running is cancelled.
        manager.release();
        if (animationHelper != null) {
            animationHelper.cancelAnimation();
        }
    }

    public void reportShowEvent() {
        addEventReport("sleep_music_show");
    }

    /**
     * The event name holds the sound's id and the action about to happen, so a playing sound
     * reports "pause".
     */
    public void reportMusicToggle(Music music) {
        if (manager.isMusicPlaying(music)) {
            addEventReport(String.format("sleep_musictop%s_pause", music.getMusicId()));
        } else {
            addEventReport(String.format("sleep_musictop%s_play", music.getMusicId()));
        }
    }

    public void reportVolumeAdjustClick() {
        addEventReport("sleep_musictopbuttonadjust_click");
    }

    public void reportPlay() {
        addEventReport("sleep_music_play");
    }

    public void reportPause() {
        addEventReport("sleep_music_pause");
    }

    /**
     * Called before the toggle, so an open panel reports the retract event.
     */
    public void reportAdjustToggle() {
        if (volumePanelLayout.getVisibility() == View.VISIBLE) {
            addEventReport("sleep_musicadjustretract_click");
        } else {
            addEventReport("sleep_musicadjust_click");
        }
    }

    /**
     * position is the arc step as text, or "loop" for endless play.
     */
    public void reportCountdown(String position) {
        addEventReport(String.format("sleep_musiccountdown_%s", position));
    }

    public void reportMusicVolumeToggle(Music music) {
        if (manager.isMusicPlaying(music)) {
            addEventReport(String.format("sleep_musicvolum%s_pause", music.getMusicId()));
        } else {
            addEventReport(String.format("sleep_musicvolum%s_play", music.getMusicId()));
        }
    }
}
