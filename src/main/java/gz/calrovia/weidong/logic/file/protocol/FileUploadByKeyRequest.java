/*
 * Upload request that attaches the file at filePath under the form field "file", using the
 * caller's fileName and the type image/png.
 */
package gz.calrovia.weidong.logic.file.protocol;

import com.calrovia.businesslogic.base.protocol.LSUploadFileRequest;

public class FileUploadByKeyRequest extends LSUploadFileRequest {

    private static final String PARAM_FILE_PATH = "file";

    public FileUploadByKeyRequest(String filePath, String fileName) {
        super();
        this.setmMethod(1);
        addFileValue(filePath, PARAM_FILE_PATH, fileName, "image/png");
    }

}
