/*
 * Reads the boolean stored under key from the Remote Config instance of the given Firebase entry
 * point and returns it boxed as a Boolean.
 */
package app.di;

import com.google.firebase.ktx.Firebase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.ktx.RemoteConfigKt;

public final class FirebaseInstanceProvider {
           public static Boolean getBoolean(Firebase firebase, String key) {
               FirebaseRemoteConfig remoteConfig = RemoteConfigKt.getRemoteConfig(firebase);
               return remoteConfig.getBoolean(key);
           }
}
