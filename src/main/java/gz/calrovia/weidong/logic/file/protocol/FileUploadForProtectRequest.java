/*
 * Upload request that attaches the file at filePath as field "file", also named "file" with type
 * image/png, and adds catalogStr under "catalog".
 */
package gz.calrovia.weidong.logic.file.protocol;

import com.calrovia.businesslogic.base.protocol.LSUploadFileRequest;

public class FileUploadForProtectRequest extends LSUploadFileRequest {

    private static final String PARAM_FILE_PATH = "file";

    public FileUploadForProtectRequest(String filePath, String catalogStr) {
        super();
        this.setmMethod(1);
        addFileValue(filePath, PARAM_FILE_PATH, "file", "image/png");
        addCommonParam(catalogStr, "catalog");
    }
}
