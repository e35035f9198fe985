package mp.sinotrans.application.method;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import mp.sinotrans.application.R;
import mp.sinotrans.application.base.Utility;

/**
 * Decodes one image, scales it and writes it as JPEG or PNG. setImagePath and setWidthHeight with
 * positive sizes must be called before compressImage.
 */
public class ImageCompress {
    /**
     * Parallel to sNameArray; both are indexed by mFormat, where 0 is JPEG and 1 is PNG.
     */
    private static final Bitmap.CompressFormat[] sFormatArray = {Bitmap.CompressFormat.JPEG, Bitmap.CompressFormat.PNG};
    private static final String[] sNameArray = {".jpg", ".png"};
    private Context mContext;
    // Source image path
    private String mImagePath;
    // Compression file quality
    private int mQuality;
    // Compression file format type
    private int mFormat = 0;
    // Compression file output path
    private String mOutputPath;
    private float mImageHeight;
    private float mImageWidth;
    private File mCompressFile;

    public ImageCompress(Context context) {
        mContext = context;
    }

    /**
     * set output path, default values save as cache path
     */
    public ImageCompress setOutputPath(String tempImagePath) {
        // This path is joined directly to the file name, so it must end with a separator.
        this.mOutputPath = tempImagePath;
        return this;
    }

    /**
     * Set the image path
     */
    public ImageCompress setImagePath(String imagePathName) {
        this.mImagePath = imagePathName;
        return this;
    }

    /**
     * Set the image format JPEG
     */
    public ImageCompress setJpgFormat() {
        mFormat = 0;
        return this;
    }

    /**
     * Set the image format PNG
     */
    public ImageCompress setPngFormat() {
        mFormat = 1;
        return this;
    }

    /**
     * Set the target image width and height
     */
    public ImageCompress setWidthHeight(float width, float height) {
        mImageWidth = width;
        mImageHeight = height;
        return this;
    }

    /**
     * Compress the image quality
     */
    public ImageCompress setQuality(int quality) {
        // Passed unchanged to Bitmap.compress, which accepts 0 to 100 and ignores it for PNG. If
        // this is never called, the quality is 0.
        mQuality = quality;
        return this;
    }


    /**
     * Generating temporary file name
     *
     * @return generate the file name
     */
    private String genTempImageName() {
        if (TextUtils.isEmpty(mOutputPath)) {
            // Stored back into the field, so later calls reuse the cache directory.
            mOutputPath = mContext.getCacheDir().getAbsolutePath() + File.separator;
        }

        // Millisecond time keeps names apart between calls. Two saves in the same millisecond
        // share a name, and the later one replaces the earlier file.
        return mOutputPath + System.currentTimeMillis() + sNameArray[mFormat];
    }

    /**
     * Save the Bitmap to the file
     *
     * @return Return to the File
     */
    private File saveBitmap2File(Bitmap bitmap, String imagePath) {
        File file = new File(imagePath);
        if (file.exists()) {
            file.delete();
        }

        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // The compress result is only logged, and the file is returned whenever no exception
            // occurs. Null means the file could not be opened or written.
            boolean state = bitmap.compress(sFormatArray[mFormat], mQuality, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            showLog("saveBitmap2File state: " + state + " size: " + file.length());
            return file;
        } catch (FileNotFoundException e) {
            showLog("saveBitmap2File exception: " + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Decode the image and scale it down to fit the given width or height
     */
    private Bitmap compressBitmap(String srcPath, float setWidth, float setHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        // Decode the full image; outWidth and outHeight are filled as well
        options.inJustDecodeBounds = false;
        Bitmap tempBitmap = BitmapFactory.decodeFile(srcPath, options);

        // Resampling
        int outWidth;
        int outHeight;
        if (tempBitmap != null) {
            outWidth = options.outWidth;
            outHeight = options.outHeight;
            showLog("compressBitmap outWidth: " + outWidth + " outHeight: " + outHeight);

            // Only the longer side is checked, and only against its own limit. For example,
            // 4000x3000 with setWidth 1000 gives a scale of 0.25 and a result of 1000x750. Square
            // images are scaled to fit both limits, and images within the limit keep their size.
            if (outWidth > outHeight && outWidth > setWidth) {
                float scaleFactor = setWidth / outWidth;
                outWidth = (int) setWidth;
                outHeight = (int) (outHeight * scaleFactor);
            } else if (outWidth < outHeight && outHeight > setHeight) {
                float scaleFactor = setHeight / outHeight;
                outWidth = (int) (outWidth * scaleFactor);
                outHeight = (int) setHeight;
            } else if (outWidth == outHeight && (outWidth > setWidth || outHeight > setHeight)) {
                float scaleFactor = Math.min(setWidth / outWidth, setHeight / outHeight);
                outWidth = (int) (outWidth * scaleFactor);
                outHeight = (int) (outHeight * scaleFactor);
            }

            showLog("compressBitmap orig image width: " + tempBitmap.getWidth() + " height: " + tempBitmap.getHeight());
            Bitmap scaleBitmap = Bitmap.createScaledBitmap(tempBitmap, outWidth, outHeight, true);
            showLog("compressBitmap new image width: " + scaleBitmap.getWidth() + " height: " + scaleBitmap.getHeight());
            return scaleBitmap;
        }

        return null;
    }

    /**
     * Compress the image and save it to the output path
     */
    public ImageCompress compressImage() {
        // Determine if the image exists
        File imageFile = new File(mImagePath);
        // Returns null instead of this after the toast, so chained calls must check the result.
        if (!imageFile.exists()) {
            showLog("Compress image no exist.");
            Utility.showToast(mContext, mContext.getString(R.string.image_no_exist));
            return null;
        }

        // Compress the image resolution
        Bitmap tempBitmap = compressBitmap(mImagePath, mImageWidth, mImageHeight);
        if (tempBitmap == null) {
            showLog("Compress bitmap failed.");
            Utility.showToast(mContext, mContext.getString(R.string.image_compress_failed));
            return null;
        }

        String imageRenameFullPath = genTempImageName();
        // This may be null when saving fails, yet this method still returns this, so callers must
        // check getCompressFile.
        mCompressFile = saveBitmap2File(tempBitmap, imageRenameFullPath);

        return this;
    }

    public File getCompressFile() {
        return mCompressFile;
    }

    public void showLog(String... message) {
        Utility.showLog(this, message);
    }
}
