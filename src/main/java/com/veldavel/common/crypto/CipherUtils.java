/*
 * Wraps streams in encryption or decryption built from a seed byte array and an optional
 * initialization vector. Each stream getter builds its Cipher through createCipher in the matching
 * mode. It then checks that the stream and cipher are non-null before wrapping them in a
 * CipherOutputStream or CipherInputStream. The two-argument overloads use AES/CBC/PKCS5Padding
 * with the built-in default vector, so reading data back needs the same overload, or the same
 * algorithm, transformation, seed and vector.
 */
package com.veldavel.common.crypto;

import android.text.TextUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class CipherUtils {

    public static final String DEFAULT_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    public static final String DEFAULT_ALGORITHM = "AES";
    public static final String DEFULAT_SEED_ALGORITHM = "SHA1PRNG";
    /**
     * Used whenever the caller passes a null vector; it serves as the CBC vector for both the
     * default encrypt path and the default decrypt path.
     */
    public static final byte[] DEFAULT_IV = "org.example.java".getBytes();

    public static CipherOutputStream getEncryptStream(OutputStream out, byte[] key) {
        return getEncryptStream(out, DEFAULT_ALGORITHM, DEFAULT_TRANSFORMATION, key, null);
    }

    public static CipherOutputStream getEncryptStream(OutputStream out, String algorithm, String transformation, byte[] key, byte[] iv) {
        Cipher cipher = createCipher(Cipher.ENCRYPT_MODE, algorithm, transformation, key, iv);
        return getEncryptStream(out, cipher);
    }

    /**
     * Closing the returned stream writes the cipher's final padded block and closes out, so the
     * output is complete only after close.
     */
    public static CipherOutputStream getEncryptStream(OutputStream out, Cipher cipher) {
        if (out == null) {
            throw new NullPointerException("The output stream can not be NULL.");
        }
        if (cipher == null) {
            throw new NullPointerException("The cipher can not be NULL.");
        }
        return new CipherOutputStream(out, cipher);
    }

    public static CipherInputStream getDecryptStream(InputStream in, byte[] key) {
        return getDecryptStream(in, DEFAULT_ALGORITHM, DEFAULT_TRANSFORMATION, key, null);
    }

    public static CipherInputStream getDecryptStream(InputStream in, String algorithm, String transformation, byte[] key, byte[] iv) {
        Cipher cipher = createCipher(Cipher.DECRYPT_MODE, algorithm, transformation, key, iv);
        return getDecryptStream(in, cipher);
    }

    public static CipherInputStream getDecryptStream(InputStream in, Cipher cipher) {
        if (in == null) {
            throw new NullPointerException("The input stream can not be NULL.");
        }
        if (cipher == null) {
            throw new NullPointerException("The cipher can not be NULL.");
        }
        return new CipherInputStream(in, cipher);
    }

    /**
     * The seed does not become the key directly: it seeds a SHA1PRNG SecureRandom that the
     * KeyGenerator draws the key from, at the provider's default key size. An empty transformation
     * falls back to the bare algorithm name. Any lookup or init failure is rethrown as
     * IllegalStateException, so callers see no checked exceptions.
     */
    public static Cipher createCipher(int mode, String algorithm, String transformation, byte[] seed, byte[] iv) {
        if (seed == null || seed.length == 0) {
            throw new IllegalArgumentException("The seed can not be empty.");
        }
        // AES in CBC mode takes a 16-byte vector; a null one is allowed and replaced by
        // DEFAULT_IV.
        if (iv != null && iv.length != 16) {
            throw new IllegalArgumentException("The initialization vector's length must be 16.");
        }
        byte[] vector = iv != null ? iv : DEFAULT_IV;
        if (TextUtils.isEmpty(transformation)) {
            transformation = algorithm;
        }
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(algorithm);
            SecureRandom random = SecureRandom.getInstance(DEFULAT_SEED_ALGORITHM);
            random.setSeed(seed);
            keyGenerator.init(random);
            SecretKey secretKey = keyGenerator.generateKey();
            IvParameterSpec spec = new IvParameterSpec(vector);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(mode, secretKey, spec);
            return cipher;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("Failed to create the cipher.", e);
        } catch (NoSuchPaddingException e) {
            throw new IllegalStateException("Failed to create the cipher.", e);
        } catch (InvalidKeyException e) {
            throw new IllegalStateException("Failed to create the cipher.", e);
        } catch (InvalidAlgorithmParameterException e) {
            throw new IllegalStateException("Failed to create the cipher.", e);
        }
    }
}
