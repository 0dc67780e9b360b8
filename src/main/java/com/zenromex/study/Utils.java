/*
 * Stateless helpers that take everything they need as arguments and keep nothing between calls.
 * The intent helpers start activities directly from the context they are given.
 */
package com.zenromex.study;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.util.Base64;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Utils {

    /**
     * The SHA-1 of the app's signing certificate as colon-separated hex, or an empty string when
     * the package has no signature to read.
     */
    public String getCertificateSHA1Fingerprint(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Only the first signature is hashed. Any failure, such as a missing package or an
            // empty signatures array, ends in the catch below.
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                if (hex.length() > 0) hex.append(':');
                // Each byte becomes two upper-case hex digits, with a colon between bytes, so the
                // bytes 0x0A and 0xFF give "0A:FF".
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public String decodeBase64(String encoded) {
        if (encoded == null) return null;
        // Null in gives null out. DEFAULT accepts line breaks in the input, and the decoded bytes
        // are read as UTF-8.
        return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public void showSnackBar(View view, int message, Context context) {
        Snackbar.make(view, context.getString(message), Snackbar.LENGTH_SHORT).show();
    }

    public void openAppRating(Context context) {
        openSpecificUrl(context, "market://details?id=" + context.getPackageName());
    }

    public void openSpecificUrl(Context context, String url) {
        // startActivity throws ActivityNotFoundException when no installed app handles the URI,
        // for example a market link on a device with no store app.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void sendSMS(Context context, String body) {
        // Opens a composer addressed to Constants.SMSTO, with the body passed under the
        // Constants.SMS_body extra.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(Constants.SMSTO));
        intent.putExtra(Constants.SMS_body, body);
        context.startActivity(intent);
    }
}
