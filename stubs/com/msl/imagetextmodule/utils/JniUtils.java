package com.msl.imagetextmodule.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the text-on-image module's native JniUtils, which decrypts resources and bytes.
 * Nothing here decrypts: a returns the named raw resource's bytes as they are stored, b returns the
 * bytes it is given. Both return null when there is nothing to read.
 */
public class JniUtils {

    public static byte[] a(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        if (id == 0) {
            return null;
        }
        try (InputStream in = context.getResources().openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] b(byte[] bytes) {
        return bytes;
    }
}
