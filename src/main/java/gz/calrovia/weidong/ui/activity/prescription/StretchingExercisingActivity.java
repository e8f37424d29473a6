/*
 * Shows a stretching screen that plays a locally stored video on a SurfaceView and offers a
 * download link when the file is absent. onCreate sets up the views and then the player. The play
 * icon appears once the surface is created; a click plays the file, and the completion listener
 * replays it until five plays have run, then shows the cover again. The download link runs a
 * DownloadTask whose listener sets the shared downloading flag, unzips into videoPath on success
 * and updates the link. The commit button reports an event and closes the screen.
 */
package gz.calrovia.weidong.ui.activity.prescription;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.base.utils.FileUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicManager;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.prescription.download.DownloadListener;
import gz.calrovia.weidong.ui.activity.prescription.download.DownloadTask;
import gz.calrovia.weidong.ui.activity.prescription.download.DownloadUtils;
import gz.calrovia.weidong.utils.StorageUtils;
import gz.calrovia.weidong.utils.ToastUtils;

public class StretchingExercisingActivity extends BaseActivity implements
		OnClickListener
{
	private Button btnCommit;
	private ImageView ivWarmupPlay, ivWarmupDefault;
	/**
	 * The file checked before hiding the download link or starting playback, and the target of the
	 * unzip.
	 */
	private String videoPath;
	private SurfaceView surfaceView;
	private MediaPlayer mediaPlayer;
	private TextView tvDownloadTip, tvDownload;
	private DownloadTask downloadTask;
	/**
	 * Set in the listener's onStart and cleared in onFinish; startDownload, the play click and
	 * onDestroy all read it.
	 */
	private boolean downloading;
	private String downloadUrl = "";
	/**
	 * Completed plays in the current run of up to five.
	 */
	private int playCount = 0;

	public static Intent newIntent(Context context)
	{
		Intent intent = new Intent(context, StretchingExercisingActivity.class);
		return intent;
	}

	@Override
	protected void initHeader()
	{
		setHeader_Title("");
		setHeaderBackground(R.color.prescription_background);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setCenterView(R.layout.activity_prescription_stretching);
		initViews();
		initPlayer();
	}

	private void initViews()
	{
		btnCommit = (Button) findViewById(R.id.btn_exercise_commit);
		ivWarmupPlay = (ImageView) findViewById(R.id.iv_warmup_play);
		ivWarmupDefault = (ImageView) findViewById(R.id.iv_warmup_default);
		btnCommit.setOnClickListener(this);
		ivWarmupPlay.setOnClickListener(this);
		tvDownloadTip = (TextView) findViewById(R.id.tvDownloadTip);
		tvDownload = (TextView) findViewById(R.id.tvDownload);
		tvDownload.setOnClickListener(this);
		if (tvDownload.getPaint() != null)
		{
			tvDownload.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		}
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		// Kept hidden until surfaceCreated, so playback cannot start before a display surface
		// exists.
		ivWarmupPlay.setVisibility(View.GONE);
	}

	private void initPlayer()
	{
		videoPath = StorageUtils.getDownloadDir() + "/" + "tensile";
		// If the file is already present, nothing needs downloading and the tip and link are
		// hidden.
		if (FileUtils.exists(videoPath))
		{
			tvDownloadTip.setVisibility(View.GONE);
			tvDownload.setVisibility(View.GONE);
		}
		mediaPlayer = new MediaPlayer();
		// Push-buffer type lets a MediaPlayer draw into this surface on older Android versions;
		// newer versions set it automatically.
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceView.getHolder().addCallback(new SurfaceHolder.Callback()
		{
			@Override
			public void surfaceCreated(SurfaceHolder arg0)
			{
				// 在surfaceview创建后才能播放视频
				ivWarmupPlay.setVisibility(View.VISIBLE);
			}

			@Override
			public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,
					int arg3)
			{
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder arg0)
			{
			}
		});
		mediaPlayer.setOnCompletionListener(new OnCompletionListener()
		{

			@Override
			public void onCompletion(MediaPlayer arg0)
			{
				// Replays the video up to five times in a row
				playCount++;
				// Example: plays 2 to 5 start here as playCount goes from 1 to 4; at 5 the count
				// returns to zero and the cover and play icon come back.
				if (playCount < 5)
				{
					playVideo();
				} else
				{
					playCount = 0;
					ivWarmupDefault.setVisibility(View.VISIBLE);
					ivWarmupPlay.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_exercise_commit:
			LogicManager
					.getInstance()
					.getEventReportManager()
					.addCommonEventReport(mContext, true, true,
							"doen_stretching_click", null, null, null, null);
			// Unlike the warm-up screen, commit needs no bound device; it only reports the click
			// and closes the screen.
			finish();
			break;

		case R.id.iv_warmup_play:
			// Play requires the file on disk and no running download; otherwise a toast asks the
			// user to download first.
			if (FileUtils.exists(videoPath) && !downloading)
			{
				ivWarmupPlay.setVisibility(View.GONE);
				ivWarmupDefault.setVisibility(View.GONE);
				playVideo();

			} else
			{
				ToastUtils.show(getString(R.string.prescription_download_tip));
			}
			break;
		case R.id.tvDownload:
			startDownload();
			break;
		}
	}

	private void startDownload()
	{
		// A click while a task is running is ignored.
		if (downloading)
			return;
		downloadTask = new DownloadTask(
				CalroviaApplication.getContext(), new DownloadListener()
				{
					@Override
					public void onStart()
					{
						tvDownload.setText(getString(R.string.download_prepare));
						downloading = true;
					}

					@Override
					public void onProgress(int progress)
					{
						tvDownload.setText(getString(R.string.downloading)
								+ progress + "%");
					}

					@Override
					public void onFinish(boolean success)
					{
						// Cleared first so onDestroy will not cancel a finished task; the unzip
						// also runs when the screen is finishing, and only the UI updates are
						// skipped.
						downloading = false;
						if (success)
						{
							unpackWarmup();
						}
						if (!isFinishing())
						{
							if (success)
							{
								ToastUtils.show(getString(R.string.download_complete));
								tvDownload.setVisibility(View.GONE);
								tvDownloadTip.setVisibility(View.GONE);
							} else
							{
								ToastUtils.show(getString(R.string.download_fail));
								// The failed task is cancelled and the link text is reset so
								// another click can retry.
								downloadTask.cancelDownload();
								tvDownload.setVisibility(View.VISIBLE);
								tvDownloadTip.setVisibility(View.VISIBLE);
								tvDownload
										.setText(getString(R.string.start_exercising_download));
							}
						}
					}
				});
		downloadTask.execute(downloadUrl);
	}

	private void playVideo()
	{
		try
		{
			// reset returns the player to idle so setDataSource is accepted on every replay;
			// prepare blocks until the file is ready.
			mediaPlayer.reset();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(videoPath);
			mediaPlayer.setDisplay(surfaceView.getHolder());
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e)
		{
			// Playback errors are ignored
		}
	}

	/**
	 * 解压拉伸视频
	 */
	private void unpackWarmup()
	{
		// The archive path is the download directory plus the file name from downloadUrl; its
		// contents go to videoPath.
		FileUtils.unzip(StorageUtils.getDownloadDir() + ""
				+ DownloadUtils.getFileName(downloadUrl), videoPath);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Stops playback when the screen goes to the background and shows the cover image again.
		if (mediaPlayer != null && mediaPlayer.isPlaying())
		{
			mediaPlayer.stop();
		}
		ivWarmupDefault.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cancels only a running download, then releases the player, which cannot be reused
		// afterward.
		if (downloadTask != null && downloading)
		{
			downloadTask.cancelDownload();
		}
		if (mediaPlayer != null)
		{
			mediaPlayer.release();
		}
	}
}
