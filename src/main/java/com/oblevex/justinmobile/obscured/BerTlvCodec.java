/*
 * Encodes lists of AuditEntry records into BER-TLV bytes and decodes such bytes back into entries.
 * Each entry is written as identifier, length and value in that order. The identifier carries the
 * class in bits 7-6, the form in bit 5 and the tag number, either in its low five bits or, for
 * larger numbers, in base-128 bytes after a 0x1F marker. Decoding reads the same three parts from
 * a start index, and each decode step returns its result together with the next index, so callers
 * pass the position along. Nothing is kept between calls apart from the constant mask table.
 */
package com.oblevex.justinmobile.obscured;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BerTlvCodec {

	/**
	 * Each mask picks one 7-bit group from a four-byte big-endian value: bits 0-6, 7-13, 14-20 and
	 * 21-27. encodeInteger shifts group i left by i bits so that it fills the low seven bits of
	 * its own byte.
	 */
	private static List<byte[]> byteMasks = Arrays.asList(
			new byte[]{0, 0, 0, 0x7F},
			new byte[]{0, 0, (byte) 0x3F, (byte) 0x80},
			new byte[]{0, (byte) 0x1F, (byte) 0xC0, 0},
			new byte[]{0x0F, (byte) 0xE0, 0, 0}
	);
	private static byte encodeTagClass(final TagClass value) {
		return (byte) ((value.value() << 6) & 0xC0);
	}
	private static byte[] encodeBase128(byte[] bytes) {
		bytes = stripLeadingZeros(bytes);
		if (bytes.length == 0) {
			return new byte[]{0};
		} else if (bytes.length == 1 && bytes[0] <= 0x1e) {
			return new byte[]{bytes[0]};
		} else {
			// Long form example: tag 200 gives groups 0x01 0x48, the loop sets the continuation
			// bit on all but the last, and the result is 0x1F 0x81 0x48.
			for (int i = 0; i < bytes.length - 1; i++) {
				bytes[i] |= 0x80;
			}
			bytes[bytes.length - 1] &= 0x7F;
			return ByteUtils2.prepend((byte) 0x1f, bytes);
		}
	}
	private static byte[] encodeIdentifier(final AuditEntry parser) {
		final byte tagClass = encodeTagClass(parser.tagClass());
		final byte tagForm = encodeTagForm(parser.tagForm());
		final byte[] tagNumber = encodeBase128(encodeInteger(parser.tagNumber()));
		// In the long form this first byte is the 0x1F marker, whose bits 5-7 are clear, so class
		// and form bits can be ORed in without touching the tag number.
		tagNumber[0] = (byte) (tagClass | tagNumber[0]);
		tagNumber[0] |= tagForm;
		return tagNumber;
	}
	private byte[] encodeValue(final AuditEntry value) {
		return value.value();
	}
	private static byte encodeTagForm(final TagForm value) {
		return (byte) ((value.value() << 5) & 0x20);
	}
	private Pair2<Boolean, Pair2<AuditEntry, Integer>> tryDecodeNext(final byte[] bytes, final int index) {
		if (index >= bytes.length) {
			// Running past the data is reported as false rather than thrown, and that false is
			// what ends the loop in decodeList.
			return new Pair2<Boolean, Pair2<AuditEntry, Integer>>(false, new Pair2<AuditEntry, Integer>(null,0));
		} else {
			final Pair2<AuditEntry, Integer> result = decodeTlv(bytes, index);
			return new Pair2<Boolean, Pair2<AuditEntry, Integer>>(true, result);
		}
	}
	// Spreads the value into 7-bit groups, one per byte
	private static byte[] encodeInteger(long value) {

		// The loop reads one mask per byte of valueBytes, so this needs at most four bytes; bits
		// above 27 are not carried into the result, since no mask covers them.
		byte[] valueBytes = NumberBytes.toBytes((int) value);

		byte[] bytes = allocateZeros(valueBytes.length);
		for (int i = 0; i < valueBytes.length; i++) {
			byte[] masked = NumberBytes.mask(valueBytes, byteMasks.get(i));
			byte[] shifted = NumberBytes.shiftLeft(masked, i);
			bytes = NumberBytes.bitOr(shifted, bytes);
		}
		return bytes;
	}
    private static byte[] stripLeadingZeros(byte[] bytes) {
        int start = -1;
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] != 0) {
                start = i;
                break;
            }
        }
        // An all-zero or empty input gives an empty array, which both callers turn into the single
        // byte 0.
        if (start != -1) {
            return Arrays.copyOfRange(bytes, start, bytes.length);
        } else {
            return new byte[0];
        }
    }
	private static byte[] allocateZeros(final int length) {
		final byte[] result = new byte[length];
		Arrays.fill(result, (byte) 0);
		return result;
	}
	private byte[] intToBytes(final int value) {
		return NumberBytes.toBytes(value);
	}
	private int nextPowerOfTwo(final int value) {
		// Rounds up to a power of two through logarithms: 3 gives 4, 1 gives 1.
		return (int) Math.pow(2, Math.ceil(Math.log(value) / Math.log(2)));
	}
	private byte[] concat(final List<byte[]> bytes) {
		final ByteArrayOutputStream result = new ByteArrayOutputStream();
		for (final byte[] bs : bytes) {
			result.write(bs, 0, bs.length);
		}
		return result.toByteArray();
	}
	private Pair2<byte[], Integer> decodeBase128(final byte[] bytes, final int index) {
		byte firstOctet = bytes[index];
		int current = index;
		current++;
		firstOctet &= 0x1F;
		// Low-number form: the five low bits are the tag number itself.
		if (firstOctet != 0x1F) {
			final byte[] result = new byte[]{firstOctet};
			return new Pair2<byte[], Integer>(result, current);
		} else {
			final List<Byte> result = new ArrayList<Byte>();
			// the high bit marks that another tag number byte follows
			while (true) {
				// Each following byte adds its low seven bits, and a clear top bit marks the last
				// one; data that ends before such a byte makes bytes[current] throw
				// ArrayIndexOutOfBoundsException.
				result.add((byte) (bytes[current] & 0x7F));
				final byte b = (byte) ((bytes[current] >> 7) & 0x1);
				current++;
				if (b != 0x1) {
					break;
				}
			}
			byte[] resultArray = new byte[result.size()];
			for (int i = 0; i < resultArray.length; i++) {
				resultArray[i] = result.get(i);
			}
			return new Pair2<byte[], Integer>(resultArray, current);
		}
	}
    private byte[] encodeLength(byte[] bytes) {
        bytes = stripLeadingZeros(bytes);
        if (bytes.length == 0) {
            return new byte[]{0};
        } else if (bytes.length == 1 && (bytes[0] & 0xff) < 0x80) {
            return new byte[]{bytes[0]};
        } else {
            byte defLength = 0;
            defLength |= 0x80;
            // Long form: 0x80 plus the count of length bytes, then those bytes, so a length
            // stripped to 0x01 0x2C (300) becomes 0x82 0x01 0x2C.
            defLength |= (byte) bytes.length;
            return ByteUtils2.join(new byte[]{defLength}, bytes);
        }
    }
	private byte[] encodeEntry(final AuditEntry entry) {
		final byte[] identifier = encodeIdentifier(entry);
		final byte[] lengthOf = encodeLengthOf(entry);
		final byte[] value = encodeValue(entry);
		final int length = identifier.length + lengthOf.length + value.length;
		final byte[] result = allocateZeros(length);
		System.arraycopy(identifier, 0, result, 0, identifier.length);
		int offset = 0 + identifier.length;
		System.arraycopy(lengthOf, 0, result, offset, lengthOf.length);
		offset = offset + lengthOf.length;
		System.arraycopy(value, 0, result, offset, value.length);
		return result;
	}
	private byte[] encodeLengthOf(final AuditEntry value) {
		return encodeLength(intToBytes(value.value().length));
	}
	/**
	 * Entries are encoded and joined in list order; an empty list gives an empty array.
	 */
	public byte[] encodeAll(final List<AuditEntry> value) {
		final List<byte[]> result = new ArrayList<byte[]>();
		for (int i = 0; i < value.size(); i++) {
			final byte[] encodeEntry = encodeEntry(value.get(i));
			result.add(encodeEntry);
		}
		return concat(result);
	}

	private TagClass decodeTagClass(final byte b) {
		final byte tagClass = (byte) ((b >> 6) & 0x3);
		switch (tagClass) {
			case 0:
				return TagClass.Universal;
			case 1:
				return TagClass.Application;
			case 2:
				return TagClass.ContextSpecific;
			case 3:
				return TagClass.Private;
			default:
				throw new IllegalArgumentException("this should never happen.");
		}
	}

	// Joins the 7-bit groups of a tag number back into a value
	private long bytesToLong(byte[] value) {
		// Repacks the 7-bit groups: the last group is kept as is and each earlier one is shifted
		// right by one more bit, so its low bits spill into the byte after it. For 0x01 0x48, 0x01
		// shifted right one bit becomes 0x00 0x80, and ORing gives 0x00 0xC8, which is 200.
		byte[] result = new byte[value.length];
		int index = value.length - 1;
		for (int i = 0; i < value.length; i++) {
			final byte[] temp = new byte[value.length];
			temp[index] = value[index];
			final byte[] shifted = NumberBytes.shiftRight(temp, i);
			result = NumberBytes.bitOr(shifted, result);
			index--;
		}
		// Zeros are added on the left to reach a power-of-two length before NumberBytes.toLong;
		// padding on the left keeps the big-endian value unchanged.
		int padding = nextPowerOfTwo(result.length) - result.length;
		if(padding > 0) {
			byte[] paddedResult = new byte[result.length + padding];
			System.arraycopy(result, 0, paddedResult, padding, result.length);
			result = paddedResult;
		}
		return NumberBytes.toLong(result);
	}
	private TagForm decodeTagForm(final byte b) {
		final byte tagForm = (byte) ((b >> 5) & 0x1);
		switch (tagForm) {
			case 0:
				return TagForm.Primitive;
			default:
				return TagForm.Constructed;
		}
	}
	private Pair2<byte[], Integer> decodeLength(final byte[] bytes, final int index) {
		int current = index;
		byte firstOctet = bytes[current];
		current++;
		final byte length = (byte) (firstOctet & 0x7F);
		// A clear bit 7 means the low seven bits are the length itself; a set bit means they count
		// the length bytes that follow.
		final boolean isShort = ((firstOctet & 0x80) >> 7) == 0;
		if (isShort) {
			final byte[] result = new byte[]{length};
			return new Pair2<byte[], Integer>(result, current);
		} else {
			final byte[] lengthOctets = new byte[length];
			for (int i = 0; i < length; i++) {
				lengthOctets[i] = bytes[current];
				current++;
			}
			return new Pair2<byte[], Integer>(lengthOctets, current);
		}
	}
	private long paddedBytesToLong(byte[] value){
		int padding = nextPowerOfTwo(value.length) - value.length;
		if(padding > 0) {
			byte[] paddedResult = new byte[value.length + padding];
			System.arraycopy(value, 0, paddedResult, padding, value.length);
			value = paddedResult;
		}
		return NumberBytes.toLong(value);
	}
	// Returns the decoded entry and the number of bytes it took
	private Pair2<AuditEntry, Integer> decodeTlv(final byte[] bytes, final int index) {
		int current = index;
		// Class, form and the start of the tag number all come from the same first byte, so the
		// index advances only after decodeBase128.
		final TagClass tagClass = decodeTagClass(bytes[current]);
		final TagForm tagForm = decodeTagForm(bytes[current]);
		final Pair2<byte[], Integer> fromBase128 = decodeBase128(bytes, current);
		current = fromBase128.second();
		final long tagNumber = bytesToLong(fromBase128.first());
		final Pair2<byte[], Integer> fromLength = decodeLength(bytes, current);
		current = fromLength.second();
		final Pair2<byte[], Integer> value = readBytes(bytes, paddedBytesToLong(fromLength.first()), current);
		current = value.second();
		final byte[] valueFirst = value.first();
		final AuditEntry result = new AuditEntry(tagClass, tagForm, tagNumber, valueFirst);
		// Turned into the number of bytes used from index rather than an absolute position,
		// because decodeList adds it to its own index.
		current = current - index;
		return new Pair2<AuditEntry, Integer>(result, current);
	}
	private Pair2<byte[], Integer> readBytes(final byte[] bytes, final long length, final int index) {
		// Rejects a declared length larger than what remains, so a cut-off value fails with
		// IllegalArgumentException instead of Arrays.copyOfRange padding the copy with zeros.
		if (index < 0 || index > bytes.length || length < 0 || length > bytes.length - index) {
			throw new IllegalArgumentException("Value length exceeds available data.");
		}
		final int current = (int) length + index;
		final byte[] result = Arrays.copyOfRange(bytes, index, current);
		return new Pair2<byte[], Integer>(result, current);
	}
	public List<AuditEntry> decodeAll(final byte[] value) {
		return decodeList(value, 0, -1);
	}
	public List<AuditEntry> decodeAllFrom(final byte[] value, final int start) {
		return decodeList(value, start, -1);
	}
	// An amount of zero or less decodes until the end of the data
	public List<AuditEntry> decodeList(final byte[] bytes, int index, final int amount) {
		final List<AuditEntry> result = new ArrayList<AuditEntry>();
		boolean shouldContinue = true;
		// Stops when the data runs out or, for a positive amount, after that many entries; a
		// positive amount larger than the number of entries present returns only what was found.
		while (shouldContinue && (amount <= 0 || amount != result.size())) {
			Pair2<Boolean, Pair2<AuditEntry, Integer>> interpRead = tryDecodeNext(bytes, index);
			shouldContinue = interpRead.first();
			if (shouldContinue) {
				int temp = interpRead.second().second();
				AuditEntry first = interpRead.second().first();
				index += temp;
				result.add(first);
			}
		}
		return result;
	}
}
