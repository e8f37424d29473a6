/*
 * Shows sleep music tracks in a RecyclerView, one row per Music, and passes row clicks to a
 * HelpSleepMusicManager that knows which tracks are downloaded and which are playing. Each bind
 * sets the title, paints the icon background from that state, tags the progress arc with the track
 * path and registers a download listener that drives the arc. A click removes a playing track or
 * adds an idle one through the manager, and reports a pause or play event. The whole list is
 * replaced through setMusicList, which refreshes every row.
 */
package gz.calrovia.weidong.ui.activity.helpsleepmusic;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.music.player.MusicDownloader;
import gz.calrovia.weidong.logic.helpsleepmusic.business.HelpSleepMusicManager;
import gz.calrovia.weidong.logic.helpsleepmusic.business.Music;
import gz.calrovia.weidong.utils.EventReportUtils;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.widget.SeekArc;

import java.util.List;

/**
 * Uses the raw RecyclerView.Adapter type, so each callback casts the holder to
 * SleepMusicViewHolder; the casts hold because every holder here comes from createMusicViewHolder.
 */
public class HelpSleepMusicAdapter extends RecyclerView.Adapter {

    /**
     * May be null until setMusicList runs; getItemCount and getMusic both treat null as an empty
     * list.
     */
    private List<Music> musicList;
    private HelpSleepMusicManager manager;

    /**
     * Starts with no tracks, so getItemCount returns 0 until setMusicList is called.
     */
    public HelpSleepMusicAdapter(HelpSleepMusicManager manager) {
        this(null, manager);
    }

    public HelpSleepMusicAdapter(List<Music> items,HelpSleepMusicManager manager) {
        this.musicList = items;
        this.manager = manager;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createMusicViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((SleepMusicViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return musicList == null ? 0 : musicList.size();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        attachViewHolder((SleepMusicViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        detachViewHolder((SleepMusicViewHolder) holder);
    }



    public Music getMusic(int i){
        // Returns null for a null list or any index outside 0..size-1, e.g. i = 3 on a three-item
        // list, so bindViewHolder can skip the row instead of throwing.
        if(musicList == null ||  i < 0 || i>musicList.size()-1) return  null;
        return musicList.get(i);
    }

    public void setMusicList(List<Music> items) {
        this.musicList = items;
        this.notifyDataSetChanged();
    }


    @NonNull
    public SleepMusicViewHolder createMusicViewHolder(@NonNull ViewGroup parent, int viewType) {
        SleepMusicViewHolder holder =
                new SleepMusicViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_help_sleep_music, parent, false));
        return holder;
    }

    public void bindViewHolder(@NonNull final SleepMusicViewHolder holder, int position) {
        final Music music = getMusic(position);
        if(music == null) return;

        holder.titleView.setText(music.getTitle());

        updateIconStyle(holder, music);

        // The path tag records which track this recycled holder now shows; the download listener
        // compares it with the progress key, so a listener left from an earlier bind hides the arc
        // instead of drawing another track's progress.
        holder.progressView.setTag(music.getPath());
        // Stays hidden until a progress callback for this same track reports a value below 100.
        holder.progressView.setVisibility(View.INVISIBLE);

        // A new listener is registered on every bind, keyed by the track path; only onProgress
        // acts, while completion and failure leave the row as it is.
        manager.registerDownloadListener(music.getPath(), new MusicDownloader.DownloadListener2() {
            @Override
            public void onProgress(String key, int progress) {
                if(holder.progressView.getTag() instanceof String) {
                    if (!((String) holder.progressView.getTag()).equals(key)) {
                        holder.progressView.setVisibility(View.INVISIBLE);
                        return;
                    }
                    holder.progressView.setProgress(progress);
                    // Progress of 100 or more hides the arc again, e.g. 40 shows it at 40 and 100
                    // hides it.
                    if(progress < 100){
                        holder.progressView.setVisibility(View.VISIBLE);
                    }else{
                        holder.progressView.setVisibility(View.INVISIBLE);
                    }
                }else{
                    holder.progressView.setVisibility(View.INVISIBLE);
                }
            }
            @Override
            public void onComplete(String key) {

            }

            @Override
            public void onFailed(String key) {

            }
        });


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing calls notifyDataSetChanged so every row runs updateIconStyle again with
                // the new playing state; the play branch does not refresh rows here.
                if(manager.isMusicPlaying(music)){
                    manager.removeMusic(music);
                    logPause(music);
                    HelpSleepMusicAdapter.this.notifyDataSetChanged();
                }else{
                    logPlay(music);
                    manager.addMusic(music);
                }
            }
        });

    }

    /**
     * Builds a new 120x120 oval on each call as the icon background, so no drawable is shared
     * between rows.
     */
    public void updateIconStyle(final SleepMusicViewHolder holder, Music item){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setSize(120,120);
        drawable.setShape(GradientDrawable.OVAL);

        ImageUtils.displayImage2(item.getIconUrl(), holder.iconView);

        // Three styles: not downloaded gives a white oval at alpha 25 and title alpha 0.3;
        // downloaded and idle gives the theme colour at alpha 100 and title 0.4; playing raises
        // these to 175 and 0.8.
        if(manager.isDownloaded(item)) {
            drawable.setColor(item.getThemeColor());
            if (manager.isMusicPlaying(item)) {
                drawable.setAlpha(175);
                holder.titleView.setAlpha(0.8f);
            } else {
                drawable.setAlpha(100);
                holder.titleView.setAlpha(0.4f);
            }
        }else{
            drawable.setColor(Color.WHITE);
            drawable.setAlpha(25);
            holder.titleView.setAlpha(0.3f);
        }

        holder.iconView.setBackground(drawable);
    }


    /**
     * Only forwards to the base class, as does detachViewHolder below.
     */
    public void attachViewHolder(SleepMusicViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    public void detachViewHolder(SleepMusicViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }


    /**
     * holds the views of one music item
     */
    class SleepMusicViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private ImageView iconView;
        private SeekArc progressView;

        public SleepMusicViewHolder(@NonNull View itemView) {
            super(itemView);
            this.titleView = (TextView)itemView.findViewById(R.id.tv_white_noise_title);
            this.iconView = (ImageView)itemView.findViewById(R.id.iv_white_noise_icon);
            this.progressView = (SeekArc)itemView.findViewById(R.id.sa_white_noise_progress);

        }
    }

    /**
     * The event name embeds the music id, e.g. id 7 gives sleep_music7_play.
     */
    private void logPlay(Music music){
        EventReportUtils.reportEvent(String.format("sleep_music%s_play",music.getMusicId()));
    }

    private void logPause(Music music){
        EventReportUtils.reportEvent(String.format("sleep_music%s_pause",music.getMusicId()));
    }
}
