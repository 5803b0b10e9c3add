package com.fennovik.common.protocol;

/**
 * Runs the coder registered in {@link ProtocolCoderMgr} for a protocol object (encode and decode
 * are package-protected, so the driver sits in this package). A protocol without a registered
 * coder travels as plain JSON through {@link JsonProtocolCoder}.
 */
public final class ProtocolCodec {
	private static final JsonProtocolCoder<AProtocol> PLAIN = new JsonProtocolCoder<AProtocol>();

	private ProtocolCodec() {
	}

	@SuppressWarnings("unchecked")
	private static AProtocolCoder<AProtocol> coderOf(AProtocol p) {
		AProtocolCoder<AProtocol> coder = (AProtocolCoder<AProtocol>) ProtocolCoderMgr.getInstance().getCoder(p.getClass());
		return coder != null ? coder : PLAIN;
	}

	public static byte[] encode(AProtocol p) {
		return coderOf(p).encode(p);
	}

	/** Fills the reply fields from the received body; any failure becomes a ProtocolParserException. */
	public static void decode(AProtocol p) throws ProtocolParserException {
		AProtocolCoder<AProtocol> coder = coderOf(p);
		try {
			AProtocol pre = coder.parse(p.getTag(), p);
			coder.decode(pre != null ? pre : p);
			coder.afterParse(p.getTag(), p);
		} catch (ProtocolParserException e) {
			throw e;
		} catch (RuntimeException e) {
			ProtocolParserException pe = new ProtocolParserException();
			pe.initCause(e);
			throw pe;
		}
	}
}
