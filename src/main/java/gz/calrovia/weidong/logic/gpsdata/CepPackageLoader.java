package gz.calrovia.weidong.logic.gpsdata;

import com.calrovia.foundation.storage.SharedPrefs;

import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.file.manager.DownloadCallback;
import gz.calrovia.weidong.utils.LogFileUtils;

import java.io.File;

/**
 * cep package loader
 */
public class CepPackageLoader {

	/**
	 * load cep pack from file manager.
	 * <p/>
	 * 1、if the file exists and was fetched less than 3 days ago, then use it at once;<br/>
	 * 2、otherwise download it in the file manager;
	 * 
	 * @param callback
	 *            asyncallback
	 */
	public static void loadCepPackage(int type, DownloadCallback callback) {
		// The cached package is reused for up to three days after the last recorded download;
		// otherwise it is fetched again.
		File cepPacFile = new File(LogFileUtils.getCacheFilePath("cep_pak.bin"));
		long utc = System.currentTimeMillis();
		if (cepPacFile.exists()) {
			long lastUtc = SharedPrefs.getInstance().getLong("gps_spec",
					"utc", 0);
			// Whole days since the last recorded download, rounded down; e.g. 71 hours gives 2. A
			// missing timestamp reads as 0, which gives a very large day count.
			int days = (int) ((utc - lastUtc) / (24 * 3600 * 1000));
			if (days >= 3) {
				cepPacFile.delete();
				LogicServices.getInstance().getFileManager()
						.downloadFile("https://files.example/cep_pak.bin", cepPacFile.getAbsolutePath(),
								callback);
				SharedPrefs.getInstance().putLong("gps_spec", "utc", utc);
			} else {
				// The callback runs at once on the caller's thread, with the cached path.
				callback.onSuccess(cepPacFile.getAbsolutePath());
			}
		} else {
			LogicServices.getInstance().getFileManager()
					.downloadFile("https://files.example/cep_pak.bin", cepPacFile.getAbsolutePath(),
							callback);
			SharedPrefs.getInstance().putLong("gps_spec", "utc", utc);
		}

	}
}
