/*
 * Decodes an InputStream into a Drawable through DrawableDecodeHelper, after first passing the
 * stream through AoeUtils.g. The check method decides from the ENABLED decode option whether a
 * source is handled at all, and answers false when that option is unset.
 */
package app.decode;

import S2.h_2;
import S2.j_2;

import U2.v_2;

import a3.n;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.google.android.decode.AoeUtils;

import imagecodec.DecodeLogger;
import imagecodec.DecodeOptions;
import imagecodec.DrawableDecodeHelper;

import java.io.IOException;
import java.io.InputStream;

public class StreamDrawableDecoder implements j_2<InputStream, Drawable> {

    @Override
    public v_2<Drawable> b(@NonNull InputStream source, int width, int height, @NonNull h_2 options)
            throws IOException {

        try {
            DecodeLogger.log("AoeGlideDrawableDecoder decode start");
            source = AoeUtils.g(source);
            Drawable drawable = DrawableDecodeHelper.getInstance().decode(source, width, height, options);
            return new n<>(drawable);
        } catch (Exception e) {
            e.printStackTrace();

            // Any failure, including runtime exceptions from the helper, leaves as an IOException
            // with the original as cause, so callers handle a single checked type.
            throw new IOException("AoeGlideDrawableDecoder decode Exception", e);
        }


    }

    @Override
    public boolean a(@NonNull InputStream source, @NonNull h_2 options) {
        Boolean aBoolean = options.c(DecodeOptions.ENABLED);
        if (null != aBoolean) {
            return aBoolean;
        }
        return false;
    }


}
