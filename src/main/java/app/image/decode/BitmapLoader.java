/*
 * Loads local image files into Bitmaps or Movies sized for a target ImageView. loadImage sends a
 * file to decodeAvif or to decodeFromPath. Both paths ask computeTargetSize for the wanted
 * dimensions, derive an integer subsample factor through calculateSampleSize, and decode at
 * reduced size. When TargetSize.adjusted is set, they stretch the result to the exact target with
 * scaleBitmap. isGif and isAvif check file headers, decodeGif builds an animated Movie only after
 * the GIF check passes, and both bitmap paths report outcomes to the shared FrequencyLimiter
 * singleton.
 */
package app.image.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.libavif.AvifDecoder;
import com.tencent.libavif.AvifImage;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import app.core.ads.client.base.runtime.AdRuntime;
import com.vivo.mobilead.util.DensityUtils;
import sdk.core.lib.storage.disk.cache.CacheEntry;
import sdk.core.lib.storage.disk.cache.check.FileChecker;
import strings.decode.ByteStringDecoder;
import strings.decode.StringDecoder;

public class BitmapLoader {
    
    /**
     * Returns the larger of the two rounded size-to-request ratios, or 1 when the image already
     * fits. For example, 4000x3000 against 1080x1920 gives round(3.70)=4 and round(1.56)=2, so the
     * result is 4. The factor is not forced to a power of two. Whichever dimension exceeds its
     * request has a ratio above 1, so the result is never below 1.
     */
    public static int calculateSampleSize(
            int width,
            int height,
            int reqW,
            int reqH) {
        int size = 1;
    
        // Both dimensions must fit for no reduction; a single oversized side is enough to
        // subsample.
        if (width > reqW || height > reqH) {
        
            int wRatio = Math.round((float) width / (float) reqW);
            int hRatio = Math.round((float) height / (float) reqH);
        
            size = Math.max(wRatio, hRatio);
        }
        return size;
    }
    
    
    /**
     * Adapts calculateSampleSize to the outWidth/outHeight filled in by a bounds-only
     * BitmapFactory pass.
     */
    public static int sampleSizeFor(
            BitmapFactory.Options opts,
            int reqW,
            int reqH) {
        int result = calculateSampleSize(opts.outWidth, opts.outHeight, reqW, reqH);
    
        return result;
        
    }
    
    
    /**
     * Detects a GIF by its six-byte signature, either GIF87a or GIF89a. Null, missing, short or
     * unreadable files are logged and give false, never an exception.
     */
    public static boolean isGif(File file) {
        if (null == file) {
            Logger.logMessage(ByteStringDecoder.decodeBytes(new byte[]{}, 9));
            return false;
        }
        if (!file.exists()) {
            Logger.logMessage(file.getAbsolutePath() + StringDecoder.decodeBytes(new byte[]{}, 162));
            return false;
        }
        
        // Files shorter than the signature are rejected before any stream is opened.
        if (file.length() < 6) {
            Logger.logMessage(file.getAbsolutePath() + StringDecoder.decodeBytes(new byte[]{}, 114)
                    + file.length());
            return false;
        }
        
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            
            byte[] header = new byte[6];
            // A single read is trusted; if it returns fewer than six bytes, the file counts as not
            // a GIF even when it is longer.
            int len = fis.read(header);
            if (len < 6) {
                Logger.logMessage(file.getAbsolutePath() + StringDecoder.decodeBytes(new byte[]{}, 238) + len
                        + StringDecoder.decodeBytes(new byte[]{}, 43));
                return false;
            }
            
            if (
                    header[0] == 'G'
                            && header[1] == 'I'
                            && header[2] == 'F'
                            && header[3] == '8'
                            && (header[4] == '7' || header[4] == '9')
                            && header[5] == 'a'
            ) {
                return true;
            }
            
            return false;
            
        } catch (Exception e) {
            // An I/O failure is logged and falls through to the final false after the stream is
            // closed.
            Logger.logThrowable(e.getMessage(), e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    Logger.logThrowable(e.getMessage(), e);
                }
            }
        }
        
        return false;
        
    }
    
    
    /**
     * Detects AVIF by the ISO base media file header. Bytes 0-3 hold the box size and are ignored,
     * bytes 4-7 must be the box type ftyp, and bytes 8-11 must be the major brand avif.
     */
    public static boolean isAvif(File file) {
        if (null == file) {
            Logger.logMessage(ByteStringDecoder.decodeBytes(new byte[]{}, 193));
            return false;
        }
        if (!file.exists()) {
            Logger.logMessage(file.getAbsolutePath() + StringDecoder.decodeBytes(new byte[]{}, 68));
            return false;
        }
        
        if (file.length() < 12) {
            Logger.logMessage(file.getAbsolutePath() + StringDecoder.decodeBytes(new byte[]{}, 220)
                    + file.length());
            return false;
        }
        
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            
            byte[] header = new byte[12];
            int len = fis.read(header);
            if (len < 12) {
                Logger.logMessage(file.getAbsolutePath() + ByteStringDecoder.decodeBytes(new byte[]{}, 115) + len
                        + ByteStringDecoder.decodeBytes(new byte[]{}, 171));
                return false;
            }
            
            // Only the major brand is checked, so a file whose ftyp box names a different major
            // brand is rejected even if it lists avif among its compatible brands.
            if (
                    header[4] == 'f'
                            && header[5] == 't'
                            && header[6] == 'y'
                            && header[7] == 'p'
                            && (header[8] == 'a' && header[9] == 'v')
                            && header[10] == 'i'
                            && header[11] == 'f'
            ) {
                return true;
            }
            
            return false;
            
        } catch (Exception e) {
            Logger.logThrowable(e.getMessage(), e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    Logger.logThrowable(e.getMessage(), e);
                }
            }
        }
        
        return false;
        
    }
    
    
    /**
     * Reads the whole file into memory and returns it as one array. I/O errors propagate to the
     * caller, and the finally block closes the file stream in both outcomes.
     */
    public static byte[] readFileBytes(File file) throws IOException {
        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
        try {
            ByteArrayOutputStream ms = new ByteArrayOutputStream();
            byte[] data = new byte[16 * 1024];
            int nRead;
            // Copies in 16 KiB chunks until end of stream, so the returned array's length equals
            // the bytes actually read.
            while ((nRead = bis.read(data)) != -1) {
                ms.write(data, 0, nRead);
            }
            ms.close();
            return ms.toByteArray();
        } finally {
            bis.close();
        }
    }
    
    
    /**
     * Decodes the first AVIF frame at a size derived from hostView. It returns null when the
     * limiter checks block it, when the frame cannot be decoded, or on any exception.
     */
    public static Bitmap decodeAvif(File file, ImageView hostView) {
        Bitmap bmp = null;
        AvifDecoder decoder = null;
        AvifImage image = null;
        
        // Both limiter checks run before the file is read, so a blocked call costs no I/O.
        if (!FrequencyLimiter.getInstance().isReady()) {
            return null;
        }
        if (FrequencyLimiter.getInstance().isExempt()) {
            return null;
        }
        Logger.logTagged(StringDecoder.decodeBytes(new byte[]{}, 217), ByteStringDecoder.decodeBytes(new byte[]{}, 58));
        
        System.currentTimeMillis();
        try {
            byte[] bytes = readFileBytes(file);
            decoder = AvifDecoder.fromByteArray(bytes);
            
            // nextImage returns 0 on success; any other code is logged with the decoder's
            // diagnostic text and counted through increment.
            if (0 != decoder.nextImage()) {
                Logger.logTagged(
                        ByteStringDecoder.decodeBytes(new byte[]{}, 22),
                        StringDecoder.decodeBytes(new byte[]{}, 58) + decoder.getDiag()
                );
                FrequencyLimiter.getInstance().increment();
                return null;
            }
            
            // Determine target size and compute inSampleSize-like scaling
            int width = decoder.getWidth();
            int height = decoder.getHeight();
            final TargetSize size = computeTargetSize(hostView, width, height);
            // The same rounding factor as the BitmapFactory path is used, then applied by plain
            // integer division. For example, 4000x3000 with sample 4 requests a 1000x750 image.
            int sample = calculateSampleSize(width, height, size.getWidth(), size.getHeight());
            if (sample < 1) {
                sample = 1;
            }
            int dstW = width / sample;
            int dstH = height / sample;
            
            image = decoder.getScaledImage(dstW, dstH);
            
            bmp = image.getBitmap(true);
            // When the target came from an aspect-ratio calculation, the subsampled bitmap is
            // stretched to the exact target size.
            if (size.adjusted) {
                bmp = scaleBitmap(bmp, size.getWidth(), size.getHeight());
            }
            // A null bitmap calls reset, while a success calls checkCount; decode errors and
            // exceptions call increment instead.
            if (bmp == null) {
                Logger.logTagged(ByteStringDecoder.decodeBytes(new byte[]{}, 21), ByteStringDecoder.decodeBytes(new byte[]{}, 245));
                FrequencyLimiter.getInstance().reset();
            } else {
                FrequencyLimiter.getInstance().checkCount();
            }
            
            return bmp;
        } catch (Exception e) {
            Logger.logTagged(StringDecoder.decodeBytes(new byte[]{}, 172), StringDecoder.decodeBytes(new byte[]{}, 55) + e);
            FrequencyLimiter.getInstance().increment();
        } finally {
            // Native decoder and image resources are released on every exit, including the early
            // null return and the exception path.
            if (decoder != null) {
                decoder.reset();
                decoder.destroy();
            }
            if (image != null) {
                image.destroy();
            }
        }
        return null;
    }

    /**
     * Result of computeTargetSize: the requested width and height, and whether the decoded bitmap
     * must later be stretched to them exactly.
     */
    public static class TargetSize {
        public boolean adjusted;
        public int width;
        public int height;

		/**
		 * @return the height
		 */
		public final int getHeight() {
			return height;
		}

		/**
		 * @return the width
		 */
		public final int getWidth() {
			return width;
		}
    }
    
    
    /**
     * Returns an animated Movie for a valid GIF file, or null when the header check fails,
     * decoding throws, or the movie reports a zero dimension.
     */
    public static Movie decodeGif(File file) {
        
        long startTime = System.currentTimeMillis();
        
        Movie movie = null;
        
        if (isGif(file)) {
            
            FileInputStream fis = null;
            ByteArrayOutputStream bis = null;
            
            try {
                fis = new FileInputStream(file);
                bis = new ByteArrayOutputStream(1024);
                byte[] buf = new byte[1024];
                
                int n;
                // Reads until read returns 0 or -1, collecting the whole file in memory before
                // decoding.
                while ((n = fis.read(buf)) > 0)
                    bis.write(buf, 0, n);
                
                bis.flush();
                movie = Movie.decodeByteArray(bis.toByteArray(), 0, bis.toByteArray().length);
                
            } catch (Throwable e) {
                
                Logger.logThrowable(ByteStringDecoder.decodeBytes(new byte[]{}, 122) + e.getMessage(), e);
                
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        Logger.logThrowable(e.getMessage(), e);
                    }
                }
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (Exception e) {
                        Logger.logThrowable(e.getMessage(), e);
                    }
                }
            }
            
            if (movie != null) {
                
                long endTime = System.currentTimeMillis();
                
                // The logged statistics are file size in KiB, width, height, duration, elapsed
                // milliseconds since entry, and path.
                float mFileSize = file.length() / 1024f;
                int mWidth = movie.width();
                int mHeight = movie.height();
                int mDuration = movie.duration();
                long useTime = endTime - startTime;
                
                Logger.logFormatted(
                        String.format(
                                ByteStringDecoder.decodeBytes(new byte[]{}, 174),
                                mFileSize,
                                mWidth,
                                mHeight,
                                mDuration,
                                useTime,
                                file.getAbsoluteFile()
                        )
                );
                
                // A movie with no drawable area is discarded even though decoding succeeded.
                if (mWidth == 0 || mHeight == 0) {
                    Logger.logMessage(
                            StringDecoder.decodeBytes(new byte[]{}, 187)
                                    + mWidth
                                    + StringDecoder.decodeBytes(new byte[]{}, 189)
                                    + mHeight
                    );
                    movie = null;
                }
            }
            
        }
        
        return movie;
    }
    
    
    /**
     * Wraps the file and md5 in a CacheEntry only when the file exists and passes FileChecker;
     * otherwise it returns null.
     */
    public static CacheEntry getCacheEntry(File file, String md5) {
        if (file != null && file.exists() && FileChecker.isValidFile(file)) {
            CacheEntry cacheEntry = CacheEntry.create(file, md5);
            
            return cacheEntry;
        }
        
        return null;
    }
    
    
    /**
     * Chooses the decode target in this order: the view's laid-out size, then its positive
     * layout-param sizes, then an aspect-ratio fill for a wrap_content side, and finally the
     * screen size for anything still unset.
     */
    public static TargetSize computeTargetSize(ImageView view, int imageWidth, int imageHeight) {
    	final TargetSize result = new TargetSize();
        int reqW = 0;
        int reqH = 0;
        
        if (null != view) {
            reqW = view.getWidth();
            reqH = view.getHeight();
            
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                // MATCH_PARENT and WRAP_CONTENT are negative constants, so only explicit pixel
                // sizes replace an unmeasured dimension.
                if (reqW <= 0 && lp.width > 0) {
                    reqW = lp.width;
                }
                if (reqH <= 0 && lp.height > 0) {
                    reqH = lp.height;
                }
                
                if (imageWidth > 0 && imageHeight > 0) {
                    // A fixed width with a wrap_content height derives the height from the image's
                    // aspect ratio. For example, a 2000x1000 image at reqW 1080 gives reqH
                    // round(1000*1080/2000)=540, and adjusted is set because 2000 exceeds 1080.
                    // The else branch mirrors this for a fixed height.
                    if (reqW > 0 && lp.width != ViewGroup.LayoutParams.WRAP_CONTENT && lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                        int dow = Math.round((float) (imageHeight * reqW) / imageWidth);
                        if (imageWidth > reqW) {
                            result.adjusted = true;
                        }
                        reqH = dow;
                    } else if (reqH > 0 && lp.height != ViewGroup.LayoutParams.WRAP_CONTENT && lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                        int dow = Math.round((float) (imageWidth * reqH) / imageHeight);
                        if (imageHeight > reqH) {
                            result.adjusted = true;
                        }
                        reqW = dow;
                    }
                }
            }
        }
        
        // The fallback uses the screen dimensions from the runtime's context, so a dimension is
        // left at 0 or below only if the screen size is.
        Context context = AdRuntime.getInstance().getContext();
        if (reqW <= 0) {
            reqW = DensityUtils.getScreenWidth(context);
        }
        
        if (reqH <= 0) {
            reqH = DensityUtils.getScreenHeight(context);
        }
        
        result.width = reqW;
        result.height = reqH;
        
        return result;
    }
    
    /**
     * Decodes in two passes: a bounds-only pass to learn the size, then a subsampled pass.
     */
    public static Bitmap decodeFromPath(String mediaFilePath, ImageView hostView) {
        System.currentTimeMillis();

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight; if the file
        // cannot be decoded, BitmapFactory sets both to -1.
        opts.inJustDecodeBounds = true;
        // RGB_565 uses two bytes per pixel and drops alpha, so transparent areas are not
        // preserved.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;

        BitmapFactory.decodeFile(mediaFilePath, opts);

        // With -1 bounds the aspect branch is skipped and the sample size falls back to 1.
        final TargetSize size = computeTargetSize(hostView, opts.outWidth, opts.outHeight);

        // BitmapFactory rounds a non-power-of-two inSampleSize down to a power of two, so a factor
        // of 3 decodes at half size.
        opts.inSampleSize = sampleSizeFor(opts, size.getWidth(), size.getHeight());
        opts.inJustDecodeBounds = false;

        // The second pass actually decodes pixels and returns null for an unreadable file, which
        // scaleBitmap passes through unchanged.
        Bitmap bitmap = BitmapFactory.decodeFile(mediaFilePath, opts);

        if (size.adjusted) { // Scale bitmap
            bitmap = scaleBitmap(bitmap, size.getWidth(), size.getHeight());
        }

        // Only a non-null result is reported to the limiter through recordDecode.
        if (null != bitmap) {
            FrequencyLimiter.getInstance().recordDecode();
        }

        return bitmap;
    }
    
    /**
     * Stretches src to exactly dstW x dstH with a filtered matrix transform, so the aspect ratio
     * can change.
     */
    public static Bitmap scaleBitmap(Bitmap src, int dstW, int dstH) {
        if (null == src) {
            return src;
        }
        // A null source, a zero target, or an unchanged size returns src itself, so callers may
        // receive the same object they passed in.
        if (dstW == 0 || dstH == 0) {
            return src;
        }
    
        int srcW = src.getWidth();
        int srcH = src.getHeight();
        if (srcW == dstW && dstH == srcH) {
            return src;
        }
    
        Matrix matrix = new Matrix();
        // The axes are scaled independently. For example, 1000x750 to 1080x540 uses sx 1.08 and sy
        // 0.72.
        float sx = (float) dstW / (float) srcW;
        float sy = (float) dstH / (float) srcH;

        matrix.postScale(sx, sy);

        // A new bitmap is created and src is left as it was; whatever the caller does with src is
        // up to the caller.
        return Bitmap.createBitmap(src, 0, 0, srcW, srcH, matrix, true);
    }
    
    
    /**
     * Routes cacheFile to the AVIF decoder when retry is set or the header says AVIF, and to the
     * BitmapFactory path otherwise.
     */
    public static Bitmap loadImage(File cacheFile, ImageView hostView, boolean retry) {
        if (retry || BitmapLoader.isAvif(cacheFile)) {
            Logger.logTagged(ByteStringDecoder.decodeBytes(new byte[]{}, 124), ByteStringDecoder.decodeBytes(new byte[]{}, 208));
            Bitmap result = decodeAvif(cacheFile, hostView);
            // A failed AVIF decode is not retried through BitmapFactory; the method returns null.
            if (result != null) return result;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                AdRuntime.getInstance().getConfig().getValue(StringDecoder.decodeBytes(new byte[]{}, 244), 0);
            }
            return null;
    
        } else {
            // Non-AVIF files, including GIFs, go through BitmapFactory, which yields a single
            // still frame.
            return decodeFromPath(cacheFile.getAbsolutePath(), hostView);
        }
    }
}
