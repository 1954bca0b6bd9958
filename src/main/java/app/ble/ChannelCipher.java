package app.ble;

import crypto.CryptoParameters;

import params.DomainKeyParams;
import params.PublicValueParams;

public class ChannelCipher extends ChannelBase implements CipherChannel {
    public ChannelState state = new ChannelState();

    /*! Load the value of \p params into the channel state.
     * \param[in] params The parameters to load. */
    @Override
    public void loadParameters(CryptoParameters params) {
        // Accepts only PublicValueParams; any other type throws ClassCastException.
        state.loadChannel(((PublicValueParams)params).value);
    }

    /*! Export the parameters.
     * \return The exported parameters.
     * \throw ApduException if the channel parameters are not initialised yet. */
    @Override
    public CryptoParameters getParameters() {
        if (!isInitialized())
            ApduException.throwStatusWord((short) 2);
        
        // Combines the exported state with the base domain parameters, so both must be set up.
        return new PublicValueParams(state.exportState(), ((DomainKeyParams)super.getParameters()).parameters);
    }

    /*! Create a channel with \p key as the key.
     * \param[in] key The parameters to load with. */
    public ChannelCipher(PublicValueParams key){
        // The base is set up first, then the state is loaded from the same key.
        super(key);
        loadParameters(key);
    }
    
    /*! Create a channel of type 7 with the given \p length.
     * \param[in] length The length of the channel. */
    public ChannelCipher(short length){
        super((byte) 7, length);
    }
    
    @Override
    public short getDataLength(byte[] buffer, short offset) {
        return state.computeLength(buffer, offset);
    }

    /*! Override for \ref clearParameters. The channel state will be cleared as well. */
    @Override
    public void clearParameters() {
        // The base is cleared first, then the state, so isInitialized reports false afterwards.
        super.clearParameters();
        state.clear();
    }

    /*! Override for \ref update.
     * \param[in] buffer The data to update.
     * \param[in] offset Offset of \a buffer.
     * \param[in] length Length of \a buffer.
     * \throw ApduException if the data could not have been processed. */
    @Override
    public void update(byte[] buffer, short offset, short length) throws ApduException {
        state.processData(buffer, offset, length);
    }
    
    /*! Override for \ref isInitialized. Will only return true if both the channel state, AND the base parameters are initialised.
     * \return The initialisation state. */
    @Override
    public boolean isInitialized() {
        return super.isInitialized() && this.state.isReady();
    }
}
