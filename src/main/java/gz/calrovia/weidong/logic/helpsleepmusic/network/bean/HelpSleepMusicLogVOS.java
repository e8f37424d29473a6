/*
 * One entry of the play log sent by UploadHelpSleepMusicRequest, pairing a music id with its
 * position in the list.
 */
package gz.calrovia.weidong.logic.helpsleepmusic.network.bean;

public class HelpSleepMusicLogVOS {
    private int musicId;
    /**
     * 歌曲在列表里面的顺序
     */
    private int order;

    public int getMusicId() {
        return musicId;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

}
