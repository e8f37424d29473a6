package gz.calrovia.weidong.logic.file.protocol;

import com.calrovia.businesslogic.base.protocol.LSUploadFileRequest;

public class FileUploadRequest extends LSUploadFileRequest {

    private static final String PARAM_FILE_PATH = "file";

    public FileUploadRequest(String filePath) {
        super();
        // Sends the file in the "file" field under its own name; the answer is a FileUploadResponse.
        this.setmMethod(1);
        addFileValue(filePath, "image/png", PARAM_FILE_PATH, new java.io.File(filePath).getName());
    }

}
