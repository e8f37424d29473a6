/*
 * Upload request that gathers file descriptors (path, MIME type, form key and file name) in a list
 * and reports a fixed upload content type. addFileValue adds an entry only for a path that exists
 * on disk at call time.
 */
package com.calrovia.commonlogic.protocolmanager.request;

import com.calrovia.commonlogic.protocolmanager.ProtocolRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 类的用途 upload file
 */
public class UploadFileRequest extends ProtocolRequest
{
    /**
     * setFileDatas replaces this list with the caller's list, so later addFileValue calls append
     * to that same list.
     */
    private List<FileData> mFileDatas = new ArrayList<FileData>();

    public List<FileData> getFileDatas()
    {
        return mFileDatas;
    }

    public UploadFileRequest setFileDatas(List<FileData> mFileDatas)
    {
        this.mFileDatas = mFileDatas;
        return this;
    }

    @Override
    protected String requestName()
    {
        // Yields the runtime simple class name, so a subclass reports its own name.
        return this.getClass().getSimpleName();
    }

    public UploadFileRequest()
    {
        mContentType = "content_type_upload_file";
    }

    public void addFileValue(String filePath, String mimeType, String formKey, String fileName)
    {
        File file = new File(filePath);
        // A missing file is dropped silently, with no error and no entry.
        if (!file.exists())
        {
            return;
        }
        FileData fileData = new FileData();

        fileData.filePath = filePath;
        fileData.mimeType = mimeType;
        fileData.formKey = formKey;
        fileData.fileName = fileName;
        mFileDatas.add(fileData);
    }

    public class FileData
    {
        public String filePath = null;
        public String formKey = null;
        public String fileName = null;
        public String mimeType = null;

    }

    @Override
    public String getContentType()
    {
        // Returns the literal whether or not mContentType has been changed.
        return "content_type_upload_file";
    }
}
