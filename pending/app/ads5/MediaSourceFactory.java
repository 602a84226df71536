/*
 * Builds a media source for a URI over one data source factory made from the context. When U_2.A0
 * returns type 2, it wraps that factory for HlsMediaSource; any other type goes to the o1.X_2.b_2
 * factory.
 */
package app.ads5;

import a1.U_2;

import android.content.Context;
import android.net.Uri;

import androidx.media3.exoplayer.hls.HlsMediaSource;

public abstract class MediaSourceFactory {

    public static o1.D_2 createMediaSource(Uri uri, Context context) {
        c1.k_2.a_2 dataSourceFactory = new c1.k_2.a_2(context,
                new c1.m_2.b_2().c(U_2.v0(context, "myTarget")));

        int type = U_2.A0(uri);

        // 2 is the HLS content type
        if (type == 2) {
            i1.b_2 hlsDataSourceFactory = new i1.b_2(dataSourceFactory);
            return new HlsMediaSource.Factory(hlsDataSourceFactory).d(X0.u_2.b(uri));
        }
        return new o1.X_2.b_2(dataSourceFactory).d(X0.u_2.b(uri));
    }
}
