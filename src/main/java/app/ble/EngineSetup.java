/*
 * Lets a component set and read cipher parameters and build key-generation parameters from a
 * supplied random source.
 */
package app.ble;

import java.security.SecureRandom;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.KeyGenerationParameters;

public interface EngineSetup {
  
  void setParameters(CipherParameters params);
  CipherParameters getParameters();
  KeyGenerationParameters createKeyGenerator(SecureRandom rand);
}
