/*
 * Keeps the app's settings in a private SharedPreferences file and supplies an AES key held in the
 * Android keystore for encrypting values stored there. The first construction copies settings from
 * an older preferences file, then sets a flag so the copy is not repeated. getOrCreateKey looks
 * the key up by alias and generates one only when no secret key exists under that alias, so
 * callers get the same key across runs. Any throwable from either path is rethrown unchanged
 * through sneakyThrow.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.security.Key;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class EncryptedApiKeyStore {
    public final SharedPreferences prefs;

    public EncryptedApiKeyStore(Context context) {
        try {
            // The application context is used for both preference files, so the store does not
            // depend on the lifetime of the context passed in.
            Context applicationContext = context.getApplicationContext();
            SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("dede_pool_big_balls_settings", Context.MODE_PRIVATE);
            this.prefs = sharedPreferences;
            // One-time migration of settings from the older preferences file
            if(!sharedPreferences.contains("provider_initialized")) {
                SharedPreferences oldPrefs = applicationContext.getSharedPreferences("dede_pool_api_football_settings", Context.MODE_PRIVATE);
                String priority = oldPrefs.getString("priority", null);
                // Only a stored value is copied; if the old file has no priority entry, the new
                // file gets none either.
                if(priority != null) {
                    sharedPreferences.edit().putString("priority", priority).apply();
                }
                String oldApiKey = "";
                if(!StringsKt.isBlank(oldApiKey)) {
                    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                    cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey());
                    String encryptedKey = Base64.encodeToString(cipher.doFinal(oldApiKey.getBytes(Charsets.UTF_8)), Base64.NO_WRAP);
                    String encodedIv = Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP);
                    sharedPreferences.edit().putString("api_key", encryptedKey).putString("api_iv", encodedIv).apply();
                }
                // The flag is written last, so if an earlier step throws, the migration runs again
                // on the next construction; apply writes it asynchronously.
                sharedPreferences.edit().putBoolean("provider_initialized", true).apply();
            }
        } catch (Throwable th) {
            // Declared as returning RuntimeException only so this throw statement satisfies the
            // compiler; sneakyThrow itself throws the original throwable, checked or not, without
            // wrapping it.
            throw sneakyThrow(th);
        }
    }

    public static SecretKey getOrCreateKey() {
        try {
            SecretKey secretKey;
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The keystore must be loaded before any lookup, and AndroidKeyStore takes no input
            // stream, hence null.
            keyStore.load(null);
            Key key = keyStore.getKey("dede_pool_big_balls", null);
            // A missing alias yields null, and an entry of another kind fails this test; both
            // cases lead to generating a new key under the same alias.
            if (key instanceof SecretKey) {
                secretKey = (SecretKey) key;
            } else {
                secretKey = null;
            }
            if (secretKey != null) {
                return secretKey;
            }
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            // The key is limited to GCM with no padding.
            keyGenerator.init(new KeyGenParameterSpec.Builder("dede_pool_big_balls", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes("GCM").setEncryptionPaddings("NoPadding").build());
            // Generation stores the key in the keystore under the alias, so the next call returns
            // it from the lookup above.
            return keyGenerator.generateKey();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable unchanged without declaring checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
