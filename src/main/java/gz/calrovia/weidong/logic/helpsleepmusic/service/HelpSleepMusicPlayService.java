/*
 * Runs help-sleep playback as a foreground service. Its notification shows the joined titles of
 * the current playlist along with play, pause and close buttons. Each start registers the service
 * as a playlist listener, lazily creates a MusicFocusController that drives HelpSleepMusicManager,
 * starts phone-state listening and rebuilds the notification. Later playlist changes rebuild the
 * notification again through onPlaylistChanged. Button taps go out as package-scoped broadcasts
 * handled by HelpMusicPlayReceiver, and onDestroy undoes the listener, phone-state and
 * remote-control registrations.
 */
package gz.calrovia.weidong.logic.helpsleepmusic.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.helpsleepmusic.MusicFocusController;
import gz.calrovia.weidong.logic.helpsleepmusic.business.HelpSleepMusicManager;
import gz.calrovia.weidong.logic.helpsleepmusic.business.Music;
import gz.calrovia.weidong.ui.activity.helpsleepmusic.HelpSleepingMusicActivity;

import java.util.List;

/**
 * 助眠音乐播放
 */
public class HelpSleepMusicPlayService extends Service implements HelpSleepMusicManager.PlaylistListener{

    /**
     * Created on the first onStartCommand and dereferenced in showNotification and onDestroy, so
     * those methods rely on a start having happened.
     */
    private MusicFocusController  playbackController;

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        HelpSleepMusicManager.getInstance(this).addPlaylistListener(this);
        // Only the first start builds the controller. Later starts reuse it, so the phone-state
        // and remote-control registrations stay on one object.
        if (playbackController == null) {
            playbackController = new MusicFocusController(new MusicFocusController.PlaybackControl() {
                @Override
                public void resume() {
                    HelpSleepMusicManager.getInstance(HelpSleepMusicPlayService.this).playAll();
                }

                @Override
                public boolean isPlaying() {
                    return HelpSleepMusicManager.getInstance(HelpSleepMusicPlayService.this).isPlaying();
                }

                @Override
                public boolean isPaused() {
                    // isPaused is simply the negation of isPlaying, so any state other than
                    // playing counts as paused.
                    return !HelpSleepMusicManager.getInstance(HelpSleepMusicPlayService.this).isPlaying();
                }

                @Override
                public void pause() {
                    HelpSleepMusicManager.getInstance(HelpSleepMusicPlayService.this).pauseAll();
                }
            });
        }
        playbackController.listenPhoneState(this);
        // Builds the first notification from the manager's current playlist; this path also calls
        // startForeground.
        showNotification(HelpSleepMusicManager.getInstance(this).getPlaylist());
        return super.onStartCommand(intent, flags, startId);
    }

    private void showNotification(List<Music> musicList){
        try {
            RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notify_help_sleep_player_small);
            RemoteViews remoteBigViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notify_help_sleep_player_big);

            Intent intent = new Intent(getApplicationContext(), HelpSleepingMusicActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this,
                    0, intent, 0);
            // From Android O, a notification must name an existing channel. The group and the
            // channel used by the builder below are therefore created first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //创建渠道组
                NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannelGroup channelGroup = new NotificationChannelGroup("gz.calrovia.weidong.music.service","gz.calrovia.weidong.music.service");
                mNotificationManager.createNotificationChannelGroup(channelGroup);
                //创建渠道
                NotificationChannel mChannel = new NotificationChannel("gz.calrovia.weidong.music.channel","gz.calrovia.weidong.music.channel",NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.setGroup("gz.calrovia.weidong.music.service");
                mNotificationManager.createNotificationChannel(mChannel);
            }
            // Any state other than playing is shown as paused: the play button appears and the
            // pause button is hidden, and the reverse while playing.
            boolean isPausing = !HelpSleepMusicManager.getInstance(this).isPlaying();

            remoteViews.setViewVisibility(R.id.iv_player_pause, (isPausing ? View.GONE : View.VISIBLE));
            remoteViews.setViewVisibility(R.id.iv_player_play, (isPausing ? View.VISIBLE : View.GONE));

            remoteBigViews.setViewVisibility(R.id.iv_player_pause, (isPausing ? View.GONE : View.VISIBLE));
            remoteBigViews.setViewVisibility(R.id.iv_player_play, (isPausing ? View.VISIBLE : View.GONE));

            // Both layouts show the app name on the title line and the joined song titles, for
            // example Rain+Wind, on the second line.
            remoteViews.setTextViewText(R.id.tv_player_song_name, getResources().getString(R.string.app_name));
            remoteViews.setTextViewText(R.id.tv_player_author_name, buildSongTitles(musicList));

            remoteBigViews.setTextViewText(R.id.tv_player_song_name, getResources().getString(R.string.app_name));
            remoteBigViews.setTextViewText(R.id.tv_player_author_name, buildSongTitles(musicList));
            remoteViews.setImageViewResource(R.id.iv_player_album_art, R.mipmap.ic_launcher);
            remoteBigViews.setImageViewResource(R.id.iv_player_album_art, R.mipmap.ic_launcher);
            bindPendingIntents(remoteViews);
            bindPendingIntents(remoteBigViews);

            Notification notification = new NotificationCompat.Builder(getApplicationContext(), "gz.calrovia.weidong.music.channel")
                    .setSmallIcon(R.mipmap.ic_launcher_icon)
                    .setContentIntent(pendingIntent)
                    .setOnlyAlertOnce(true)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setCustomContentView(remoteViews)
                    .setCustomBigContentView(remoteBigViews)
                    .build();
            // Marks the notification as ongoing so the user cannot swipe it away.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            // Posting with the same id on every call replaces the earlier notification instead of
            // adding another.
            startForeground(5, notification);
            playbackController.registerRemoteControl(this);
            // The remote control metadata receives the same joined titles and app name, keeping it
            // in step with the notification.
            playbackController.updateMetadata(buildSongTitles(musicList), getResources().getString(R.string.app_name));
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void bindPendingIntents(RemoteViews remoteView) {
        try {
            // All three broadcasts use request code 0, but their actions differ, so Android keeps
            // them as separate PendingIntents. setPackage limits delivery to this package.
            remoteView.setOnClickPendingIntent(R.id.iv_player_play, PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent("gz.calrovia.weidong.music.action.play").setPackage(getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT));
            remoteView.setOnClickPendingIntent(R.id.iv_player_pause, PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent("gz.calrovia.weidong.music.action.pause").setPackage(getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT));
            remoteView.setOnClickPendingIntent(R.id.iv_player_close, PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent("gz.calrovia.weidong.music.action.close").setPackage(getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT));
        } catch (Exception e) {

        }
    }

    /**
     * 将歌曲列表中的标题用"+"连接
     */
    private String buildSongTitles(List<Music> list) {
        // Joins titles with + between entries and adds no separator after the last one. A null
        // list gives an empty string.
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            int count = list.size();
            for (int i = 0; i < count; i++) {
                Music music = list.get(i);
                // A null entry adds no title but still gets its separator, so [null, Wind] gives
                // +Wind.
                if(music != null){
                    sb.append(music.getTitle());
                }
                if (i != count - 1) {
                    sb.append("+");
                }
            }
        }

        return sb.toString();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onPlaylistChanged(List<Music> list) {
        // Each playlist change rebuilds and reposts the whole notification with the new titles.
        showNotification(list);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the listener registration and the phone-state and remote-control hookups made
        // during starts.
        HelpSleepMusicManager.getInstance(this).removePlaylistListener(this);
        playbackController.stopPhoneStateListening(this);
        playbackController.releaseRemoteControl();
    }
}
