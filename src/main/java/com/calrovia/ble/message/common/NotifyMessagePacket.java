/*
 * Reads a request's message id and the title and content lengths it allows, then builds the reply.
 * The title and content are cut to those lengths and split into blocks of at most 226 bytes. Each
 * block gets a header with the id, block count and sequence number, plus a sum, and is wrapped as
 * a frame. parse runs in the constructor, so the lengths are fixed before getContentFrame is
 * called.
 */
package com.calrovia.ble.message.common;

import com.calrovia.ble.bean.constant.MessageType;
import com.calrovia.ble.tools.DataFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class NotifyMessagePacket {
	/**
	 * Read from bytes 4 to 7; stays 0 when the request is null or shorter than 8 bytes.
	 */
	private int messageId;
	/**
	 * -1 means no title was requested, so none is sent; contentLenght works the same way.
	 */
	private int titleLenght = -1;
	private int contentLenght = -1;

	public NotifyMessagePacket(byte[] data) {
		parse(data);

	}

	private void parse(byte[] data) {
		if (data == null || data.length < 8) {
			return;
		}
		byte[] temp = new byte[4];
		System.arraycopy(data, 4, temp, 0, temp.length);
		messageId = DataFormatUtils.toInt(temp);
		// The last two bytes are kept out of the field scan, so a 10-byte request yields no
		// fields.
		int surplus = data.length - 8 - 2;
		if (surplus > 0) {
			byte[] last = new byte[surplus];
			System.arraycopy(data, 8, last, 0, last.length);
			int i = 0;
			// Each field is a type byte and a two-byte length with no value bytes after it; an
			// incomplete field or an unknown type ends the scan.
			while (i < last.length) {
				byte type = last[i];
				byte[] lenghtByte = new byte[2];
				if (i + 1 + lenghtByte.length > last.length) {
					break;
				}
				System.arraycopy(last, i + 1, lenghtByte, 0, lenghtByte.length);
				int lenght = DataFormatUtils.toShort(lenghtByte);
				i += 1 + lenghtByte.length;
				switch (type) {
				case 2:
					titleLenght = lenght;
					break;
				case 3:
					contentLenght = lenght;
					break;
				default:
					i = last.length;
					break;
				}

			}
		}
	}

	/**
	 * With neither length requested no blocks are built, and the array is empty.
	 */
	public byte[][] getContentFrame(NotifyMessage make) {
		List<byte[]> list = getContent(make);
		byte[][] frame = new byte[list.size()][];
		for (int i = 0; i < list.size(); i++) {
			byte[] temp = list.get(i);
			byte[] packet = NotiyMessageUtils.getFrame(temp);
			frame[i] = packet;
		}
		return frame;
	}

	private List<byte[]> getContent(NotifyMessage make) {
		String content = make.getAppMsg().getContent();
		String title = make.getAppMsg().getTitle();
		// WeChat content is trimmed and the name taken from the title is removed before cutting.
		if (make.getAppMsg().getType() == MessageType.WECHAT) {
			String temp = NotiyMessageUtils.trimWechat(content);
			content = NotiyMessageUtils.getWechatContentForRemoveName(temp, title);

		}
		byte[] content_byte = null;
		byte[] title_byte = null;
		if(titleLenght!=-1) {
			String new_title = DataFormatUtils.subString(title, titleLenght);
			// getBytes uses the platform default charset; an empty result becomes one space so the
			// field is still sent.
			title_byte = new_title.getBytes();
			if (title_byte == null || title_byte.length == 0) {
				title_byte = " ".getBytes();
			}
		}
		if(contentLenght!=-1) {
			String new_content = DataFormatUtils.subString(content, contentLenght);
			content_byte = new_content.getBytes();
			if (content_byte == null || content_byte.length == 0) {
				content_byte = " ".getBytes();
			}
		}
		
		List<byte[]> listData = new ArrayList<byte[]>();
		int maxLenght = 226;
		int index = 0;
	    //如果标题太长需要分开
		//检查截取的数据
		index=getBlocks((byte) 2,title_byte,maxLenght, listData, index);
		index=getBlocks((byte) 3,content_byte,maxLenght, listData, index);
		// A nonzero index means the last block is partly filled, so it is cut to its used length;
		// a full block returns 226 and is copied unchanged.
		if(index !=0) {
			byte[] data = new byte[index];
			System.arraycopy(listData.get(listData.size()-1), 0, data, 0, data.length);
			listData.set(listData.size()-1, data);
			data = listData.get(listData.size()-1);
		}
		
		//添加协议头
		List<byte[]> FrameData = new ArrayList<byte[]>();
		byte[] id_byte = DataFormatUtils.to4Bytes(make.getId());
		// Only the low 8 bits of the block count are kept; sequence numbers below start at 1.
		byte Count = (byte) (listData.size() & 0xFF);
		for (int i = 0; i < listData.size(); i++) {
			byte[] temp = listData.get(i);
			// Layout: 0xc1, 0x04, the id bytes, count, sequence, block data, then trailing bytes
			// for the sum.
			byte[] packet = new byte[2+7+2+temp.length];
			packet[0] = (byte) 0xc1;
			packet[1] = 0x04;
			System.arraycopy(id_byte, 0, packet, 2, id_byte.length);
			int len=2+id_byte.length;
			packet[len]=Count;
			packet[len+1]=((byte)((i+1) & 0xFF));
			len+=2;
			System.arraycopy(temp, 0, packet, len, temp.length);
			
			short sum = (short) NotiyMessageUtils.sum(packet);
			byte[] sum_byte = DataFormatUtils.to4Bytes(sum);
			System.arraycopy(sum_byte, 0, packet, len+temp.length, sum_byte.length);
			FrameData.add(packet);

		}

		return FrameData;
	}

	/**
	 * Writes attr, the field's full length, then as much data as fits. A nonzero index continues
	 * the last block when attr and length still fit in it, so the content can share the title's
	 * block. Leftover data resets index,
	 * which opens a new block that repeats attr and length. Returns the used length of the last
	 * block.
	 */
	private int getBlocks(byte attr,byte[] content,int maxLenght, List<byte[]> listData,int index) {
		if(content!=null) {
			int i = 0;
			byte[] lenght_byte = DataFormatUtils.to4Bytes((short)content.length);
			byte[] temp = null;
			for (; i < content.length; ) {
				// Only attr and the length must fit to continue; the data takes whatever room
				// remains.
				if(index !=0 && index + 1 + lenght_byte.length <= maxLenght) {
					// continue filling the block that is already in the list
					temp = listData.get(listData.size()-1);
				}else {
					index = 0;
					temp = new byte[maxLenght];
					listData.add(temp);
				}
				temp[index] = attr;
				index++;
				System.arraycopy(lenght_byte, 0, temp, index, lenght_byte.length);
				index +=lenght_byte.length;
				int remiander =maxLenght- index;
	
				int min =Math.min(remiander,content.length-i);
				System.arraycopy(content, i, temp, index, min);
				index +=min;
				i +=min;
				// Leftover data means the block is full; resetting index makes the next pass open
				// a new block.
				if (i < content.length) {
					index = 0;
				}
			}
		}
		// A null content writes nothing and returns index unchanged, so with no title the content
		// starts a fresh block.
		return index;
	}

	public int getMessageId() {
		return messageId;
	}
	@Override
	public String toString() {
		return "AncsGetContentData [messageId=" + messageId + ", titleLenght=" + titleLenght + ", contentLenght="
				+ contentLenght + "]";

	}
}
