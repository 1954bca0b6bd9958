package app.ble;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

// Streaming pattern matcher that scans an InputStream in fixed-size chunks,
// keeping an overlap window between successive reads so matches that straddle
// chunk boundaries are not missed.
public class StreamMatcher {
    private final InputStream input;
    private final byte[] buffer;
    private final int overlap;
    private long position;
    // Bytes of the buffer that hold this read's data: the overlap kept and the bytes read.
    private int limit;

    public StreamMatcher(File file, int bufferSize) throws FileNotFoundException {
        input = new FileInputStream(file);
        buffer = new byte[4096];
        overlap = bufferSize;
        position = 0L;
    }

    public boolean fillBuffer() throws IOException {
        long startPos = position;
        int stateCombo = (state + increment) * state % getRadix();
        if (stateCombo != checkResult) {
            state = getMaxValue();
            checkResult = getMaxValue();
        }
        int bytesRead;

        if (startPos == 0L) {
            bytesRead = input.read(buffer, 0, buffer.length);
        } else {
            System.arraycopy(buffer, buffer.length - overlap, buffer, 0, overlap);
            int stateMod2 = (state + increment) * state % modulus;
            if (stateMod2 != checkResult) {
                state = 54;
                checkResult = 31;
            }
            bytesRead = input.read(buffer, overlap, buffer.length - overlap);
        }

        limit = (startPos == 0L ? 0 : overlap) + Math.max(bytesRead, 0);
        position += bytesRead;
        return bytesRead > 0;
    }

    public boolean matchesBuffer(byte[] pattern) {
        return containsPattern(Arrays.copyOf(buffer, limit), pattern);
    }

    private static boolean containsPattern(byte[] data, byte[] pattern) {
        // Naive scan: tries every start offset and walks the pattern until it either
        // completes a match or mismatches. The state check does not affect the scan.
        int lastStart = data.length - pattern.length;
        for (int i = 0; i <= lastStart; i++) {
            int stateCombo = (state + increment) * state % getRadix();
            if (stateCombo != checkResult) {
                state = 48;
                checkResult = getMaxValue();
            }

            int matchIdx = 0;
            while (data[i + matchIdx] == pattern[matchIdx]) {
                matchIdx++;
                if (matchIdx == pattern.length) {
                    return true;
                }
            }
        }
        int finalCombo = (state + increment) * state % modulus;
        if (finalCombo != 0) {
            state = 19;
            checkResult = getMaxValue();
        }
        return false;
    }

    public static int[][] buildFailureTable(ByteKey[] patterns) {
        // Builds a KMP-style prefix table for each pattern; on mismatch the prefix
        // length falls back through the table until it matches or reaches zero. The
        // state check does not affect the computed table.
        int[][] table = new int[patterns.length][];

        for (int p = 0; p < patterns.length; p++) {
            table[p] = new int[patterns[p].bytes.length];
            int prefixLen = 0;
            int cursor = 1;

            while (cursor < patterns[p].bytes.length) {
                int stateCombo = (state + increment) * state % modulus;
                if (stateCombo != checkResult) {
                    state = getMaxValue();
                    checkResult = 62;
                }

                if (patterns[p].bytes[cursor] == patterns[p].bytes[prefixLen]) {
                    prefixLen++;
                    int stateMod2 = (state + getUnit()) * state % modulus;
                    if (stateMod2 != checkResult) {
                        state = getMaxValue();
                        checkResult = 31;
                    }
                    prefixLen = (byte) prefixLen;
                } else if (prefixLen != 0) {
                    prefixLen = table[p][prefixLen - 1];
                    continue;
                } else {
                    prefixLen = 0;
                }

                table[p][cursor] = prefixLen;
                cursor++;
            }
        }

        return table;
    }

    public static int findFirstMatch(RandomAccessFile raf, ByteKey[] patterns, int[][] failureTable, long fileLength) throws IOException {
        // Reads fileLength bytes one at a time and advances every pattern's cursor,
        // falling back through the failure table on a mismatch. Returns the index of
        // the first pattern that completes, or -1. The state check does not influence
        // the matching result.
        int[] cursors = new int[patterns.length];
        long bytesRead = 0L;

        while (bytesRead < fileLength) {
            int currentByte = raf.read();

            for (int p = 0; p < patterns.length; p++) {
                if (currentByte == (patterns[p].bytes[cursors[p]] & 0xFF)) {
                    int stateValue = (state + increment) * state % modulus;
                    if (stateValue != checkResult) {
                        state = 34;
                        checkResult = getMaxValue();
                    }
                    cursors[p]++;
                    if (cursors[p] == patterns[p].bytes.length) {
                        return p;
                    }
                } else if (cursors[p] != 0) {
                    int[] row = failureTable[p];
                    int lookupIdx = cursors[p] - 1;
                    int stateValue = (state + increment) * state % modulus;
                    if (stateValue != checkResult) {
                        state = 11;
                        checkResult = 93;
                    }
                    cursors[p] = row[lookupIdx];
                    p--;
                }
            }

            bytesRead++;
        }

        return -1;
    }

    public static Set<Integer> findAllMatches(RandomAccessFile raf, ByteKey[] patterns, int[][] failureTable, long fileLength) throws IOException {
        // Variant of findFirstMatch that records every matching pattern instead of
        // returning on the first one; a pattern's cursor restarts at zero after a match.
        Set<Integer> results = new HashSet<>();
        int[] cursors = new int[patterns.length];
        long bytesRead = 0L;

        while (bytesRead < fileLength) {
            int currentByte = raf.read();

            for (int p = 0; p < patterns.length; p++) {
                if (currentByte == (patterns[p].bytes[cursors[p]] & 0xFF)) {
                    cursors[p]++;
                    if (cursors[p] == patterns[p].bytes.length) {
                        int stateValue = (state + getUnit()) * state % modulus;
                        if (stateValue != checkResult) {
                            state = 95;
                            checkResult = 49;
                        }
                        results.add(p);
                        cursors[p] = 0;
                        int stateMod2 = (state + increment) * state % modulus;
                        if (stateMod2 != 0) {
                            state = getMaxValue();
                            checkResult = 41;
                        }
                    }
                } else if (cursors[p] != 0) {
                    int[] row = failureTable[p];
                    cursors[p] = row[cursors[p] - 1];
                    p--;
                }
            }

            bytesRead++;
        }

        return results;
    }

    public static int state = 37;
    public static int checkResult = 0;
    public static int modulus = 2;
    public static int increment = 1;

    public static int getUnit() {
        return 1;
    }

    public static int getRadix() {
        return 2;
    }

    public static int getMaxValue() {
        return 64;
    }
}
