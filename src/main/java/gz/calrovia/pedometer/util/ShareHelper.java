/*
 * Wraps a bitmap as a WeChat image message with a 120-pixel-wide thumbnail and sends it through
 * the Open SDK to a chat or to the moments. When WeChat is not installed it only shows a toast.
 */
package gz.calrovia.pedometer.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** Shares a card image to WeChat: scene 100 a chat, 200 the moments. */
public class ShareHelper {

	private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

	public static void share(Activity activity, String title, Bitmap bitmap, int scene) {
		IWXAPI api = WXAPIFactory.createWXAPI(activity, WECHAT_APP_ID, true);
		if (!api.isWXAppInstalled()) {
			Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
			return;
		}
		WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
		message.title = title;
		// Height keeps the aspect ratio by integer division, so 600×900 gives 120×180. The inner
		// max avoids dividing by a zero width, and the outer one avoids a zero height.
		Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 120, Math.max(1, 120 * bitmap.getHeight() / Math.max(1, bitmap.getWidth())), true);
		message.thumbData = BitmapUtils.toBytes(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The time stamp gives each request its own transaction id.
		req.transaction = "img" + System.currentTimeMillis();
		req.message = message;
		// Only scene 200 selects the timeline; every other value goes to a chat.
		req.scene = scene == 200 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}
}
