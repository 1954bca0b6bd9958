package com.oblevex.justinmobile.obscured;

/**
 * Component that handles the communication of the SDK at the top of the stack.
 */
public class JustinStackLayer implements StackLayer {

	/**
	 * Logger
	 */
    private Logger logger = LoggerFactory.getLogger(JustinStackLayer.class);

	private FrameLayer frameLayer;
	private JustInMobileProtocol linkLayer;

    /**
     * Default constructor.
     *
     * @param linkParams the params required to initialize the Justin 0100 protocol
     * @param licenseProvider provider of the required keys to initialize the protocol
     */
    public JustinStackLayer(LinkParams linkParams, KeyProvider licenseProvider) {
        logger.debug("Initializing JustinStack0100 layer");
        // The frame layer wraps the link layer, so encode frames the payload using this protocol
        // instance.
        this.linkLayer = new JustInMobileProtocol(linkParams, licenseProvider);
        this.frameLayer = new FrameLayer(this.linkLayer);
        logger.debug("JustinStack0100 layer initialized");
    }

    /**
     * Encodes the provided payload according to Justin 0100 specifications.
     *
     * @param payload byte array to be encoded
     * @return the byte array representing the original payload encoded from de JustInMobile stack
     */
	@Override
	public byte[] encode(byte[] payload) {
		// All encoding is delegated to the frame layer.
		return this.frameLayer.frame(payload);
	}

}
