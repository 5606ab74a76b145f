/*
 * Encrypts a string with AES in CBC mode and returns Base64 text on one line. It reads the key and
 * IV from string resources on every call.
 */
package app.util;

import android.content.Context;
import android.util.Base64;

import app.state.GlobalState;

import com.cash.moneywallet.R;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with the key and IV of res/values/config.xml, Base64 without line breaks.
 */
public final class AesCipher {
    private AesCipher() {
    }

    public static String encrypt(String plain) {
        Context context = GlobalState.getInstance().getApplicationContext();
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The key's UTF-8 form must be 16, 24 or 32 bytes and the IV's 16; otherwise init
            // throws and the caller gets an IllegalStateException.
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(context.getString(R.string.aes_key).getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(context.getString(R.string.aes_iv).getBytes(StandardCharsets.UTF_8)));
            // PKCS5 padding rounds up to whole 16-byte blocks: a 20-byte input gives 32 bytes,
            // which is 44 Base64 characters.
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("encrypt params err", e);
        }
    }
}
