/*
 * Builds a multipart/form-data POST for Volley, sending the text params given to the constructor
 * and the files queued through addItemData in one byte body. getBody writes each param as a part,
 * then each file as a part holding its whole contents read from disk, then the closing boundary.
 * Files must be queued before Volley asks for the body, because mItemForm is read only at that
 * point. The response bytes are decoded as UTF-8 and passed to the listener together with this
 * request.
 */
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calrovia.common.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *Volley文件上传请求处理
 */
public class VolleyUploadFileRequest extends Request<String> {

    private static String TAG = "UploadFileRequest";

    /** The Constant BOUNDARY. */
	private static final String BOUNDARY = "---------------------------0xKhTmLbOuNdArY";
	
	/** The Constant ENTRY_BOUNDARY. */
	private static final String ENTRY_BOUNDARY = "-----------------------------0xKhTmLbOuNdArY";
	
	/** The Constant END_BOUNDARY. */
	private static final String END_BOUNDARY = "-----------------------------0xKhTmLbOuNdArY--\r\n";
	
	/**
	 * Files queued by addItemData, written to the body in the order they were added.
	 */
	private List<RequestFileData> mItemForm = new ArrayList<>();

	private Response.Listener<String> mListener;
	/**
	 * May be null, in which case getBody writes no text parts.
	 */
	private Map<String, String> mParams;

	public VolleyUploadFileRequest(String url, Map<String, String> params,
			Response.ErrorListener errorListener, Response.Listener<String> listener) {
		super(Method.POST, url, errorListener);
		mParams = params;
		this.mListener = listener;
	}
	
	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // Always decodes as UTF-8 and ignores any charset in the response headers, while the
            // cache entry still comes from those headers.
            return Response.success(new String(response.data, "utf-8"), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new VolleyError());
        }
	}
	
	@Override
    protected void deliverResponse(String response) {
        // Passes this request along with the text, so one listener can tell which request
        // answered.
        mListener.onResponse(this,response);
    }

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return mParams;
	}

	@Override
	public String getBodyContentType() {
		// In multipart syntax a delimiter line is two dashes followed by the boundary given here,
		// so ENTRY_BOUNDARY and END_BOUNDARY in getBody have to match it.
		return "multipart/form-data; boundary=" + BOUNDARY;
	}


    @Override
    public byte[] getBody() throws AuthFailureError {

        // With no files queued the body is null, so the params are not sent in the body either.
        if (mItemForm == null || mItemForm.size() == 0) {
            return null;
        }

        int size = mItemForm.size();
        int itemIndex = 0;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        DataOutputStream dos = new DataOutputStream(byteArrayOutputStream);

        try {
            if (mParams != null) {
                for (Map.Entry<String, String> entry : mParams.entrySet()) {
                    StringBuffer pb = new StringBuffer();
                    // Example: the entry name=Tom becomes the delimiter, CRLF,
                    // Content-Disposition: form-data;name="name", a blank line, Tom, then CRLF.
                    pb.append(ENTRY_BOUNDARY).append("\r\n")
                            .append("Content-Disposition: form-data;name=\"").append(entry.getKey())
                            .append("\"\r\n\r\n").append(entry.getValue()).append("\r\n");
                    dos.write(pb.toString().getBytes(getParamsEncoding()));
                }
            }
            // Each file part is a header block, then the raw file bytes, then a CRLF that ends the
            // part before the next delimiter.
            while (itemIndex < size) {

                RequestFileData requestParam = mItemForm.get(itemIndex);

                StringBuffer sb = new StringBuffer();
                //请求协议规则
                //Content-Disposition: form-data;name="key";filename="filename"\r\n
                //Content-Type:file contenttype\r\n\r\n
                sb.append(ENTRY_BOUNDARY).append("\r\n")
                        .append("Content-Disposition: form-data;")
                        .append("name=\"").append(requestParam.key).append("\";filename=\"" + requestParam.filename)
                        .append("\"\r\nContent-Type:").append(requestParam.contentType)
                        .append("\r\n\r\n");

                dos.write(sb.toString().getBytes(getParamsEncoding()));
                // Reads the whole file into memory, so the body holds every file at once.
                dos.write(readByteFromPath(requestParam.fullfilepath));
                dos.write("\r\n".getBytes(getParamsEncoding()));

                itemIndex++;
            }

            // The closing delimiter, with its trailing dashes, must come after every part.
            dos.write(END_BOUNDARY.getBytes(getParamsEncoding()));
        } catch (IOException e) {
            e.printStackTrace();
        }

        Logger.e("zgy", "=======getBody=======" + byteArrayOutputStream.toString());
        return byteArrayOutputStream.toByteArray();

    }

	/**
	 * Returns the file's bytes, or null after logging a warning when the path is a directory or
	 * unreadable, or when opening or reading fails.
	 */
	private byte[] readByteFromPath(String filePath) {

		FileInputStream fis = null;
		File file = new File(filePath);
		if (filePath != null && !file.isDirectory()) {

			if (file.canRead()) {

				try {
					fis = new FileInputStream(file);
					// The buffer is sized from available(), which for a regular file opened here
					// is the number of bytes not yet read.
					byte[] fileContent = new byte[fis.available()];
					fis.read(fileContent);
					fis.close();
					return fileContent;
				} catch (FileNotFoundException e) {
					Logger.exception(TAG,"FileNotFoundException",e);
					return null;
				} catch (IOException e) {
					Logger.exception(TAG,"IOException",e);
					return null;
				} finally {
					// On the success path this closes the stream a second time, which has no
					// effect on a FileInputStream.
					if (fis != null) {
						try {
							fis.close();
						} catch (IOException e) {
							Logger.exception(TAG,"IOException",e);
						}
					}
				}
			} else {

				Logger.warn(TAG, String.format("readByteFromPath the file can not read:%s", filePath));
			}
		} else {

			Logger.warn(TAG, String.format("readByteFromPath the file path empty/is directory/not exist:%s", filePath));
		}

		return null;
	}
	
	/**
	 * Adds the item data.
	 *
	 * @param fullFilePath the full file path
	 * @param fileName the file name
	 * @param contentType the content type
	 * @param key the key
	 */
	public void addItemData(String fullFilePath, String fileName,
							String contentType, String key) {
		// key becomes the form field name and fileName the filename attribute of the part, while
		// fullFilePath is read only when getBody runs.
		RequestFileData requestParam = new RequestFileData();
		requestParam.fullfilepath = fullFilePath;
		requestParam.filename = fileName;
		requestParam.contentType = contentType;
		requestParam.key = key;

		mItemForm.add(requestParam);

	}

	/**
	 * The Class RequestFileData.
	 */
	public class RequestFileData {

		/** The fullfilepath. */
		public String fullfilepath = null;

		/** The filename. */
		public String filename = null;

		/** The content type. */
		public String contentType = null;

		/** The key. */
		public String key = null;
	}

}
