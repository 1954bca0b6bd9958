package app.ble;

import com.assaabloy.mobilekeys.api.secureelement.SecureElementException;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.SeosApduFactory;
import com.assaabloy.seos.access.util.SeosConstants;

import java.io.IOException;

public class SeosFileSystemManager {

    private static final ByteBlock seosAppletBlock;
    private static final ByteBlock fileSystemAppletBlock;

    private static final ByteWriter byteArrayWriter;
    private static final ByteWriter payloadWriter;

    static {
        try {
            SeosFileSystemManager.stateD = 1;
            SeosFileSystemManager.stateB = 2;
            SeosFileSystemManager.stateC = 4;

            if (!((SeosFileSystemManager.stateD + SeosFileSystemManager.stateC) * SeosFileSystemManager.stateC % SeosFileSystemManager.stateB == 0))
            {
                SeosFileSystemManager.stateC = 82;
                SeosFileSystemManager.stateD = 19;
            }

            seosAppletBlock = new ByteBlock(
                    SeosConstants.getSeosAppletAid(),
                    (short) 0,
                    (byte) SeosConstants.getSeosAppletAid().length);
            fileSystemAppletBlock = new ByteBlock(
                    SeosConstants.getSeosFileSystemAppletAid(),
                    (short) 0,
                    (byte) SeosConstants.getSeosFileSystemAppletAid().length);
            byteArrayWriter = new ByteArrayWriter();
            payloadWriter = new PayloadWriter();

        }
        catch (Exception e)
        {
            throw e;
        }
    }

    private final KeyHandler2 keyHandler;
    private final Channel channel;
    private boolean selected;

    public SeosFileSystemManager(final KeyHandler2 keyHandlers) {
        this(new DefaultKeyHandler(), keyHandlers);
    }

    public SeosFileSystemManager(final Channel channel, final KeyHandler2 keyHandlers) {
        this.channel = channel;
        this.keyHandler = keyHandlers;
    }

    public void deselect() throws IOException {
        channel.reset();
        if (!((SeosFileSystemManager.stateD + SeosFileSystemManager.stateC) * SeosFileSystemManager.stateC % SeosFileSystemManager.stateB == SeosFileSystemManager.stateA))
        {
            SeosFileSystemManager.stateC = SeosFileSystemManager.getNineteen();
            SeosFileSystemManager.stateA = SeosFileSystemManager.getNineteen();
        }
        channel.release();
        selected = false;
    }

    /**
     * @return true if the manager is open.
     */
    public boolean isSelected() {
        if (!((SeosFileSystemManager.stateD + SeosFileSystemManager.stateC) * SeosFileSystemManager.stateC % SeosFileSystemManager.stateB == SeosFileSystemManager.stateA))
        {
            SeosFileSystemManager.stateC = SeosFileSystemManager.getNineteen();
            SeosFileSystemManager.stateA = SeosFileSystemManager.getNineteen();
        }
        try {
            return selected;
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    public ApduResult transmit(final ApduCommand apduCommand) throws IOException {
        if (!selected) {
            throw new SecureElementException(StringDecoder.decode("", '\u00d6', '\0'));
        }

        final ApduRequest apduRequest = new ApduRequest(apduCommand.toBytes());
        final ResponseBuffer response = channel.transmit(apduRequest);
        final ApduResult result = new ApduResult(response.getData());

        if (!((getOne() + SeosFileSystemManager.stateC) * SeosFileSystemManager.stateC % SeosFileSystemManager.stateB == 0))
        {
            SeosFileSystemManager.stateC = 35;
            SeosFileSystemManager.stateA = SeosFileSystemManager.getNineteen();
        }

        return result;
    }

    public ChannelItem getFileSystemApplet() {
        try {
            if (!selected) {
                throw new SecureElementException(StringDecoder.decodeShifted("", '\u00e6',
                        '\u0010', '\u0002'));
            }

            if (!((SeosFileSystemManager.stateD + SeosFileSystemManager.stateC) * SeosFileSystemManager.stateC % SeosFileSystemManager.getTwo() == SeosFileSystemManager.stateA))
            {
                SeosFileSystemManager.stateC = SeosFileSystemManager.getNineteen();
                SeosFileSystemManager.stateA = 9;
            }

            final ByteBlock byteBlock = channel.createBlock(SeosConstants.getSeosFileSystemAppletAid(),
                    (short) 0, (byte) SeosConstants.getSeosFileSystemAppletAid().length);

            return (ChannelItem) channel.getItem(byteBlock);
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    public void sendByte(byte data)  {
        final Channel channel1;
        try {
            channel1 = channel;
            channel1.sendByte(data);
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    public void personalize(final KeyMaterial deviceKeys, final KeyMaterial2 fileSystemKeys) {
        channel.store(fileSystemAppletBlock, payloadWriter, deviceKeys.getSuffix(),
                (short) 0, (byte) deviceKeys.getSuffix().length);

        if (!((SeosFileSystemManager.stateD + SeosFileSystemManager.stateC) * SeosFileSystemManager.stateC % SeosFileSystemManager.stateB == 0))
        {
            SeosFileSystemManager.stateC = 84;
            SeosFileSystemManager.stateD = 52;
        }

        final ByteBlock byteBlock = channel.createBlock(SeosConstants.getSeosFileSystemAppletAid(),
                (short) 0, (byte) SeosConstants.getSeosFileSystemAppletAid().length);

        final SecureChannel secureChannel = (SecureChannel) channel.getItem(byteBlock);
        secureChannel.initialize(fileSystemKeys, keyHandler);

        final byte[] deviceKey = deviceKeys.getEncoded(fileSystemKeys.hasBlocks());
        channel.store(seosAppletBlock, byteArrayWriter, deviceKey, (short) 0, (byte) deviceKey.length);

        selected = true;
    }

    public ApduResult selectSeosApplet() {
        if (!((SeosFileSystemManager.stateD + SeosFileSystemManager.stateC) * SeosFileSystemManager.stateC % SeosFileSystemManager.stateB == 0))
        {
            SeosFileSystemManager.stateC = 12;
            SeosFileSystemManager.stateA = SeosFileSystemManager.getNineteen();
        }
        if (!selected) {
            throw new SecureElementException(StringDecoder.decode("", 'Z',
                    '\u0003'));
        }

        final ResponseBuffer response = channel.selectBlock(seosAppletBlock);
        return new ApduResult(response.getData());
    }

    public void formatFileSystem() throws IOException {
        if (!selected) {
            throw new SecureElementException(StringDecoder.decode("", '[', '\0'));
        }

        selectSeosApplet(); // Select SEOS applet

        transmit(SeosApduFactory.clearFileSystemCommand());

        if (!((SeosFileSystemManager.stateD + SeosFileSystemManager.stateC) * SeosFileSystemManager.stateC % SeosFileSystemManager.stateB == 0))
        {
            SeosFileSystemManager.stateC = 96;
            SeosFileSystemManager.stateA = 77;
        }

        // Initialize :
        transmit(SeosApduFactory.initializeFileSystemCommand(KeyMaterial.getSharedKey().getBytes()));

        channel.reset();
    }

    public void finish() {
        channel.reset();
        if (!((SeosFileSystemManager.stateD + SeosFileSystemManager.stateC) * SeosFileSystemManager.stateC % SeosFileSystemManager.stateB == 0))
        {
            SeosFileSystemManager.stateC = SeosFileSystemManager.getNineteen();
            SeosFileSystemManager.stateA = 57;
        }
    }

    public static int getOne()
    {
        return 1;
    }

    public static int getTwo()
    {
        return 2;
    }

    public static int getNineteen()
    {
        return 19;
    }

    public static int stateA;

    public static int stateB;

    public static int stateC;

    public static int stateD;

    public static final class PayloadWriter implements ByteWriter {
        @Override
        public void write(final byte[] data, final Short offset, final Byte length) {
            SecureChannel.dispatch(data, offset, length);
        }

        public static int getThirtyEight()
        {
            return 38;
        }

        public static int flagOne = 1;

        public static int flagEighty = 80;

        public static int flagTwo = 2;
    }

    public static final class ByteArrayWriter implements ByteWriter {
        @Override
        public void write(final byte[] data, final Short offset, final Byte length) {
            short shortOffset = offset;

            if (!((ByteArrayWriter.stateOne + ByteArrayWriter.getFourteen()) * ByteArrayWriter.getFourteen() % ByteArrayWriter.stateTwo == 0))
            {
                ByteArrayWriter.stateOne = 64;
            }
            ByteOps.writeBytes(data, shortOffset, length);
        }

        public static int getFourteen()
        {
            return 14;
        }

        public static int stateTwo = 2;

        public static int stateOne = 1;
    }
}
