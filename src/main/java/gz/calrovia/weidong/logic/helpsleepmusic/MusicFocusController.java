/*
 * Pauses and resumes playback around incoming calls and audio focus changes, and shows the
 * playback to the system as a remote control client with a media-button receiver. Callers supply a
 * PlaybackControl. The call listener and the focus callback pause it only when it is actively
 * playing, record that in their own flag, and resume only when that flag is set. updateMetadata
 * and releaseRemoteControl act only after registerRemoteControl has created the client. Audio
 * focus is requested in updateMetadata and abandoned in releaseRemoteControl.
 */
package gz.calrovia.weidong.logic.helpsleepmusic;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import gz.calrovia.weidong.logic.helpsleepmusic.service.HelpMusicPlayReceiver;

/**
 * Description:音频的焦点控制
 */
public class MusicFocusController implements AudioManager.OnAudioFocusChangeListener{
    /**
     * Adapter to the player. Before pausing, the code checks both isPlaying and not isPaused, so a
     * player that is already paused is not paused again.
     */
    public interface PlaybackControl {
        void resume();
        boolean isPlaying();
        boolean isPaused();
        void pause();
    }

    private PlaybackControl playbackControl;
    /**
     * Set only when a ringing call paused playback, so when the call ends only that pause is
     * undone and a user's own pause is kept.
     */
    private boolean pausedByCall;
    /**
     * Does the same for focus loss. The two flags are separate, so resuming through one path
     * leaves the other flag as it is.
     */
    private boolean pausedByFocusLoss;

    public MusicFocusController(PlaybackControl playbackControl){
        this.playbackControl = playbackControl;
    }

    //音频焦点控制
    private RemoteControlClient remoteControlClient;
    private ComponentName registeredMediaButtonReceiver;
    private AudioManager audioManager;
    //通话状态监听
    private PhoneStateListener phoneStateListener;

    /**
     * 通话状态的改变的监听
     * @param context
     */
    public void listenPhoneState(Context context){
        // Kept in a field so stopPhoneStateListening can unregister this same listener instance.
        phoneStateListener = new PhoneStateListener(){
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // When the line goes back to idle, playback resumes only if the ringing branch
                // paused it. The flag is cleared even when playbackControl is null.
                if (state == TelephonyManager.CALL_STATE_IDLE) {
                    if (pausedByCall) {
                        if (playbackControl != null) {
                            playbackControl.resume();
                        }
                        pausedByCall = false;
                    }
                } else if (state == TelephonyManager.CALL_STATE_RINGING) {
                    // Only RINGING pauses playback. CALL_STATE_OFFHOOK matches neither branch, so
                    // an outgoing call does not pause anything here.
                    if (playbackControl != null && playbackControl.isPlaying() && !playbackControl.isPaused()) {
                        playbackControl.pause();
                        pausedByCall = true;
                    }
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener,  PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    //使能音频焦点
    public void registerRemoteControl(Context context){
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        ComponentName mediaButtonReceiver = new ComponentName(context, HelpMusicPlayReceiver.class.getName());
        try {
            // The receiver and client are built only on the first call. A repeat call just sets
            // the transport flags again on the existing client.
            if (remoteControlClient == null) // 没有remoteControl先initRemoteControl
            {
                audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
                // Remembered so releaseRemoteControl unregisters exactly this component.
                registeredMediaButtonReceiver = mediaButtonReceiver;
                // 构造一个远程控制的实例
                Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                intent.setComponent(mediaButtonReceiver);
                // The broadcast intent names HelpMusicPlayReceiver explicitly as its component, so
                // media-button events from this client are sent to that receiver.
                PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(context, 0,
                        intent, 0);
                remoteControlClient = new RemoteControlClient(mediaPendingIntent);
                audioManager.registerRemoteControlClient(remoteControlClient);
            }
            //启动远程遥控
            remoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PLAY
                    | RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE
                    | RemoteControlClient.FLAG_KEY_MEDIA_PAUSE
                    | RemoteControlClient.FLAG_KEY_MEDIA_STOP);
        }catch (Exception e){

        }
    }

    /**
     * Passing LISTEN_NONE with the stored listener stops call-state callbacks. Any exception
     * thrown here is caught and ignored.
     */
    public void stopPhoneStateListening(Context context){
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                telephonyManager.listen(phoneStateListener,  PhoneStateListener.LISTEN_NONE);
            }
        }catch (Exception e){

        }
    }

    //释放音频的焦点
    public void releaseRemoteControl(){
        // Runs only if a client exists. It clears the metadata, unregisters the client and the
        // receiver, abandons focus, and then sets the client to null so a later
        // registerRemoteControl builds a new one.
        if (remoteControlClient != null) {
            RemoteControlClient.MetadataEditor editor = remoteControlClient.editMetadata(true);
            editor.clear();
            editor.apply();
            audioManager.unregisterRemoteControlClient(remoteControlClient);
            if (registeredMediaButtonReceiver != null) {
                audioManager.unregisterMediaButtonEventReceiver(registeredMediaButtonReceiver);
                registeredMediaButtonReceiver = null;
            }
            // Passing this matches the listener given to requestAudioFocus in updateMetadata.
            audioManager.abandonAudioFocus(this);
            remoteControlClient = null;
        }
    }

    /**
     * Writes the artist and title to the client, then requests music-stream focus with this object
     * as the listener. With no client, it neither updates the metadata nor requests focus.
     */
    public void updateMetadata(String title, String author) {
        if (remoteControlClient != null) {
            RemoteControlClient.MetadataEditor editor = remoteControlClient.editMetadata(true);
            // 演唱者
            editor.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, author);
            // 标题名称
            editor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, title);
            editor.apply();
            // 申请焦点
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /**
     * When true, onAudioFocusChange drops exactly one callback and then clears the flag.
     */
    private boolean skipNextFocusChange;

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (skipNextFocusChange) {
            skipNextFocusChange = false;
            return;
        }

        // Only full loss (-1) and gain (1) are handled. Transient loss and ducking match no case,
        // so this controller does not pause for them.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:      // -1
                if (playbackControl != null && playbackControl.isPlaying() && !playbackControl.isPaused()) {
                    playbackControl.pause();
                    pausedByFocusLoss = true;
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN:      // 1
                // A gain after a pause caused by anything else, such as the user, does not resume
                // playback because the flag is still false.
                if (pausedByFocusLoss) {
                    if (playbackControl != null) {
                        playbackControl.resume();
                    }
                    pausedByFocusLoss = false;
                }
                break;
        }
    }
}
