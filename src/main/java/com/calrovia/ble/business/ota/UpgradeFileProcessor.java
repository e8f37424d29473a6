/*
 * Turns firmware image files, either raw .bin or hex-encoded and decoded through HexInputStream,
 * into upgrade data on one background HandlerThread, so callers never block on file reads. Three
 * entry points post work to the same handler and so run one at a time, in order: the hex path
 * splits the image plus a 4-byte checksum into 20-byte packets, the LSA6 path returns the whole
 * buffer with a CRC32, and the OTA path parses a header table into A6BinInfo entries. Each result,
 * or the failing exception's class name, goes back through a listener or delegate callback on that
 * thread.
 */
package com.calrovia.ble.business.ota;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.calrovia.ble.business.log.BleDebugLogger;
import com.calrovia.ble.tools.DataFormatUtils;
import com.calrovia.ble.tools.PLogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UpgradeFileProcessor {

	/**
	 * Tag put in Message.arg1 by handleHexFile; handleMessage does work only when arg1 equals it.
	 */
	private final static int MSG_PROCESSOR_HEX_FILE = 1;
	private final static int MSG_PROCESSOR_BIN_FILE = MSG_PROCESSOR_HEX_FILE + 1;
	/**
	 * Replaced with a fresh list on each hex run, so each callback gets its own packet list.
	 */
	private List<byte[]> mImageList;
	private int mImageNumber;
	private Handler fileProcessor;
	private File mImageFile;
	private OnUpgradeFileProcessorListener mFileProcessorListener;
	private HandlerThread fileProcessorThread;

	private String deviceMac;

	public UpgradeFileProcessor(OnUpgradeFileProcessorListener onFileProcessorListener) {
		mFileProcessorListener = onFileProcessorListener;
		mImageList = new ArrayList<>();
		fileProcessorThread = new HandlerThread("UpgradeFileProcessor");
		fileProcessorThread.start();
		// The handler is bound to the worker thread's looper, so posted Runnables and sent
		// messages run there, one after another.
		fileProcessor = new HexFileProcessor(fileProcessorThread.getLooper());
	}

	@SuppressLint("NewApi")
	private class HexFileProcessor extends Handler {

		public HexFileProcessor(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == MSG_PROCESSOR_HEX_FILE) {
				File imageFile = (File) msg.obj;
				mImageList = new ArrayList<>();
				InputStream mInputStream = null;
				byte[] input = new byte[1024];
				int readLen = 0;
				int imageSize = 0;
				byte[] imageBuff = null;
				byte[] crcSums = null;
				String exceptionCls = null;
				try {
					if (imageFile.getName().endsWith(".bin")) {
						mInputStream = new FileInputStream(imageFile);
					} else {
						mInputStream = new HexInputStream(new FileInputStream(imageFile), 0x1000);
					}
					// The buffer is sized from available() and then filled in 1024-byte reads,
					// each copied at the running index.
					imageSize = mInputStream.available();
					imageBuff = new byte[imageSize];
					int index = 0;
					while ((readLen = mInputStream.read(input)) > 0) {
						System.arraycopy(input, 0, imageBuff, index, readLen);
						index += readLen;
					}
					crcSums = DataFormatUtils.get_crc16(imageBuff);
					// reported size includes the 4 appended checksum bytes
					imageSize += 4;
					byte[] newImageBuffer = new byte[imageSize];
					System.arraycopy(imageBuff, 0, newImageBuffer, 0, newImageBuffer.length - 4);
					System.arraycopy(crcSums, 0, newImageBuffer, newImageBuffer.length - 4, 4);
					// Split file into 20byte packets
					int indexRead = 0;
					// Full 20-byte packets are cut while more than 20 bytes remain, and the last
					// packet takes the rest, so it holds 1 to 20 bytes: 45 bytes gives packets at
					// 0 and 20 and a 5-byte last one, while 40 bytes gives two 20-byte packets.
					while (indexRead < (newImageBuffer.length - 20)) {
						byte[] pakcet = Arrays.copyOfRange(newImageBuffer, indexRead, indexRead + 20);
						mImageList.add(pakcet);
						indexRead += 20;
					}
					byte[] lastPakcet = Arrays.copyOfRange(newImageBuffer, indexRead, newImageBuffer.length);
					mImageList.add(lastPakcet);
					mImageNumber = mImageList.size();
				} catch ( Exception e ) {
					e.printStackTrace();
					Class cls = e.getClass();
					if (cls != null) {
						exceptionCls = cls.getName();
					}
					if (null != mFileProcessorListener) {
						// On failure the listener gets the size read so far, a null list, a zero
						// count and the exception class name.
						mFileProcessorListener.onFileProcessorResults(imageSize, null, 0, null, exceptionCls);
					}
					return;
				} finally {
					if (mInputStream != null) {
						try {
							mInputStream.close();
						} catch ( Exception ex ) {
							ex.printStackTrace();
						}
					}
				}
				if (null != mFileProcessorListener) {
					mFileProcessorListener.onFileProcessorResults(imageSize, mImageList, mImageNumber, crcSums, null);
				}
			}
		}
	}

	/**
	 * Runs on the worker thread and reports through the delegate instead of the listener: the
	 * whole image buffer and its CRC32 on success, or a null buffer, a zero CRC and the exception
	 * class name on failure.
	 */
	public void handleLsa6File(final File imgfile, final String deviceMac, final OnUpgradeFileProcessorDelegate delegate) {
		this.deviceMac = deviceMac;
		this.mImageFile = imgfile;
		fileProcessor.post(new Runnable() {
			InputStream mInputStream = null;
			int imageSize = 0;

			@Override
			public void run() {
				try {
					byte[] input = new byte[1024];
					int readLen = 0;
					if (imgfile.getName().endsWith(".bin")) {
						mInputStream = new FileInputStream(imgfile);
					} else {
						mInputStream = new HexInputStream(new FileInputStream(imgfile), 0x1000);
					}
					imageSize = mInputStream.available();
					byte[] imageBuff = new byte[imageSize];
					int index = 0;
					while ((readLen = mInputStream.read(input)) > 0) {
						System.arraycopy(input, 0, imageBuff, index, readLen);
						index += readLen;
					}
					int crcSums = DataFormatUtils.getTabCRC32(imageBuff);
					delegate.onFileProcessorResults(imageSize, imageBuff, crcSums, null);

				} catch ( Exception e ) {
					String exceptionCls = null;
					Class cls = e.getClass();
					if (cls != null) {
						exceptionCls = cls.getName();
					}
					delegate.onFileProcessorResults(imageSize, null, 0, exceptionCls);

				} finally {
					if (mInputStream != null) {
						try {
							mInputStream.close();
						} catch ( Exception ex ) {
							ex.printStackTrace();
						}
					}
				}

			}
		});

	}

	/**
	 * Reads binInfo.getSize() bytes starting at offset binInfo.getAddress() on the calling thread.
	 * Errors are only printed, and whatever array was allocated is still returned.
	 */
	public static byte[] makeA6filePackect(File file, A6BinInfo binInfo) {
		byte[] segPakcet = null;
		RandomAccessFile raf = null;
		try {
			segPakcet = new byte[binInfo.getSize()];
			raf = new RandomAccessFile(file, "r");
			raf.seek(binInfo.getAddress());
			raf.read(segPakcet);
		} catch ( Exception e ) {
			e.printStackTrace();
		} finally {
			if (null != raf) {
				try {
					raf.close();
				} catch ( Exception e ) {
					e.printStackTrace();
				}
			}
		}
		return segPakcet;
	}

	public void handleOtaFile(final File imgfile, final String deviceMac, final OnA6FileProcessorDelegate delegate) {
		this.deviceMac = deviceMac;
		this.mImageFile = imgfile;
		fileProcessor.post(new Runnable() {
			RandomAccessFile r = null;
			// The file starts with a 36-byte OTA header followed by one 32-byte descriptor per
			// bin.
			int otaHeadSize = 36;
			int binHeadSize = 32;
			int length = 0;

			@Override
			public void run() {
				try {
					byte[] otaHead = new byte[otaHeadSize];
					byte[] binInfoHead = new byte[binHeadSize];
					r = new RandomAccessFile(imgfile, "r");
					r.read(otaHead);

					A6UpgradHead upgradHead = new A6UpgradHead(otaHead);
					// The recorded header size covers the whole table: with 3 bins it is 36 + 32 *
					// 3 = 132.
					upgradHead.setSize(otaHeadSize + binHeadSize * upgradHead.getBinNum());
					for (int i = 0; i < upgradHead.getBinNum(); i++) {

						// Descriptor i is read at 36 + 32 * i, so with 3 bins at 36, 68 and 100.
						r.seek(otaHeadSize + binHeadSize * i);
						r.read(binInfoHead);
						A6BinInfo binInfo = new A6BinInfo(binInfoHead);
						PLogUtil.i("binInfo ==>" + binInfo.toString());

						upgradHead.addBinInfo(binInfo);
					}
					// Code 0 with an empty string means success, while the failure path passes a
					// null header, -1 and the exception class name.
					delegate.onFileProcessorResults(upgradHead, 0, "");

				} catch ( Exception e ) {
					e.printStackTrace();
					String exceptionCls = null;
					Class cls = e.getClass();
					if (cls != null) {
						exceptionCls = cls.getName();
					}
					delegate.onFileProcessorResults(null, -1, exceptionCls);

				} finally {
					if (null != r) {
						try {
							r.close();
						} catch ( IOException e ) {
							e.printStackTrace();
						}
					}
				}

			}
		});
	}

	public void handleHexFile(File hexfile, String deviceMac) {
		this.deviceMac = deviceMac;
		this.mImageFile = hexfile;
		Message msg = fileProcessor.obtainMessage();
		msg.arg1 = MSG_PROCESSOR_HEX_FILE;
		msg.obj = hexfile;
		fileProcessor.sendMessage(msg);
	}

	@SuppressLint("NewApi")
	public void clearHandlerMessage() {
		if (null != fileProcessorThread) {
			BleDebugLogger.printMessage(this, "clear up handler thread caching on file processer handler,now....", 3);
			// quitSafely still delivers messages already due and drops the later ones, so work
			// queued after this call never runs.
			fileProcessorThread.quitSafely();
		}
	}

}
