/*
 * Shows in an `ImageView` the bitmap decoded from the path in
 * `TestWebViewCaptureActivity.SAVE_PATH`, decoding synchronously on the main thread in `onCreate`.
 */
package gz.calrovia.test.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import gz.calrovia.weidong.R;

public class TestImageActivity extends Activity{
	private ImageView imageView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_image);
		bindViews();
		loadImage();
	}
	
	
	private void bindViews(){
		imageView = (ImageView)findViewById(R.id.iv1);
	}
	
	private void loadImage(){
		// `decodeFile` returns null for a missing or undecodable file, and `setImageBitmap(null)`
		// then leaves the view empty.
		Bitmap bitmap = BitmapFactory.decodeFile(TestWebViewCaptureActivity.SAVE_PATH);
		imageView.setImageBitmap(bitmap);
	}
	
}
