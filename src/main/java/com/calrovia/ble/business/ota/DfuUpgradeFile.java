/*
 * Loads a whole upgrade file into memory once, in the constructor, and then hands it out as a
 * header slice and as fixed-size frames for sending. getFileHead copies the leading header bytes.
 * The getFileData overloads cut the region that starts at startPosition and is size bytes long
 * into frames of dataFrameLenght bytes, starting at the current offset. The batch overload wraps
 * its frames in a DataBlock queue that callers drain frame by frame. getCrc32 and getProgress work
 * on the same offsets into the in-memory byte array.
 */
package com.calrovia.ble.business.ota;

import com.calrovia.ble.tools.DataFormatUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * dfu升级文件操作类
 */

public class DfuUpgradeFile {
    private File upgradFile;
    private byte[] data;
    /**
     * Every method reads the header length from this field, and getFileHead returns exactly this
     * many bytes.
     */
    private int fileHeadLenght = FILE_HEAD_LENGTH_DEFAULT;
    private int dataFrameLenght = DATA_FRAME_LENGTH_DEFAULT;
    private static final int FILE_HEAD_LENGTH_DEFAULT = 120;
    private static final int DATA_FRAME_LENGTH_DEFAULT = 20;

    public DfuUpgradeFile(File file) {
        this(file, FILE_HEAD_LENGTH_DEFAULT, DATA_FRAME_LENGTH_DEFAULT);
    }

    public DfuUpgradeFile(File file, int fileHeadLenght) {
        this(file, fileHeadLenght, DATA_FRAME_LENGTH_DEFAULT);
    }

    public DfuUpgradeFile(File upgrdfile, int fileHeadLenght, int dataFrameLenght) {
        upgradFile = upgrdfile;
        this.fileHeadLenght = fileHeadLenght;
        this.dataFrameLenght = dataFrameLenght;
        // The file is read once here. Every later call slices this array, and data stays null if
        // the file could not be opened.
        data = readData(upgrdfile);
    }


    /**
     * 读取升级文件文件头
     *
     * @return
     */
    public byte[] getFileHead() {
        byte[] head = new byte[fileHeadLenght];
        // The head is always fileHeadLenght long. It stays zero-filled when there is no data or
        // the data is no longer than the header.
        if (data != null && fileHeadLenght < data.length) {
            System.arraycopy(data, 0, head, 0, head.length);
        }
        return head;
    }

    /**
     * Returns at most dataLenght frames from offset. For example, with startPosition 120, size 50,
     * offset 120, frames of 20 and dataLenght 4, the frames carry 20, 20 and 10 bytes. The short
     * third frame sets fileEnd and readSize becomes 50.
     */
    public DataBlock getFileData(int startPosition, int offset, int size, int dataLenght) {
        // An offset at or past the region end, an offset of -1 or a zero size all give an empty
        // block already flagged as file end.
        if (offset - startPosition >= size || offset == -1 || size == 0)
            return new DataBlock(true);//精确读取到文件末尾
        List<byte[]> datas = new ArrayList<>();
        boolean fileend = false;
        int readSize = 0;
        // When there is no data, or only a header, the result is an empty block with readSize 0
        // and fileEnd false.
        if (data != null && fileHeadLenght < data.length) {
            for (int i = 0; i < dataLenght; i++) {
                byte[] datas_block = new byte[dataFrameLenght];
                // The frame takes at most the bytes left in the region. The rest of a short frame
                // stays zero padding.
                int readSizeMin = Math.min(datas_block.length, startPosition + size - offset - readSize);
                System.arraycopy(data, offset + readSize, datas_block, 0, readSizeMin);
                readSize += readSizeMin;
                datas.add(datas_block);
                // This also ends the batch when the region ends exactly on a frame boundary.
                if (readSizeMin < datas_block.length || offset + readSize == startPosition + size) {
                    fileend = true;
                    break;
                }
            }
        }
        DataBlock b = new DataBlock(datas, readSize);
        b.setFileEnd(fileend);
        return b;
    }

    /**
     * Unlike the batch overload, this one keeps cutting frames until it hits a frame shorter than
     * dataFrameLenght. It returns null when offset is already past the region.
     */
    public List<byte[]> getFileData(int startPosition, int offset, int size) {
        if (offset - startPosition >= size) return null;
        List<byte[]> datas = new ArrayList<>();
        int readSize = 0;
        if (data != null && fileHeadLenght < data.length) {
            int readSizeMin;
            do {
                byte[] datas_block = new byte[dataFrameLenght];

                readSizeMin = Math.min(datas_block.length, startPosition + size - offset - readSize);
                System.out.println("readSizeMin:" + readSizeMin + "--offset:" + offset + "--readOffset:" + readSize);
                System.arraycopy(data, offset + readSize, datas_block, 0, readSizeMin);
                readSize += readSizeMin;
                datas.add(datas_block);
            }
            while (readSizeMin >= dataFrameLenght);
        }
        return datas;
    }


    /**
     * Copies length bytes from offset and passes them to DataFormatUtils.get_crc32. A range
     * outside data makes arraycopy throw.
     */
    public byte[] getCrc32(int offset, int length) {
        byte[] data_block = new byte[length];
        System.arraycopy(data, offset, data_block, 0, length);
        return DataFormatUtils.get_crc32(data_block);
    }

    private byte[] readData(File file) {
        byte[] data = null;
        FileInputStream input = null;
        try {
            input = new FileInputStream(file);
            // The file length is taken as the file size.
            data = new byte[(int) file.length()];
            int readTotal = 0;
            int n;
            // A single read may return fewer bytes than asked for, so the loop keeps reading until
            // the array is full or the stream ends.
            while (readTotal < data.length && (n = input.read(data, readTotal, data.length - readTotal)) > 0) {
                readTotal += n;
            }
        } catch (Exception e) {
            // Errors are only printed, so a failed read can leave data null or partly filled.
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }


    /**
     * This is the fraction of the region already passed. For example, startPosition 120, offset
     * 145 and size 50 give 0.5.
     */
    public float getProgress(int startPosition, int offset, int size) {
        return (float) (offset - startPosition) / (float) size;
    }

    /**
     * This is an inner class, so it needs an enclosing DfuUpgradeFile instance to be created.
     */
    public class DataBlock {
        public Queue<byte[]> frames;
        /**
         * This counts the real bytes copied, not the zero padding in the last frame.
         */
        public int dataLenght;
        private boolean fileEnd = false;

        public DataBlock(List<byte[]> data, int dataLenght) {
            frames = new LinkedList<>(data);
            this.dataLenght = dataLenght;
        }

        public DataBlock(boolean fileEnd) {
            frames = new LinkedList<>();
            this.fileEnd = fileEnd;
        }

        public byte[] getNextFrame() {
            // Returns null once the queue is empty.
            return frames.poll();
        }

        public boolean isBlockEnd() {
            return frames.isEmpty();
        }

        public boolean isFileEnd() {
            return fileEnd;
        }

        public void setFileEnd(boolean fileEnd) {
            this.fileEnd = fileEnd;
        }
    }

}
