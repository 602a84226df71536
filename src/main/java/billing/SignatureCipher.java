/*
 * Encrypts and decrypts strings with AES in CBC mode, deriving key and IV from a digest of the
 * app's own signing certificate, so only a build with the same signature derives matching values.
 * The public payload methods fetch and cache the signature, digest it with Digester and split the
 * result. The private helpers do the cipher work and Base64 conversion, and return an empty string
 * on any failure after logging it.
 */
package billing;

import utils.Digester;
import reporting.ErrorReporter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SignatureCipher {
    private static String cachedSignature = null;

    private static String encrypt(Context context, String str, String str2, String str3) {
        try {
            Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE. Output flag 2 is Base64.NO_WRAP, so the result has no
            // line breaks and fits in one form field.
            instance.init(1, new SecretKeySpec(str2.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(str3.getBytes(StandardCharsets.UTF_8)));
            return Base64.encodeToString(instance.doFinal(str.getBytes(StandardCharsets.UTF_8)), 2);
        } catch (Exception e) {
            ErrorReporter.getInstance().logException(context, e);
            return "";
        }
    }

    private static String decrypt(Context context, String str, String str2, String str3) {
        try {
            Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
            instance.init(2, new SecretKeySpec(str2.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(str3.getBytes(StandardCharsets.UTF_8)));
            return new String(instance.doFinal(Base64.decode(str, 0)));
        } catch (Exception e) {
            ErrorReporter.getInstance().logException(context, e);
            return "";
        }
    }

    private static String getSignature(Context context) {
        // A lookup failure leaves the cache null, so the next call tries again.
        if (cachedSignature == null) {
            try {
                Signature[] apkContentsSigners = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
                for (Signature signature : apkContentsSigners) {
                    // With several signers, the last one wins.
                    cachedSignature = signature.toCharsString();
                }
            } catch (PackageManager.NameNotFoundException e) {
                ErrorReporter.getInstance().logException(context, e);
            }
        }
        return cachedSignature;
    }

    /** Key and IV are the first 16 and remaining characters of a digest of the app's signature. */
    public static String decryptPayload(Context context, String str) {
        String hash = new Digester().digest(getSignature(context));
        // AES-CBC needs a 16-byte IV, so the digest must be 32 single-byte characters. Otherwise
        // init throws and decrypt returns an empty string.
        return decrypt(context, str, hash.substring(0, 16), hash.substring(16));
    }

    public static String encryptPayload(Context context, String str) {
        String hash = new Digester().digest(getSignature(context));
        return encrypt(context, str, hash.substring(0, 16), hash.substring(16));
    }
}
