/*
 * Runs one HTTP download as an AsyncTask. onPreExecute reports the start, and doInBackground
 * streams the response into a file in StorageUtils' download directory, named from the url.
 * Percentages go back to the listener through onProgressUpdate and the final result through
 * onPostExecute. An exception, a non-200 response or a cancel ends with false, and an exception or
 * a cancel also deletes the partial file.
 */
package gz.calrovia.weidong.ui.activity.prescription.download;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import gz.calrovia.weidong.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one exercise file (execute(url)) into the download folder under
 * DownloadUtils.getFileName(url), reporting to the listener on the main thread.
 */
public class DownloadTask extends AsyncTask<String, Integer, Boolean> {

    private final Context context;
    private final DownloadListener listener;

    public DownloadTask(Context context, DownloadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        String url = urls.length > 0 ? urls[0] : null;
        String name = DownloadUtils.getFileName(url);
        // getFileName gives "" for a url with no slash, and a one-character name is just "/", so
        // both stop here before any connection is made.
        if (TextUtils.isEmpty(url) || name.length() < 2) {
            return false;
        }
        File target = new File(StorageUtils.getDownloadDir() + name);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // -1 when the server sends no length; progress is then not reported at all.
            long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                long received = 0;
                int n;
                while ((n = in.read(buffer)) > 0) {
                    // Checked per chunk, so cancelDownload stops the loop within one buffer read
                    // and the half-written file is removed.
                    if (isCancelled()) {
                        out.close();
                        target.delete();
                        return false;
                    }
                    out.write(buffer, 0, n);
                    received += n;
                    if (total > 0) {
                        // E.g. 4096 of 16384 bytes gives 25.
                        publishProgress((int) (received * 100 / total));
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            return true;
        } catch (Exception e) {
            // Covers failures from opening the connection or the streams; the connection is
            // disconnected in the finally below whenever one was opened.
            target.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        listener.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        listener.onFinish(success);
    }

    public void cancelDownload() {
        cancel(true);
    }
}
