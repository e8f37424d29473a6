/*
 * Builds a share card for the data kind chosen by the "type" extra and sends a snapshot of it
 * through ShareHelper. initViews does all setup. It fills the score text from intent extras, picks
 * the background for the type, shows the member's name and avatar from BitmapCache or a download,
 * and registers with RequestManager. onResponse may later replace the score and rank text. onClick
 * captures shareLayout at tap time, so the image holds whatever is shown then. onDestroy removes
 * the response listener and the download callback.
 */
package gz.calrovia.pedometer.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.util.BitmapCache;
import gz.calrovia.pedometer.util.BodyMetricsCalculator;
import gz.calrovia.pedometer.util.ShareHelper;
import gz.calrovia.pedometer.net.ImageDownloader;
import gz.calrovia.pedometer.net.RequestManager;
import gz.calrovia.pedometer.net.RequestManager2;
import gz.calrovia.pedometer.model.Member;
import gz.calrovia.pedometer.ui.view.RoundImageView;
import gz.calrovia.weidong.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the share and cancel buttons, and as a RequestManager
 * response listener from initViews until onDestroy.
 */
public class ShareSSWActivity extends Activity implements View.OnClickListener,
        RequestManager.ResponseListener {
    /**
     * 微信好友
     */
    private ImageView wechatButton;
    /**
     * 微信朋友圈
     */
    private ImageView wechatMomentButton;
    /**
     * QQ
     */
    private ImageView qqButton;
    /**
     * 微博
     */
    private ImageView weiboButton;
    /**
     * QQ空间
     */
    private ImageView qzoneButton;

    private ImageView cancelButton;

    /**
     * 分享分类
     */
    private int shareType;

    /**
     * 分享Relativelayout
     */
    private RelativeLayout shareLayout;

    /**
     * 待分享图片
     */
    private Bitmap shareBitmap;

    private TextView winText;

    private TextView scoreText;

    private TextView nameText;

    private TextView dateText;

    private ImageView bgImage;

    /**
     * When set, onDestroy deletes the file at this path.
     */
    private String imagePath;

    private DataManager dataManager;

    /**
     * 待分享文字
     */
    private String scoreStr;
    /**
     * Together with scoreStr these form the share text; they start from the intent extras and are
     * overwritten by onResponse when a matching reply arrives.
     */
    private String winStr;
    private String dateStr;

    private RoundImageView avatarView;

    private String headImgUrl;

    private boolean enabled = true;

    private RequestManager2 syncManager;

    private boolean pendingFlag;

    /**
     * Created only when the avatar must be downloaded, and kept in a field so onDestroy can pass
     * the same object to removeCallback.
     */
    private PortraitLoadListener portraitLoadListener;

    /**
     * Runs once from onCreate after setContentView, so every lookup here resolves against
     * activity_share_ssw.
     */
    private void initViews() {
        dataManager = DataManager.getInstance(getApplication());
        syncManager = RequestManager2.getInstance(getApplication());
        // Paired with removeResponseListener in onDestroy.
        RequestManager.getInstance().addListener(this);
        avatarView = (RoundImageView) findViewById(R.id.pp_user_img);
        nameText = (TextView) findViewById(R.id.share_tv_name);
        dateText = (TextView) findViewById(R.id.share_tv_date);
        qzoneButton = (ImageView) findViewById(R.id.share_ssw_qzone);
        weiboButton = (ImageView) findViewById(R.id.share_ssw_weibo);
        qqButton = (ImageView) findViewById(R.id.share_ssw_qq);
        wechatMomentButton = (ImageView) findViewById(R.id.share_ssw_wechatmonent);
        wechatButton = (ImageView) findViewById(R.id.share_ssw_wechat);
        cancelButton = (ImageView) findViewById(R.id.share_iv_cancel);
        cancelButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        wechatMomentButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        qzoneButton.setOnClickListener(this);

        shareLayout = (RelativeLayout) findViewById(R.id.share_ssw_relat);
        shareLayout.setOnClickListener(this);
        // Setting a click listener makes a view clickable, so this turns taps on the card itself
        // off again while the listener stays attached.
        shareLayout.setClickable(false);
        winText = (TextView) findViewById(R.id.share_tv_win);
        scoreText = (TextView) findViewById(R.id.share_tv_score);
        bgImage = (ImageView) findViewById(R.id.share_iv_bg);
        pendingFlag = false;
        winStr = "";
        scoreStr = "";
        Intent intent = getIntent();
        // A missing "type" extra falls back to 0; PedometerDetailActivity passes 0 explicitly.
        shareType = intent.getIntExtra("type", 0);
        scoreStr = intent.getStringExtra("score");
        winStr = intent.getStringExtra("win");
        dateStr = intent.getStringExtra("date");

        // The score and rank views are set from the extras only when a score string was passed;
        // otherwise they keep the layout's text until onResponse fills them.
        if (scoreStr != null) {
            scoreText.setText(scoreStr);
            winText.setText(winStr);
        }

        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, e.g. about 4 MB instead of
        // 8 MB for a 1080x1920 background. The purgeable flags let older platform versions reclaim
        // the pixel memory.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;

        int bgRes = 0;

        // 0: sport, 1: sleep, 2: weight, 3: heart
        switch (shareType) {
            case 0:
                bgRes = R.drawable.share_bg_sport;
                shareLayout
                        .setBackgroundColor(getResources().getColor(R.color.share_bg_sport));
                break;
            case 1:
                bgRes = R.drawable.share_bg_sleep;
                shareLayout
                        .setBackgroundColor(getResources().getColor(R.color.share_bg_sleep));
                break;
            case 2:
                bgRes = R.drawable.share_bg_weight;
                shareLayout
                        .setBackgroundColor(getResources().getColor(R.color.share_bg_weight));
                break;
            case 3:
                bgRes = R.drawable.share_bg_heart;
                shareLayout
                        .setBackgroundColor(getResources().getColor(R.color.share_bg_heart));
                break;
        }

        // The stream is closed in finally even when decoding throws; an error while closing is
        // ignored.
        InputStream bgStream = getResources().openRawResource(bgRes);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(bgStream, null, opt);
        } finally {
            try {
                bgStream.close();
            } catch (IOException e) {
            }
        }
        BitmapDrawable bmpDrawable = new BitmapDrawable(
                getResources(), bitmap);
        bgImage.setImageBitmap(bitmap);
        Member member;
        String userId = CalroviaApplication.dataStore.getUserId();
        member = dataManager.getMemberDao().findMember(userId);
        String name = member.getName();
        // A null name, an empty name, or the literal text "null" is replaced by a fixed default
        // name.
        if(name == null || name.equals("") || name.equals("null")){
        	name = "示例用户";
        }
		nameText.setText(name);
		dateText.setText(dateStr);
        headImgUrl = member.getHeadimgurl();
        // The avatar URL is skipped when empty or the text "null". A cached bitmap is shown at
        // once; otherwise the callback is registered before the download starts, so the result
        // reaches PortraitLoadListener.
        if (!TextUtils.isEmpty(headImgUrl)
                && !headImgUrl.equalsIgnoreCase("null")) {
            Bitmap temp = BitmapCache.getInstance(this).get(
                    headImgUrl);
            if (temp != null) {
                avatarView.setImageBitmap(temp);
            } else {
                portraitLoadListener = new PortraitLoadListener();
                ImageDownloader.getInstance(this).addCallback(portraitLoadListener);
                ImageDownloader.getInstance(getApplication()).download(
                        headImgUrl, "download_portrait_pic");
            }

        }
        if (shareType == 2) {
            String userId1 = CalroviaApplication.dataStore.getUserId();
            String deviceId = dataManager.getBindingDao().findBinding(userId1)
                    .getId();
            if (deviceId != null) {
                deviceId.equals("");
            }
        }
    }
    /**
     * Shows the downloaded avatar, shrinking it first when it is over 1 MB, and caches it under
     * headImgUrl so a later visit finds it in BitmapCache.
     */
    class PortraitLoadListener implements ImageDownloader.ImageDownloadCallback {
        @Override
        public void onImageDownloaded(boolean success, String url, Bitmap bitmap) {
            if (success) {
                int imageSize;
                int maxLength = 1024 * 1024;
                if ((imageSize = bitmap.getByteCount()) > maxLength) {
                    // rate is the integer ratio of byte count to 1 MB, and each side is divided by
                    // it. E.g. 1000x1000 at 4 bytes per pixel is 4,000,000 bytes, so rate is 3,
                    // giving 333x333, about 443,556 bytes. Between 1 MB and 2 MB, rate is 1 and
                    // the size stays the same.
                    int rate = imageSize / maxLength;
                    Log.i("dev", "width: " + bitmap.getWidth() + " height:"
                            + bitmap.getHeight() + " scale: " + rate);
                    bitmap = Bitmap.createScaledBitmap(bitmap, bitmap
                            .getWidth()
                            / rate, bitmap.getHeight()
                            / rate, true);
                }
                avatarView.setImageBitmap(bitmap);
                BitmapCache.getInstance(ShareSSWActivity.this).put(headImgUrl,
                        bitmap);
            } else {
                // On failure only a short toast appears; the avatar keeps whatever it showed
                // before.
                Toast.makeText(ShareSSWActivity.this, " 获取图片失败 ", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Handles two API names, and acts only when RequestManager reads the result code as "200"; any
     * other response leaves the card unchanged.
     */
    @Override
    public void onResponse(String api, JSONObject response) {
        String code = RequestManager.getInstance().getResultCode(response);
        if (api.equals("personal/member_score_service/get_statistics")) {
            if (code.equals("200")) {
                Log.i("ShareSSWActivity", "sleepORstep击败response==" + response.toString());
                try {
                    JSONObject resRecordJson = response
                            .getJSONObject("resRecord");
                    if(!response.isNull("resRecord")){
                        // shareType 0 takes the step fields, and every other type takes the sleep
                        // fields.
                        if (shareType == 0) {
                            scoreStr = "今天走了" + resRecordJson.getInt("step") + ",";
                            winStr = "击败了全国" + resRecordJson.getString("pedomrter")
                                    + "的乐星人";
                        } else {
                            scoreStr = "昨晚睡了" + resRecordJson.getInt("sleepHours") + ",";
                            winStr = "击败了全国" + resRecordJson.getString("sleep")
                                    + "的乐星人";
                        }
                        scoreText.setText(scoreStr);
                        winText.setText(winStr);
                    }
                } catch (JSONException e) {
                    // A missing or mistyped field leaves the earlier text in place; the exception
                    // is only printed.
                    e.printStackTrace();
                }
            }
        } else if (api.equals("personal/query_service/weight_report_record_by_id")) {
            Log.i("ShareSSWActivity", "击败response==" + response.toString());
            if (code.equals("200")) {
                try {
                    JSONObject resRecordJson = response
                            .getJSONObject("weightReport");
                    String score = resRecordJson.getString("figureScore");
                    // Only the exact text "0.0" is shown as 0; any other score keeps the server's
                    // string as given.
                    if (!score.equals("0.0")) {
                        scoreStr = "体重得分" + score + ",";
                    } else {
                        scoreStr = "体重得分0,";
                    }
                    // The rank is clamped for display: e.g. 99.5 shows 98% and 0.05 shows 0.1%,
                    // while values from 0.1 to 98 go through formatValue.
                    double dou = resRecordJson.getDouble("totalRankPdf");
                    if (dou > 98) {
                        winStr = "击败了全国98%的乐星人";
                    } else if (dou < 0.1) {
                        winStr = "击败了全国0.1%的乐星人";
                    } else {
                        winStr = "击败了全国"
                                + BodyMetricsCalculator.formatValue(dou)
                                + "%的乐星人";
                    }
                    Log.e("ShareSSWActivity", "score==" + scoreStr);
                    Log.e("ShareSSWActivity", "win==" + winStr);
                    scoreText.setText(scoreStr);
                    winText.setText(winStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        // The card is captured on every tap before the button is identified, so the image reflects
        // the current text, name and avatar; a cancel tap builds it too.
        shareLayout.setDrawingCacheEnabled(true);
        shareBitmap = shareLayout.getDrawingCache();

        switch (view.getId()) {

            case R.id.share_ssw_wechat:
                // Both handled targets get the same text and image; they differ only in the code,
                // 100 or 200, passed to ShareHelper.share.
                ShareHelper.share(this, scoreStr + winStr, shareBitmap,
                        100);
                break;
            case R.id.share_ssw_wechatmonent:
                ShareHelper
                        .share(this, scoreStr + winStr, shareBitmap, 200);
                break;
            case R.id.share_iv_cancel:
                finish();
                break;
            case R.id.share_ssw_qq:
                break;
            case R.id.share_ssw_qzone:
                break;
            case R.id.share_ssw_weibo:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle save) {
        super.onCreate(save);
        // The layout is set before initViews, which looks up all its views in it.
        setContentView(R.layout.activity_share_ssw);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes both registrations so neither reaches this finished activity; removeCallback
        // gets null when no download was started.
        RequestManager.getInstance().removeResponseListener(this);
        ImageDownloader.getInstance(this).removeCallback(portraitLoadListener);
        // Any exception while deleting the file is ignored, so onDestroy always completes.
        if (imagePath != null) {
            try {
                File file = new File(imagePath);
                file.delete();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly and reports the key as handled, so the default back
        // handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
