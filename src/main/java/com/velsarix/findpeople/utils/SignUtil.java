/*
 * One static helper with no state: it asks PackageManager for the named package's signing
 * certificates, choosing the API by SDK level, and hashes the bytes of the first certificate.
 */
package com.velsarix.findpeople.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.security.MessageDigest;

/**
 * 应用签名
 */
public class SignUtil {

    /**
     * Lower-case hex MD5 of the package's first signing certificate; "" when it has none or it
     * cannot be read.
     */
    public static String getAppSignatureMD5(Context context, String packageName) {
        try {
            Signature[] signatures;
            PackageManager pm = context.getPackageManager();
            // API 28 and later read signingInfo; older levels read the signatures field instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                if (info.signingInfo == null) {
                    return "";
                }
                // Several signers give the current signer list; a single signer gives its rotation
                // history, where index 0 is the original certificate.
                signatures = info.signingInfo.hasMultipleSigners()
                        ? info.signingInfo.getApkContentsSigners()
                        : info.signingInfo.getSigningCertificateHistory();
            } else {
                PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                signatures = info.signatures;
            }
            if (signatures == null || signatures.length == 0 || signatures[0] == null) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff and padding to two digits turns each byte into exactly two
                // chars, e.g. 0x0a gives "0a", so the result is always 32 chars long.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
