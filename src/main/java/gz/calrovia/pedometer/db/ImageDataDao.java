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
}
