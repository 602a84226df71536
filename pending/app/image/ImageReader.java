/*
 * Puts two kinds of image source, a ParcelFileDescriptor and an InputStream, behind one interface
 * so callers can decode a Bitmap and ask for the image's orientation and type without knowing
 * which source they hold. Each implementation keeps its source inside a Glide rewinder. It hands
 * that rewinder, or what the rewinder yields, to BitmapFactory for decoding. For header queries it
 * passes it to ImageHeaderParserUtils together with the configured header parsers and the buffer
 * pool. close comes last, and only the stream variant forwards it to its rewinder.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.ParcelFileDescriptor;

import app.pool.BufferPool;
import app.util.Checks;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.data.InputStreamRewinder;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.InputStream;
import java.util.List;

interface ImageReader {
  Bitmap decodeBitmap(BitmapFactory.Options options);
  
  void close();
  
  int getImageOrientation();
  
  ImageHeaderParser.ImageType getImageType();
  
  public static final class FileDescriptorImageReader implements ImageReader {
    private final BufferPool arrayPool;
    
    private final List<ImageHeaderParser> parsers;
    
    private final ParcelFileDescriptorRewinder rewinder;
    
    FileDescriptorImageReader(ParcelFileDescriptor fileDescriptor, List<ImageHeaderParser> parserList, BufferPool pool) {
      this.arrayPool = Checks.checkNotNull(pool);
      this.parsers = Checks.checkNotNull(parserList);
      this.rewinder = new ParcelFileDescriptorRewinder(fileDescriptor);
    }
    
    @Override
    public Bitmap decodeBitmap(BitmapFactory.Options options) {
      // A null padding Rect is passed. When options.inJustDecodeBounds is set, BitmapFactory only
      // fills in the size fields of options and returns null.
      return BitmapFactory.decodeFileDescriptor(this.rewinder.a().getFileDescriptor(), null, options);
    }
    
    @Override
    public void close() {}
    
    @Override
    public int getImageOrientation() {
      return ImageHeaderParserUtils.a(this.parsers, this.rewinder, this.arrayPool);
    }
    
    @Override
    public ImageHeaderParser.ImageType getImageType() {
      return ImageHeaderParserUtils.d(this.parsers, this.rewinder, this.arrayPool);
    }
  }
  
  public static final class StreamImageReader implements ImageReader {
    private final BufferPool arrayPool;
    
    private final InputStreamRewinder rewinder;
    
    private final List<ImageHeaderParser> parsers;
    
    StreamImageReader(InputStream inputStream, List<ImageHeaderParser> parserList, BufferPool pool) {
      this.arrayPool = Checks.checkNotNull(pool);
      this.parsers = Checks.checkNotNull(parserList);
      // The rewinder gets the same pool that the header calls use, so decoding and header parsing
      // draw their buffers from one pool.
      this.rewinder = new InputStreamRewinder(inputStream, pool);
    }
    
    @Override
    public Bitmap decodeBitmap(BitmapFactory.Options options) {
      return BitmapFactory.decodeStream(this.rewinder.a(), null, options);
    }
    
    @Override
    public void close() {
      this.rewinder.c();
    }
    
    @Override
    public int getImageOrientation() {
      return ImageHeaderParserUtils.b(this.parsers, this.rewinder.a(), this.arrayPool);
    }
    
    @Override
    public ImageHeaderParser.ImageType getImageType() {
      return ImageHeaderParserUtils.e(this.parsers, this.rewinder.a(), this.arrayPool);
    }
  }
}
