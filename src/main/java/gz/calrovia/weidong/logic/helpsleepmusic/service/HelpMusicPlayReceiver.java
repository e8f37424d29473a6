/*
 * Turns media-button broadcasts and the notification's play, pause and close broadcasts into calls
 * on the shared HelpSleepMusicManager instance. The three custom action strings match the ones
 * HelpSleepMusicPlayService binds to its notification buttons. Media-button intents are decoded
 * from their KeyEvent extra before dispatch.
 */
package gz.calrovia.weidong.logic.helpsleepmusic.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import gz.calrovia.weidong.logic.helpsleepmusic.business.HelpSleepMusicManager;

public class HelpMusicPlayReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            // Media-button intents without extras or without a key event are ignored.
            if (intent.getExtras() == null) {
                return;
            }

            KeyEvent keyEvent = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
            if (keyEvent == null) {
                return;
            }

            // One press delivers both a down and an up event. Acting only on ACTION_DOWN keeps a
            // single press from toggling twice.
            if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                return;
            }
            switch (keyEvent.getKeyCode()) {
                // The headset hook button and the play/pause key both toggle, so a one-button
                // headset can start and stop playback.
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    HelpSleepMusicManager.getInstance(context).togglePlayback();
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    HelpSleepMusicManager.getInstance(context).playAll();
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    HelpSleepMusicManager.getInstance(context).pauseAll();
                    break;
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    HelpSleepMusicManager.getInstance(context).stopAll();
                default:
                    break;
            }
        } else if ("gz.calrovia.weidong.music.action.play".equals(action)) {
            HelpSleepMusicManager.getInstance(context).playAll();

        } else if ("gz.calrovia.weidong.music.action.pause".equals(action)) {
            HelpSleepMusicManager.getInstance(context).pauseAll();

        } else if ("gz.calrovia.weidong.music.action.close".equals(action)) {
            HelpSleepMusicManager.getInstance(context).release();
        }
    }
}
