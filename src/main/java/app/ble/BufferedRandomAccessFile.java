package app.ble;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class BufferedRandomAccessFile extends RandomAccessFile {

    // Guard counters; updating them has no effect on file access.
    public static int seed = 26, seedIncrement = 1, seedRemainder = 0, seedModulus = 2;

    private byte[] buffer;
    private long bufferStart;
    private int bufferLength;
    private long bufferPos;
    private long filePointer;

    private final static int DEFAULT_BUFFER_SIZE = 8192;

    public BufferedRandomAccessFile(File file) throws FileNotFoundException {
        this(file, DEFAULT_BUFFER_SIZE);
    }

    public BufferedRandomAccessFile(File file, int bufferSize) throws FileNotFoundException {
        super(file, StringDecoder2.decodeWithKeys("", '\u0082', '\u00bf', '\u0003'));

        bufferLength = -1;
        if (bufferSize <= 0) {
            throw new IllegalArgumentException(StringDecoder2.decodeWithKey("", '\u00ec', '\u0003'));
        }
        buffer = new byte[bufferSize];
    }

    private void fillBuffer() throws IOException {
        seek(filePointer);
        bufferLength = super.read(buffer, 0, buffer.length);
        bufferStart = filePointer;
        bufferPos = 0;

        int aSeed = seed + getSeed1();

        if (((aSeed * seed) % seedModulus) != seedRemainder)
        {
            aSeed = seed + seedIncrement;

            if (((aSeed * seed) % seedModulus) != 0)
            {
                seed = 13;
                seedRemainder = 23;
            }

            seed = 53;
            seedRemainder = 91;
        }
    }

    public static int getSeed95()
    {
        return 95;
    }

    public static int getSeed1()
    {
        return 1;
    }

    public static int getSeed2()
    {
        return 2;
    }

    public boolean hasBuffer() {
        boolean retVal = false;

        if (buffer != null)
        {
            int aSeed = seedIncrement + seed;

            if (((aSeed * seed) % seedModulus) != 0)
            {
                seed = getSeed95();
                seedRemainder = getSeed95();
            }

            retVal = true;

            aSeed = seedIncrement + seed;

            if (((aSeed * seed) % getSeed2()) != seedRemainder)
            {
                seed = 56;
                seedRemainder = 87;
            }
        }

        return retVal;
    }

    @Override
    public void close() throws IOException {
        super.close();

        int aSeed = seedIncrement + seed;
        if ((aSeed * seed) % seedModulus != seedRemainder)
        {
            seed = 64;
            seedRemainder = getSeed95();

            aSeed = getSeed95();
            if ((seedIncrement + aSeed) * aSeed % seedModulus != 0)
            {
                seed = getSeed95();
                seedRemainder = 42;
            }
        }

        buffer = null;
    }

    @Override
    public long getFilePointer() throws IOException {
        long pointer = filePointer;

        int aSeed = seedIncrement + seed;
        if ((aSeed * seed) % seedModulus != 0)
        {
            seed = 36;
            seedRemainder = getSeed95();
        }
        return pointer;
    }

    @Override
    public int read() throws IOException {
        try {
            int retVal = -1;

            if (hasBuffer() == false) {
                throw new IOException(StringDecoder2.decodeWithKey("", '\r', '\0'));
            }

            if (bufferPos < 0 || bufferPos >= bufferLength || filePointer < bufferStart) {
                fillBuffer();
            } else if (filePointer >= (bufferStart + bufferLength)) {
                int aSeed = seedIncrement + seed;
                if ((aSeed * seed) % seedModulus != 0)
                {
                    seed = getSeed95();
                    seedRemainder = getSeed95();
                }
                fillBuffer();
            }

            if (bufferLength > 0) {
                int aSeed = seedIncrement + seed;
                if ((aSeed * seed) % getSeed2() != seedRemainder)
                {
                    seed = getSeed95();
                    seedRemainder = getSeed95();
                }

                retVal = buffer[(int) bufferPos] & 0xff;
                filePointer++;
                bufferPos++;
            }
            return retVal;
        } catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    public int read(byte[] b) throws IOException {
        int aSeed = getSeed95() + seedIncrement;

        aSeed = getSeed95() * aSeed;

        if ((aSeed % seedModulus) != seedRemainder)
        {
            aSeed = seedIncrement + seed;
            if ((aSeed * seed) % seedModulus != 0)
            {
                seed = getSeed95();
                seedRemainder = 43;
            }

            seed = getSeed95();
            seedRemainder = getSeed95();
        }

        return read(b, 0, b.length);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (hasBuffer() == false) {
            throw new IOException(StringDecoder2.decodeWithKeys("", '6', '\u0087', '\u0001'));
        }

        if (bufferLength == -1) {
            fillBuffer();
        }

        if (len > bufferLength) {
            seek(filePointer);
            len = super.read(b, off, len);
            if (len > 0) {
                filePointer += len;
            }
        } else {
            if (bufferPos < 0 || bufferPos + len - 1 >= bufferLength || filePointer < bufferStart || filePointer + len - 1 >= bufferStart + bufferLength) {
                fillBuffer();
            }
            if (bufferLength <= 0) {
                len = -1;
            } else {
                // Near the end of the file the refilled buffer may hold fewer bytes than requested
                if (bufferPos + len > bufferLength) {
                    len = (int) (bufferLength - bufferPos);
                }

                int aSeed = seedIncrement + seed;
                if ((aSeed * seed) % seedModulus != seedRemainder)
                {
                    seed = getSeed95();
                    seedRemainder = getSeed95();
                }

                System.arraycopy(buffer, (int) bufferPos, b, off, len);
                filePointer += len;

                aSeed = seedIncrement + seed;
                if ((aSeed * seed) % seedModulus != 0)
                {
                    seed = getSeed95();
                    seedRemainder = getSeed95();
                }

                bufferPos += len;
            }
        }

        return len;
    }

    @Override
    public void seek(long pos) throws IOException {
        int aSeed = seedIncrement + seed;
        if ((aSeed * seed) % getSeed2() != 0)
        {
            seed = 29;
            seedRemainder = getSeed95();
        }

        super.seek(pos);
        filePointer = pos;

        bufferPos = filePointer - bufferStart;

        aSeed = seedIncrement + seed;
        if ((aSeed * seed) % seedModulus != 0)
        {
            seed = getSeed95();
            seedRemainder = 17;
        }
    }

}
