/*
 * Decodes the whole HEX text in the constructor into one byte array and then serves that array
 * from a read position. The source stream is closed once decoding ends, even if it fails.
 */
package com.calrovia.ble.business.ota;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads an Intel HEX firmware file as the binary image it describes (data records only).
 */
public class HexInputStream extends InputStream {

    private final byte[] image;
    private int position;

    public HexInputStream(InputStream in, int bufferSize) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(bufferSize);
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "US-ASCII"), bufferSize);
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // A line shorter than 11 characters cannot hold the colon, length, address, type
                // and checksum, so blank or foreign lines are skipped.
                if (line.length() < 11 || line.charAt(0) != ':') {
                    continue;
                }
                // The address field is not read; data bytes are appended in the order of the file.
                int length = Integer.parseInt(line.substring(1, 3), 16);
                int type = Integer.parseInt(line.substring(7, 9), 16);
                // Type 1 is the end-of-file record, so no lines after it are read; any other
                // non-data type is skipped.
                if (type == 0x01) {
                    break;
                }
                if (type != 0x00) {
                    continue;
                }
                for (int i = 0; i < length; i++) {
                    // Byte i sits at characters 9+2i and 10+2i; for a length of 16, the last pair
                    // is at 39 and 40.
                    out.write(Integer.parseInt(line.substring(9 + i * 2, 11 + i * 2), 16));
                }
            }
        } finally {
            reader.close();
        }
        image = out.toByteArray();
    }

    @Override
    public int available() {
        return image.length - position;
    }

    @Override
    public int read() {
        // Masking gives 0 to 255, so a byte never reads as negative, and -1 marks the end.
        return position < image.length ? image[position++] & 0xFF : -1;
    }

    @Override
    public int read(byte[] buffer) {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        if (position >= image.length) {
            return -1;
        }
        int count = Math.min(length, image.length - position);
        System.arraycopy(image, position, buffer, offset, count);
        position += count;
        return count;
    }
}
