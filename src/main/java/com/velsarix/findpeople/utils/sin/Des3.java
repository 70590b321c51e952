package com.velsarix.findpeople.utils.sin;

import android.util.Base64;

import com.velsarix.findpeople.AppContext;
import com.velsarix.findpeople.R;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES 加密 (DESede/CBC/PKCS5Padding), key and IV from the settings des3_key / des3_iv.
 */
public class Des3 {

    /**
     * Encrypts the UTF-8 bytes of the text and answers them as Base64 on one line.
     */
    public static String des3EncodeCBC(String plainText) throws Exception {
        String key = AppContext.getContext().getString(R.string.des3_key);
        String iv = AppContext.getContext().getString(R.string.des3_iv);
        DESedeKeySpec spec = new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8));
        SecretKey secretKey = SecretKeyFactory.getInstance("desede").generateSecret(spec);
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
