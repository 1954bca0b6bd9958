package app.ble;


import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FrameCodec {
	public static final int HEADER_LENGTH = 3;
	public static final int LENGTH_BYTE_SIZE = 1;
	public static final int MAX_FRAME_LENGTH = 517;
	public static final int MIN_FRAME_LENGTH = 23;
	private static final Logger logger = LoggerFactory.getLogger(FrameCodec.class);
	private int chunkSize;
	private int maxLength;

	public FrameCodec() {
		setMaxLength(MIN_FRAME_LENGTH);
	}

	private List<byte[]> splitIntoChunks(byte[] message, int chunkSize) {
		List<byte[]> chunks = new ArrayList<>();
		ByteArrayInputStream input = new ByteArrayInputStream(message);
		while (input.available() > 0) {
			int readNext = Math.min(chunkSize, input.available());
			byte[] chunk = new byte[readNext];
			if (input.read(chunk, 0, chunk.length) != chunk.length) {
				throw new IllegalStateException(StringResolver.resolve("", '\u00e3', '\u0003'));
			}
			chunks.add(chunk);
		}
		return chunks;
	}

	private static byte[] prependByte(byte[] source, byte toPrepend) {
		if (source == null) {
			return new byte[]{toPrepend};
		}
		byte[] copy = new byte[source.length + 1];
		for (int i = 0; i < source.length; i++) {
			copy[i + 1] = source[i];
		}
		copy[0] = toPrepend;
		return copy;
	}

	public int getMaxLength() {
		return this.maxLength;
	}

	public List<ApduFrame> encodeMessage(byte[] message) {
		List<ApduFrame> frames = new ArrayList<>();
		List<byte[]> messageParts = splitIntoChunks(message, this.chunkSize);
		int chunksCount = messageParts.size();
		if (chunksCount == 1) {
			frames.add(new ApduFrame(ApduFrame.FrameType.SINGLE, 0, message));
		} else {
			for (int i = 0; i < chunksCount; i++) {
				ApduFrame frame;
				if (i == 0) {
					frame = new ApduFrame(ApduFrame.FrameType.FIRST, chunksCount - 1, messageParts.get(i));
				} else if (i != chunksCount - 1) {
					frame = new ApduFrame(ApduFrame.FrameType.MIDDLE, (chunksCount - 1) - i, messageParts.get(i));
				} else {
					frame = new ApduFrame(ApduFrame.FrameType.LAST, 0, messageParts.get(i));
				}
				frames.add(frame);
			}
		}
		return frames;
	}

	public List<ApduFrame> encodeCommand(ApduCommand command) {
		if (command.getPayload() != null && command.getPayload().length > this.chunkSize) {
			throw new IllegalArgumentException(new StringBuilder(StringResolver.resolve("", '\u000f', '\u0000')).append(this.chunkSize).append(StringResolver.resolveShifted("", 'r', '\u00b3', '\u0003')).append(command.getPayload().length).toString());
		}
		List<ApduFrame> frames = Collections.singletonList(new ApduFrame(ApduFrame.FrameType.COMMAND, 1, prependByte(command.getPayload(), command.getOpcode())));
		return frames;
	}

	public void setMaxLength(int maxLength) {
		if (maxLength < 23 || maxLength > MAX_FRAME_LENGTH) {
			throw new IllegalArgumentException(StringResolver.resolve("", '\u00ac', '\u0001') + maxLength);
		}
		// One byte of each chunk is reserved for the frame header
		this.maxLength = maxLength - 3;
		this.chunkSize = this.maxLength - 1;
	}

	public ApduFrame decodeFrame(byte[] frame) {
		if (frame.length > this.maxLength) {
			throw new IllegalArgumentException(new StringBuilder(StringResolver.resolve("", '.', '\u0003')).append(this.maxLength).append(StringResolver.resolveShifted("", 'J', '\u00c5', '\u0003')).append(frame.length).toString());
		}
		return new ApduFrame(ApduFrame.FrameType.fromHeader(frame[0]), (byte) (frame[0] & 0x1f), frame.length > 1 ? Arrays.copyOfRange(frame, 1, frame.length) : new byte[0]);
	}
}
