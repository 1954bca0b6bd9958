package app.ble;

import java.security.SecureRandom;

import ya.d_2;
import ya.g_2;

/**
 * Holds parameters and creates key generators from a supplied random source.
 */
public interface EngineSetup {
  
  void setParameters(d_2 params);
  d_2 getParameters();
  g_2 createKeyGenerator(SecureRandom rand);
}
