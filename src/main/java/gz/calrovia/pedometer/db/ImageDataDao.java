package gz.calrovia.pedometer.db;

import gz.calrovia.pedometer.model.ImageData;

/** Downloaded images (avatars, device pictures), one per object id. */
public class ImageDataDao {

	private final RecordTable<ImageData> table;

	ImageDataDao(DataManager manager) {
		table = new RecordTable<ImageData>(manager, "image", ImageData.class);
	}

	public void save(ImageData image) {
		table.save(image.getObjId(), null, image, true);
	}

	public ImageData get(String objId) {
		return table.find(objId);
	}

	/** The picture kept for the url; null when none. */
	public android.graphics.Bitmap getBitmap(String url) {
		ImageData image = url == null ? null : get(url);
		if (image == null || image.getData() == null) {
			return null;
		}
		return android.graphics.BitmapFactory.decodeByteArray(image.getData(), 0, image.getData().length);
	}
}
