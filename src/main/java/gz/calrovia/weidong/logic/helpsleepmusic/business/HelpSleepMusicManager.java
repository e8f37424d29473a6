/*
 * Keeps the state for sleep-aid music: a small mixed playlist played through the shared
 * MusicPlayer, plus two timers. pullMusic fills the list of available tracks. addMusicById and
 * addMusicIds look tracks up there by id, and addMusic places them in the playlist (never growing
 * it past three), starts them and reports the new order to the server. Player callbacks arrive
 * here by path. They are forwarded to per-path listeners and to playlist listeners, and a
 * completion starts the stop-playback countdown. Sessions are tracked separately: startSession
 * must succeed at the server before the elapsed timer runs, and endSession stops it. The playlist
 * can be saved and restored per logged-in user through PlayRecord.
 */
package gz.calrovia.weidong.logic.helpsleepmusic.business;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.SystemClock;

import com.calrovia.component.usermanager.UserManager;
import com.calrovia.logger.Logger;
import com.calrovia.scheduler.BackgroundTask;

import gz.calrovia.weidong.logic.music.player.MusicDownloader;
import gz.calrovia.weidong.logic.music.player.MusicPlayer;
import gz.calrovia.weidong.logic.helpsleepmusic.network.HelpSleepMusicNetworkManager;
import gz.calrovia.weidong.logic.helpsleepmusic.network.callback.PullCallback;
import gz.calrovia.weidong.logic.helpsleepmusic.network.callback.UploadCallback;
import gz.calrovia.weidong.logic.helpsleepmusic.network.bean.HelpMusicBean;
import gz.calrovia.weidong.logic.helpsleepmusic.network.bean.HelpSleepMusicLogVOS;
import gz.calrovia.weidong.logic.helpsleepmusic.service.HelpSleepMusicPlayService;
import gz.calrovia.weidong.ui.activity.helpsleepmusic.SleepTickTimer;
import gz.calrovia.weidong.ui.fragment.main.bean.AdapterDataCache;
import gz.calrovia.weidong.utils.CacheUtils;
import gz.calrovia.weidong.utils.EventReportUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The constructor registers this object as the player's listener, so every player event passes
 * through onProgress, onComplete and onFailed before being fanned out by path.
 */
public class HelpSleepMusicManager implements MusicDownloader.DownloadListener2 {
    /**
     * Created lazily by getInstance and kept for the life of the process, even after release.
     */
    private static HelpSleepMusicManager instance;
    private Context appContext;
    /**
     * -1 means no session is active; otherwise it holds the start time in milliseconds, which is
     * sent with the start and end uploads.
     */
    private long uploadStartTime = -1;
    private HelpSleepMusicNetworkManager networkManager;

    /**
     * Filled by pauseAll and used by playAll as the set to resume.
     */
    private List<Music> playedMusic = new ArrayList<>();//暂停前正在播放的音乐
    private List<Music> playlist = new ArrayList<>();
    /**
     * Replaced as a whole by each pull that has a callback. findMusic searches only this list, so
     * ids requested before a pull resolve to null and are ignored.
     */
    private List<Music> availableMusic = new ArrayList<>();//可播放的音乐列
    /**
     * 1,800,000 ms is 30 minutes.
     */
    private long defaultTimeout = 1800000;//默认倒计时时间
    private long timeout = defaultTimeout;//倒计时时间
    /**
     * A restarted countdown starts from this value, not from timeout, so cancelling and restarting
     * resumes where it left off. A timeout of 0 means no limit.
     */
    private long remaining = timeout;//剩余时间

    private ElapsedListener elapsedListener;

    private MusicPlayer musicPlayer;
    private CountdownListener countdownListener;
    private CountDownTimer countDownTimer;
    /**
     * True exactly when the last setTimeout call passed 0; release sets it back to false.
     */
    private boolean noTimeout;


    private Intent playIntent;
    private List<PlaylistListener> playlistListeners = new ArrayList<>();
    /**
     * One listener per path; registering again for the same path replaces the earlier one.
     */
    private Map<String, MusicDownloader.DownloadListener2> downloadListeners = new HashMap<>();
    /**
     * Paths that have reported progress of at least 100.
     */
    private Set<String> downloaded = new HashSet<>();
    /**
     * Round-robin slot (0..2) to evict when every track in a full playlist is playing.
     */
    private int nextSlot;
    /**
     * Set while addMusicIds adds a batch, so addMusic skips its per-track upload and a single
     * upload is sent at the end.
     */
    private boolean deferUpload;

    /**
     * Keeps only the application context, so the long-lived singleton does not hold the caller's
     * context. It also starts the play service right away.
     */
    private HelpSleepMusicManager(Context context) {
        appContext = context.getApplicationContext();
        networkManager = new HelpSleepMusicNetworkManager();
        musicPlayer = MusicPlayer.getInstance(context);
        musicPlayer.setListener(this);
        startPlayService();
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; the context matters
     * only on the first call.
     */
    public static synchronized HelpSleepMusicManager getInstance(Context context) {
        if (instance == null) {
            instance = new HelpSleepMusicManager(context);
        }
        return instance;
    }

    /**
     * A null track is ignored, and a track already in the playlist is simply played again without
     * an upload. Example with a full list [A, B, C] where only A and C are playing: the loop skips
     * A, stops B, puts the new track D at index 1 and sets nextSlot to 2. If all three are playing
     * and nextSlot is 0, A is stopped and replaced, and nextSlot becomes 1.
     */
    public void addMusic(Music music) {
        if (music == null) {
            return;
        }
        if (!containsMusic(music)) {//播放列表中不含有此歌曲
            int size = playlist.size();
            if (size >= 3) {//播放列表已满三首
                boolean markReplaced = false;
                for (int i = 0; i < size; i++) {
                    Music oldMusic = playlist.get(i);
                    if (oldMusic == null) {
                        continue;
                    }
                    if (musicPlayer.isPlaying(oldMusic.getPath())) {
                        continue;//在播放的音乐不能替换
                    }
                    musicPlayer.stop(oldMusic.getPath());
                    // The evicted track is dropped from the resume set so that playAll cannot
                    // bring it back.
                    playedMusic.remove(oldMusic);
                    playlist.set(i, music);
                    musicPlayer.play(music.getPath(), true);
                    // The next forced eviction will target the slot after the one just filled.
                    nextSlot = (i + 1) % 3;
                    markReplaced = true;
                    break;
                }
                if (!markReplaced) {//播放列表中的音乐都在播放,必须取消一个在播放的音乐位置,
                    // The slot is evicted even though its track is playing, which keeps the list
                    // at three entries.
                    Music oldMusic = playlist.get(nextSlot);
                    if (music != null) {
                        musicPlayer.stop(oldMusic.getPath());
                        playedMusic.remove(oldMusic);
                        playlist.set(nextSlot, music);
                        musicPlayer.play(music.getPath(), true);
                        nextSlot = (nextSlot + 1) % 3;
                    }
                }
            } else {//播放列表没有满
                playlist.add(music);
                musicPlayer.play(music.getPath(), true);
            }
            if (!deferUpload) {
                uploadPlaylist();//通知后台我播放的音乐
            }
        } else {
            musicPlayer.play(music.getPath(), true);
        }
    }


    /**
     * Only pauses the track; it stays in the playlist. When nothing is left playing, the countdown
     * is cancelled (its remaining time is kept) and the resume set is cleared.
     */
    public void removeMusic(Music music) {
        if (music == null) {
            return;
        }
        musicPlayer.pause(music.getPath());
        if (!musicPlayer.isAnyPlaying()) {
            cancelCountdown();
            playedMusic.clear();
        }
        notifyPlaylistChanged();
    }

    /**
     * Maps 0–100 to a player volume on both channels; for example, 50 gives 0.5f. Values outside
     * that range are passed through unchanged.
     */
    public void setVolume(Music music, int percent) {
        if (music == null) {
            return;
        }
        musicPlayer.setVolume(music.getPath(), percent / 100f, percent / 100f);
    }

    /** A track counts as downloaded once its player has it ready (progress 100). */
    public boolean isDownloaded(Music music) {
        return music != null && downloaded.contains(music.getPath());
    }

    public boolean isMusicPlaying(Music music) {
        if (music == null) {
            return false;
        }
        return musicPlayer.isPlaying(music.getPath());
    }

    /**
     * Leaves the playlist contents in place and does not cancel the countdown; it only stops
     * playback and empties the resume set.
     */
    public void stopAll() {
        playedMusic.clear();
        musicPlayer.stopAll();
        notifyPlaylistChanged();
    }


    /**
     * Stops everything, then adds each id. Ids not found in availableMusic become null and are
     * skipped. With more than three ids, later tracks replace earlier ones through addMusic's slot
     * logic.
     */
    public void addMusicIds(List<String> musicIds) {
        if (musicIds != null) {
            stopAll();//先停止其他歌曲才能播放
            deferUpload = true;
            for (String musicId : musicIds) {
                addMusic(findMusic(musicId));
            }
            deferUpload = false;
            uploadPlaylist();//通知后台我播放的音乐
        }
    }

    /**
     * Stopping first means this track is the only one playing, although the other tracks stay in
     * the playlist.
     */
    public void addMusicById(String musicId) {
        Music music = findMusic(musicId);
        stopAll();//先停止其他歌曲才能播放
        addMusic(music);
    }

    /**
     * Resumes the tracks paused by pauseAll if there are any; otherwise it plays the whole
     * playlist. For tracks already listed, addMusic reduces to a play call.
     */
    public void playAll() {
        if (playedMusic.size() > 0) {
            for (Music music : playedMusic) {
                addMusic(music);
            }
        } else {
            for (Music music : playlist) {
                addMusic(music);
            }
        }
    }

    /**
     * Records which playlist tracks were actually playing before pausing them, so that playAll
     * resumes only those.
     */
    public void pauseAll() {
        playedMusic.clear();
        for (Music music : playlist) {
            if (music != null && musicPlayer.isPlaying(music.getPath())) {
                playedMusic.add(music);
                musicPlayer.pause(music.getPath());
            }
        }
        if (!musicPlayer.isAnyPlaying()) {
            cancelCountdown();
        }
        notifyPlaylistChanged();
    }

    public void togglePlayback() {
        if (isPlaying()) {
            pauseAll();
        } else {
            playAll();
        }
    }

    public boolean isNoTimeout() {
        return noTimeout;
    }

    /**
     * A failed pull does nothing and the callback is not called. With a null callback the result
     * is discarded and availableMusic is not updated. Color.parseColor throws for a color string
     * it cannot parse.
     */
    public void pullMusic(PlaylistCallback callback) {
        networkManager.pullHelpSleepMusic(new PullCallback() {
            @Override
            public void onPullSucceeded(List<HelpMusicBean> musicPlaylist) {
                if (callback != null) {//将数据转换成Music
                    List<Music> newList = new ArrayList<>();
                    if (musicPlaylist != null) {
                        for (HelpMusicBean bean : musicPlaylist) {
                            Music music = new Music(bean.getMusicId() + "", bean.getDownloadUrl(), bean.getMusicName(), Color.parseColor(bean.getColor()), bean.getIcon());
                            newList.add(music);
                        }
                    }
                    availableMusic.clear();//先清空保存的可播放音乐
                    availableMusic.addAll(newList);
                    callback.onMusicPulled(newList);
                }
            }

            @Override
            public void onPullFailed() {

            }
        });
    }

    public boolean isPlaying() {
        return musicPlayer.isAnyPlaying();
    }

    private SleepTickTimer sleepTimer;

    public void startSession() {
        // The start time is set before the request, so repeated calls while it is pending send
        // nothing more. A failed upload resets it to -1 so a later call can retry.
        if (uploadStartTime == -1) {
            uploadStartTime = System.currentTimeMillis();
            // Event type 2 marks the start of a session; the elapsed timer runs only after the
            // server accepts it.
            networkManager.uploadHelpSleepMusic(2, uploadStartTime, null, new UploadCallback() {
                @Override
                public void onUploadSucceeded() {
                    startTimer();
                    reportRecordClick();
                }

                @Override
                public void onUploadFailed() {
                    uploadStartTime = -1;
                }
            });
        }
    }

    /**
     * Sends event type 3. If the upload fails, the session stays active and the elapsed timer
     * keeps running.
     */
    public void endSession() {
        if (uploadStartTime != -1) {
            networkManager.uploadHelpSleepMusic(3, uploadStartTime, null, new UploadCallback() {
                @Override
                public void onUploadSucceeded() {
                    stopTimer();
                    reportRecordCancelClick();
                    uploadStartTime = -1;
                }

                @Override
                public void onUploadFailed() {

                }
            });
        }
    }


    /**
     * Ends the session locally without any upload.
     */
    public void cancelSession() {
        if (uploadStartTime != -1) {
            stopTimer();
            uploadStartTime = -1;
        }
    }

    public void reportSkip() {
        // Event type 4 with the current time; the result is ignored.
        networkManager.uploadHelpSleepMusic(4, System.currentTimeMillis(), null, new UploadCallback() {
            @Override
            public void onUploadSucceeded() {

            }

            @Override
            public void onUploadFailed() {

            }
        });
    }

    /**
     * Sends event type 1 with each track's 1-based position. A null slot is skipped but still uses
     * up its position number. Integer.parseInt throws if an id is not a decimal integer.
     */
    public void uploadPlaylist() {
        List<HelpSleepMusicLogVOS> list = new ArrayList<>();
        Music music;
        for (int i = 0; i < playlist.size(); i++) {
            music = playlist.get(i);
            if (music != null) {
                HelpSleepMusicLogVOS vo = new HelpSleepMusicLogVOS();
                vo.setOrder(i + 1);
                vo.setMusicId(Integer.parseInt(music.getMusicId()));
                list.add(vo);
            }
        }
        networkManager.uploadHelpSleepMusic(1, System.currentTimeMillis(), list, new UploadCallback() {
            @Override
            public void onUploadSucceeded() {

            }

            @Override
            public void onUploadFailed() {

            }
        });
    }

    /**
     * Creates the timer once and reuses it on later starts. It ticks every 1000 ms with the
     * elapsed time.
     */
    private void startTimer() {
        if (sleepTimer == null) {
            sleepTimer = new SleepTickTimer(1000) {

                @Override
                public void onTick(long elapsedTime) {
                    if (elapsedListener != null) {
                        elapsedListener.onElapsed(elapsedTime);
                    }
                }

                @Override
                public void onStopped() {
                    if (elapsedListener != null) {
                        elapsedListener.onStopped();
                    }
                }
            };
        }
        sleepTimer.start();
    }

    private void stopTimer() {
        if (sleepTimer != null) {
            sleepTimer.stop();
            // Cleared so that the next startTimer builds a fresh timer.
            sleepTimer = null;
        }
    }

    /**
     * A timeout of 0 only tells the listener there is no limit. When a countdown already exists
     * the call does nothing, so repeated onComplete calls do not restart it.
     */
    private void startCountdown() {
        if (timeout == 0) {
            if (countdownListener != null) {
                countdownListener.onNoTimeout();
            }
        } else {
            if (countDownTimer == null) {
                countDownTimer = new CountDownTimer(remaining, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Saving the time left lets cancelCountdown followed by startCountdown
                        // continue from this point.
                        remaining = millisUntilFinished;
                        if (countdownListener != null) {
                            countdownListener.onTick(millisUntilFinished);
                        }

                    }

                    @Override
                    public void onFinish() {
                        // When the countdown runs out, playback stops and the timeout returns to
                        // the 30-minute default. The field is cleared afterwards so the next
                        // startCountdown can create a new timer.
                        stopAll();
                        resetCountdown();
                        if (countdownListener != null) {
                            countdownListener.onFinished();
                        }
                        countDownTimer = null;
                    }
                };
                countDownTimer.start();
            }
        }
    }

    /**
     * Keeps remaining, so the next startCountdown resumes rather than starting over.
     */
    public void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void setElapsedListener(ElapsedListener listener) {
        elapsedListener = listener;
    }

    public interface ElapsedListener {
        void onElapsed(long millis);

        void onStopped();
    }

    public boolean isSessionActive() {
        return uploadStartTime != -1;
    }

    public interface CountdownListener {
        void onFinished();

        void onTick(long millisUntilFinished);

        void onNoTimeout();
    }

    /**
     * Example: setTimeout(600000) while playing cancels the old countdown and starts a 10-minute
     * one. If nothing is playing, the new value waits for the next completed track.
     */
    public void setTimeout(long timeout) {
        noTimeout = (timeout == 0);
        this.timeout = timeout;
        remaining = timeout;
        if (musicPlayer.isAnyPlaying()) {
            cancelCountdown();
            startCountdown();
        }
    }

    private void resetCountdown() {
        this.timeout = defaultTimeout;
        this.remaining = timeout;
    }

    public void setCountdownListener(CountdownListener listener) {
        countdownListener = listener;
    }

    /**
     * Membership is decided by Music.equals.
     */
    public boolean containsMusic(Music music) {
        return playlist.contains(music);
    }

    /**
     * Hands the live playlist list itself to the record before caching it.
     */
    public void savePlayRecord() {
        PlayRecord playRecord = new PlayRecord();
        playRecord.setPlayRecordList(playlist);
        playRecord.toCache();
    }

    /**
     * Cached under the logged-in user's id, so each user restores their own playlist.
     */
    static class PlayRecord implements AdapterDataCache<PlayRecord>, Serializable {
        private static final long serialVersionUID = 1L;
        private List<Music> playRecordList = new ArrayList<>();

        public List<Music> getPlayRecordList() {
            return playRecordList;
        }

        public void setPlayRecordList(List<Music> playRecordList) {
            this.playRecordList = playRecordList;
        }

        @Override
        public boolean toCache() {
            long uid = UserManager.getInstance().getLoginUserId();
            return CacheUtils.putObject(uid, this);
        }

        @Override
        public PlayRecord loadCache() {
            long uid = UserManager.getInstance().getLoginUserId();
            PlayRecord playRecord = CacheUtils.getObject(PlayRecord.class, uid);
            if (null != playRecord) {
                Logger.infoJoined("读取缓存成功");
            } else {
                Logger.infoJoined("读取缓存失败");
            }
            return playRecord;
        }
    }

    /**
     * Loads in the background. A found record replaces the playlist list but does not start
     * playback. The service is restarted and listeners are notified either way.
     */
    public void loadPlayRecord() {
        CacheUtils.schedule(new BackgroundTask<PlayRecord>() {
            @Override
            public PlayRecord doInBackground() throws InterruptedException {
                return new PlayRecord().loadCache();
            }

            @Override
            public void onResult(PlayRecord record) {
                if (record != null) {
                    playlist = record.getPlayRecordList();
                }
                startPlayService();
                notifyPlaylistChanged();
            }
        });
    }

    /**
     * Returns the live list, so callers see later changes.
     */
    public List<Music> getPlaylist() {
        return playlist;
    }

    /**
     * Linear search by id; returns null when there is no match, including before any pull.
     */
    private Music findMusic(String musicId) {
        Music music;
        for (int i = 0; i < availableMusic.size(); i++) {
            music = availableMusic.get(i);
            if (music != null && music.getMusicId().equals(musicId)) {
                return music;
            }
        }
        return null;
    }

    public void registerDownloadListener(String musicPath, MusicDownloader.DownloadListener2 listener) {
        downloadListeners.put(musicPath, listener);
    }

    public void notifyPlaylistChanged() {
        Iterator<PlaylistListener> iterator = playlistListeners.iterator();
        while (iterator.hasNext()) {
            PlaylistListener listener = iterator.next();
            listener.onPlaylistChanged(playlist);
        }
    }

    public void addPlaylistListener(PlaylistListener listener) {
        playlistListeners.add(listener);
    }

    public void removePlaylistListener(PlaylistListener listener) {
        playlistListeners.remove(listener);
    }

    /**
     * Builds a new intent on each call and keeps it so that stopPlayService stops the same
     * service.
     */
    public void startPlayService() {
        playIntent = new Intent(appContext, HelpSleepMusicPlayService.class);
        appContext.startService(playIntent);
    }

    public void stopPlayService() {
        appContext.stopService(playIntent);
    }

    public void reportRecordClick() {
        EventReportUtils.reportEvent("sleep_musictimerecord_click");
    }

    public void reportRecordCancelClick() {
        EventReportUtils.reportEvent("sleep_musictimerecordcancel_click");
    }

    public interface PlaylistCallback {
        void onMusicPulled(List<Music> playlist);
    }

    public interface PlaylistListener {
        void onPlaylistChanged(List<Music> playlist);
    }

    @Override
    public void onProgress(String path, int progress) {
        // Progress of 100 or more marks the path as downloaded before it is forwarded.
        if (progress >= 100) {
            downloaded.add(path);
        }
        notifyProgress(path, progress);
    }

    @Override
    public void onComplete(String path) {
        notifyComplete(path);
        notifyPlaylistChanged();
        // A completed track starts the countdown; this does nothing if one is already running.
        startCountdown();
    }

    @Override
    public void onFailed(String path) {
        notifyFailed(path);
        notifyPlaylistChanged();
    }

    private void notifyProgress(String path, int progress) {
        MusicDownloader.DownloadListener2 listener = downloadListeners.get(path);
        if (listener != null) {
            listener.onProgress(path, progress);
        }
    }

    private void notifyComplete(String path) {
        MusicDownloader.DownloadListener2 listener = downloadListeners.get(path);
        if (listener != null) {
            listener.onComplete(path);
        }
    }

    private void notifyFailed(String path) {
        MusicDownloader.DownloadListener2 listener = downloadListeners.get(path);
        if (listener != null) {
            listener.onFailed(path);
        }
    }

    /**
     * Stops the player, both timers and the service, and empties the lists and listeners. The
     * countdown returns to the 30-minute default. The singleton instance is kept, so later
     * getInstance calls return this same emptied manager.
     */
    public void release() {
        musicPlayer.release();
        noTimeout = false;
        uploadStartTime = -1;
        stopTimer();
        cancelCountdown();
        resetCountdown();
        stopPlayService();
        setElapsedListener(null);
        setCountdownListener(null);
        playlist.clear();
        availableMusic.clear();
        playedMusic.clear();
        playlistListeners.clear();
        nextSlot = 0;
        downloadListeners.clear();
    }

}
