/*
 * Emulates a card signature object over signer classes. The constructor picks a signer and a mode
 * from the ID, and initEngine binds a key. Then either the plain path runs (updateData, then
 * doFinal or finishVerify) or the recovery path runs (generateSignature then verifyDigest, or
 * doFinalWithLength). Each entry point checks the mode flag and initialized, calling
 * ApduException.throwStatusWord before it reaches the signer. doFinal, finishVerify, verifyDigest
 * and doFinalWithLength reset the signer when they end. The signature array is the only state kept
 * between recovery calls.
 */
package app.ble;

import digests.Md5Digest;
import digests.Ripemd160Digest;
import digests.Sha1Digest;
import digests.Sha256Digest;

import androidx.appcompat.app.t_2;
import androidx.viewpager2.widget.d_2;

import java.lang.reflect.Field;

import signers.DigestSigner;
import signers.DsaDigestSigner;
import signers.RecoverySigner;

import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.e_2;
import org.bouncycastle.crypto.f_2;

/**
 * Wraps a signer chosen by algorithm ID. Recovery-mode IDs use generateSignature, verifyDigest and
 * doFinalWithLength; the other IDs use doFinal and finishVerify.
 */
public class SignatureEngine extends EngineBase {   
   
    /**
     * Assigned only by the constructor; initEngine, updateData and every finishing method go
     * through it.
     */
    public e_2 signer;
    /**
     * The key from the last successful initEngine; getOutputLength and doFinalWithLength read its
     * bit length.
     */
    public CipherParams key;

    /*! \brief Algorithm ID */
    public byte algorithm;
    /**
     * True only for ID -47; it decides which finishing methods are allowed, and each one refuses
     * the other mode with status word 5.
     */
    public boolean withRecovery;
    /**
     * Copy made by generateSignature, which every later verifyDigest checks against until the next
     * generateSignature replaces it.
     */
    public byte[] signature;
    
    /**
     * Becomes true on the first successful initEngine; every data method checks it and gives
     * status word 4 while it is false.
     */
    public boolean initialized;

    /**
     * An unknown ID fails with status word 3 and leaves signer null. Only -47 turns on
     * withRecovery; 9 and 12 build the same kind of signer but stay in plain mode.
     */
    public SignatureEngine(byte algId) {
        this.algorithm = algId;
        withRecovery = false;
        switch (algId) {                           
            case 9:
                // IDs 9, 12 and -47 all build a RecoverySigner over t_2(12, null): 9 and -47 pair
                // it with Sha1Digest, and 12 with Ripemd160Digest.
                signer = new RecoverySigner(new t_2(12, null), new Sha1Digest());
                break;
            
            case 10:
                // IDs 10, 11 and 13 build plain DigestSigners over the SHA-1, MD5 and RIPEMD-160
                // digests respectively.
                signer = new DigestSigner(new Sha1Digest());
                break;
            
            case 11:
                signer = new DigestSigner(new Md5Digest());
                break;
            
            case 12:
                signer = new RecoverySigner(new t_2(12, null), new Ripemd160Digest());
                break;
            
            case 13:
                signer = new DigestSigner(new Ripemd160Digest());
                break;
            
            case 17:
                // IDs 17 and 24 share d_2 and differ only in the digest: Sha1Digest for 17,
                // Sha256Digest for 24.
                signer = new DsaDigestSigner(new d_2(), new Sha1Digest());
                break;
            
            case 24:
                signer = new DsaDigestSigner(new d_2(), new Sha256Digest());
                break;
                
            case -47:
                signer = new RecoverySigner(new t_2(12, null), new Sha1Digest());
                withRecovery = true;
                break;
            
            default:
                ApduException.throwStatusWord((short) 3);
        }
    }

    /*! Initialise the signer. 
     * \param[in] keyParams The key parameters to initialise the signer with.
     * \param[in] encrypt If 1, the signer is initialised for signing, else it is initialised for verifying.
     * \throw ApduException on error. */
    @Override
    public void initEngine(CipherParams keyParams, byte encrypt) throws ApduException {
        // A null key and an uninitialised key both give status word 2; a key that is not an
        // EngineSetup gives 1.
        if (keyParams == null)
            ApduException.throwStatusWord((short) 2);
        
        if (!keyParams.isInitialized())
            ApduException.throwStatusWord((short) 2);

        if (!(keyParams instanceof EngineSetup))
            ApduException.throwStatusWord((short) 1);

        // The signer is initialised before key and initialized are set, so a failure here leaves
        // the previous state untouched.
        signer.a(encrypt == 1, ((EngineSetup)keyParams).getParameters());
        // Stores the CipherParams itself rather than its EngineSetup parameters, because
        // getOutputLength and doFinalWithLength ask it for getBitLength.
        this.key = keyParams;
        initialized = true;
    }
    
    /*! \return The algorithm ID */
    @Override
    public byte getAlgorithm() {
        return this.algorithm;
    }
    
    /*! Returns the length of the full output.
     * \return The length of the full output, 0 for algorithms without a fixed length.
     * \throw ApduException on error. */
    @Override
    public short getOutputLength() throws ApduException {
        
        // IDs not listed below, such as -47, report 0.
        short outputLength = 0;
        
        // initialized is checked first because key stays null until initEngine succeeds, and the
        // key check below dereferences it.
        if (!initialized)
            ApduException.throwStatusWord((short) 4);
        
        if (!key.isInitialized())
            ApduException.throwStatusWord((short) 2);
        
        switch(algorithm) {
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                // For example, a 1024-bit key gives 1024 >> 3 = 128 bytes.
                outputLength = (short) (key.getBitLength() >> 3);
                break;
                
            case 17:
            case 24:
                // Two key-sized values plus 8 bytes: a 1024-bit key gives (2048 >> 3) + 8 = 264
                // bytes.
                outputLength = (short) ((key.getBitLength() * 2 >> 3) + 8);
                break;
        }
        
        return outputLength;
    }
    
    /*! Feeds data into the signer.
     * \param[in] data Input data, added to the signer.
     * \param[in] dataOffset Input Offset of \a data.
     * \param[in] dataLength Input Length of \a data.
     * \throw ApduException on error. */
    @Override
    public void updateData(byte[] data, short dataOffset, short dataLength) throws ApduException {
        
        // Only initialized is checked, so both modes can pass data here before a finishing call.
        if (!initialized)
            ApduException.throwStatusWord((short) 4);
        
        signer.b(data, dataOffset, dataLength);
    }
    
    /*! Not supported.
     * \throw UnsupportedOperationException */
    public void processUnsupported(byte[] data, short dataOffset, short dataLength, byte[] buffer, short outputOffset, short outputLength) throws ApduException {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    /*! Updates the signer with \p data and finally writes the signature to \p buffer.
     * \param[in] data The input data.
     * \param[in] dataOffset Offset of \a data.
     * \param[in] dataLength Length of \a data.
     * \param[out] buffer The result.
     * \param[in] offset Offset of \a buffer.
     * \return Length of the signature, or -1 on error.
     * \throw ApduException on error. */
    @Override
    public short doFinal(byte[] data, short dataOffset, short dataLength, byte[] buffer, short offset) throws ApduException{        
        // The caller's buffer must have room for tmp.length bytes from offset; the length is not
        // checked here.
        byte[] tmp;
        
        // Recovery mode is refused here with status word 5; that mode signs through
        // doFinalWithLength.
        if(withRecovery)
            ApduException.throwStatusWord((short) 5);
        
        if(!initialized)
            ApduException.throwStatusWord((short) 4);
        
        // The last data chunk goes to signer.b first; the array from signer.e is then copied out
        // whole.
        signer.b(data, dataOffset, dataLength);
        
        try {
            tmp = signer.e();            
            ArrayOps.copyBytes(tmp, (short) 0, buffer, offset, (short) tmp.length);
            
        } catch (CryptoException e){
            // CryptoException maps to status word 5, and the DataLengthException below maps to 1.
            ApduException.throwStatusWord((short) 5);
            return -1;
            
        } catch (DataLengthException e){
            ApduException.throwStatusWord((short) 1);
            return -1;
            
        } finally {
            // Runs on success and on failure, so the next message never starts with this message's
            // data.
            signer.reset();
        }
        
        // The returned length comes from the produced array, not from getOutputLength.
        return (short) tmp.length;
    }
    
    /*! Not supported; always fails with status word 1.
     * \throw ApduException always. */
    @Override
    public void unsupportedInit(CipherParams parameters, byte encrypt, byte[] iv, short ivOffset, short ivLength) throws ApduException {
        ApduException.throwStatusWord((short) 1);
    }
    
    /*! Not supported.
     * \throw UnsupportedOperationException */
    public short doFinalUnsupported(byte[] data, short dataOffset, short dataLength, byte[] buffer, short offset) throws ApduException {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    /*! Feeds \p message to the signer and verifies it against the signature kept by \ref generateSignature.
     * \param[in] message Message input.
     * \param[in] messageOffset Offset of \a message.
     * \param[in] messageLength Length of \a message.
     * \return True if signature is valid, false if signature is invalid.
     * \throw ApduException on error. */
    public boolean verifyDigest(byte[] message, short messageOffset, short messageLength) throws ApduException{
        // Needs a prior generateSignature call, which sets signature; a later call checks against
        // the same stored signature again.
        if(!withRecovery)
            ApduException.throwStatusWord((short) 5);
        
        // A null signature means generateSignature has not run on this instance.
        if(signature == null)
            ApduException.throwStatusWord((short) 5);
        
        if (!initialized)
            ApduException.throwStatusWord((short) 4);
        
        signer.b(message, messageOffset, messageLength);
        
        // The stored array itself goes to signer.d without a copy, so the same bytes serve every
        // call.
        boolean r = signer.d(signature);
        // Reset after checking so the next message starts from empty signer state.
        signer.reset();
        
        return r;
    }
    
    /*! Verifies \p signature of \p message.
     * \param[in] message Message input.
     * \param[in] messageOffset Offset of \a message.
     * \param[in] messageLength Length of \a message.
     * \param[in] signature Signature input.
     * \param[in] signatureOffset Offset of \a signature.
     * \param[in] signatureLength Length of \a signature.
     * \return True, if the signature is valid, else false.
     * \throw ApduException on error. */
    @Override
    public boolean finishVerify(byte[] message, short messageOffset, short messageLength, byte[] signature, short signatureOffset, short signatureLength) throws ApduException {
        
        // Plain mode only; recovery mode verifies through generateSignature followed by
        // verifyDigest.
        if(withRecovery)
            ApduException.throwStatusWord((short) 5);
        
        if (!initialized)
            ApduException.throwStatusWord((short) 4);
        
        signer.b(message, messageOffset, messageLength);
        
        // Copies just the slice, because the signer takes a whole array.
        byte[] tmp = new byte[signatureLength];
        // For example, offset 4 and length 128 copy signature[4..131] into a new 128-byte array.
        ArrayOps.copyBytes(signature, signatureOffset, tmp, (short) 0, signatureLength);
        boolean r = signer.d(tmp);
        
        signer.reset();
        
        return r;
    }
    
    /*! Copies the given signature into a member variable and feeds it to the signer to recover the embedded message. A later call of \ref verifyDigest verifies against it.
     * \param[in] message The signature.
     * \param[in] messageOffset Offset of \a message.
     * \param[in] messageLength Length of \a message.
     * \return The length of the recovered message, or -1 on error.
     * \throw ApduException on error. */
    public short generateSignature(byte[] message, short messageOffset, short messageLength) throws ApduException{
        // Only recovery mode may take this path; plain mode gets status word 5.
        if(!withRecovery)
            ApduException.throwStatusWord((short) 5);
        
        if (!initialized)
            ApduException.throwStatusWord((short) 4);
        
        // Stores the signature so verifyDigest can check against it later. Any failure while
        // recovering becomes status word 1.
        signature = BufferFactory.newByteArray(messageLength, (byte) 1);
        // The stored copy replaces any earlier signature even if the steps below then fail, and
        // verifyDigest checks against whatever is stored.
        ArrayOps.copyBytes(message, messageOffset, signature, (short) 0, messageLength);
        
        int length;
        try {
            ((f_2)signer).c(signature);
            // The returned length is that of the array from f, not that of the signature passed
            // in.
            length = ((f_2)signer).f().length;
        } catch(Exception ex) {
            ApduException.throwStatusWord((short) 1);
            return -1;
        }
        
        return (short)length;
    }
    
    /*! Signs \p message like \ref doFinal and also returns how many bytes of the message were handled.
     * \param[in] message Message.
     * \param[in] messageOffset Offset of \a message.
     * \param[in] messageLength Length of \a message.
     * \param[out] buffer The signature.
     * \param[in] bufferOffset Offset of \a buffer.
     * \param[out] handledLength Receives the handled length of the message.
     * \param[in] handledOffset Index in \a handledLength.
     * \return Data written to \a buffer, or -1 on error.
     * \throw ApduException on error.*/
    public short doFinalWithLength(byte[] message, short messageOffset, short messageLength, byte[] buffer, short bufferOffset, short[] handledLength, short handledOffset) throws ApduException{
        
        // Recovery mode only, the opposite of doFinal.
        if(!withRecovery)
            ApduException.throwStatusWord((short) 5);
        
        if(!initialized)
            ApduException.throwStatusWord((short) 4);
        
        signer.b(message, messageOffset, messageLength);
        
        int length;
        try {
            byte[] tmp = signer.e();
            ArrayOps.copyBytes(tmp, (short) 0, buffer, bufferOffset, (short) tmp.length);
            
            // The signature is already copied into buffer before this point, so buffer is written
            // even if the steps below fail.
            short bitLength = key.getBitLength();
            
            // the signer keeps the message length in a private field
            Field field = signer.getClass().getDeclaredField("messageLength");
            field.setAccessible(true);
            // getDeclaredField looks only at the signer's own class, so a field declared in a
            // superclass raises NoSuchFieldException, which the general catch maps to status word
            // 5.
            int handled = field.getInt(signer);
            
            // bits of the message that do not fit into the signature
            int excessBits = (handled + 20) * 8 + 16 + 4 - bitLength;
            
            // With a 1024-bit key and 200 handled bytes: 220 * 8 + 20 - 1024 = 756, which rounds
            // up to 763, and 763 / 8 = 95, so 105 are reported. With 100 bytes the result is -44,
            // so all 100 count.
            if(excessBits > 0) {
                // Adding 7 before dividing by 8 rounds the excess up to whole bytes.
                excessBits += 7;
                handled -= excessBits / 8;
            }
            
            // The count goes into the caller's array because the return value already carries the
            // signature length.
            handledLength[handledOffset] = (short) handled;
            length = tmp.length;
            
        } catch (CryptoException e){
            ApduException.throwStatusWord((short) 5);
            return -1;
            
        } catch (DataLengthException e){
            ApduException.throwStatusWord((short) 1);
            return -1;
            
        } catch (Exception e) {
            // Any other failure, including the reflection lookups, also becomes status word 5.
            ApduException.throwStatusWord((short) 5);
            return -1;
            
        } finally {
            signer.reset();
        }
        return (short) length;
    }
    
}
