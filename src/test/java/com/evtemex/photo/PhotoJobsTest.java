/*
 * Tests run the photo screens under Robolectric against Gallery, a ContentProvider registered
 * under the MediaStore authority that serves rows from the static IMAGES list and records pictures
 * saved to it. setUp writes the PNG to the cache, seeds one Camera image and registers the
 * provider, so each test starts with exactly one image. Tests that load pictures over HTTP first
 * upload the PNG to the AppTestRunner server. They then build the activity and poll with waitFor,
 * which idles the main looper between short sleeps so that background work can post its result.
 * Each screen is driven by clicks and checked through its result intent, toasts and views.
 */
package com.evtemex.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.evtemex.AppTestRunner;
import com.evtemex.R;
import com.evtemex.choosepic.ChoosePicActivity;
import com.evtemex.photo.activity.PhotoBrowserActivity;
import com.evtemex.photo.activity.PhotoFilterActivity;
import com.evtemex.photo.model.ImageItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Pick and filter photos; view pictures and save them to the gallery.
 */
@RunWith(AppTestRunner.class)
public class PhotoJobsTest {
    /** A 1x1 PNG. */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0);

    /** The device's photo store: images of one album, and the ones saved to it. */
    public static class Gallery extends ContentProvider {
        /**
         * Each row is {id, file path, bucket id, bucket display name}; query and insert read and
         * extend rows by these positions. The list is static so the tests share it with the
         * provider instance Robolectric creates, and setUp clears it.
         */
        static final List<Object[]> IMAGES = new ArrayList<Object[]>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection as its columns, so projection must not be
            // null.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Thumbnail queries get no rows.
            if (uri.toString().contains("thumbnails")) {
                return cursor;
            }
            for (Object[] image : IMAGES) {
                // A selection starting with BUCKET_ID filters on args[0] against the bucket id:
                // "10" keeps the Camera image, and "2" keeps only saved ones. Any other selection
                // returns all images.
                boolean byBucket = selection != null && selection.startsWith(MediaStore.Images.Media.BUCKET_ID);
                if (byBucket && !args[0].equals(String.valueOf(image[2]))) {
                    continue;
                }
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    String column = projection[i];
                    // Columns other than the four known ones come back null.
                    row[i] = MediaStore.Images.Media._ID.equals(column) ? image[0]
                            : MediaStore.Images.Media.DATA.equals(column) ? image[1]
                            : MediaStore.Images.Media.BUCKET_ID.equals(column) ? image[2]
                            : MediaStore.Images.Media.BUCKET_DISPLAY_NAME.equals(column) ? image[3] : null;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Ids follow from the list size: with only the seeded image, the first save gets 101
            // and lands at index 1, which browsePicturesAndSave reads.
            long id = 100 + IMAGES.size();
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), id + ".jpg");
            // Saved images go to bucket 2, named Saved.
            IMAGES.add(new Object[]{id, file.getPath(), 2L, "Saved"});
            Uri image = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            try {
                // The image's bytes go to its file (file descriptors of a provider can't be closed on this JVM).
                shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(image, new FileOutputStream(file));
            } catch (java.io.IOException e) {
                // The exception is wrapped as unchecked because insert cannot declare IOException.
                throw new IllegalStateException(e);
            }
            return image;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates report one row changed without storing anything.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }
    }

    private File photo;

    @Before
    public void setUp() throws Exception {
        // Storage is reported as mounted so the screens can read albums; one test unmounts it
        // later.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.png");
        OutputStream out = new FileOutputStream(photo);
        out.write(PNG);
        out.close();
        // Clearing first keeps images saved by an earlier test out of this one.
        Gallery.IMAGES.clear();
        Gallery.IMAGES.add(new Object[]{1L, photo.getPath(), 10L, "Camera"});
        // Registering under MediaStore.AUTHORITY routes the app's MediaStore queries and inserts
        // to Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    /**
     * Polls up to 500 times, 10 ms apart (about five seconds), idling the main looper each time so
     * posted callbacks run. On timeout it returns silently, and the caller's own assertions then
     * fail.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
        }
    }

    /** The album picker shows the camera album; a picked photo is counted and handed back. */
    @Test
    public void pickPhotoFromAlbum() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoosePicActivity.class)
                .putExtra(ChoosePicActivity.IS_SUPPORT_MULTIPLE_SELECT, true);
        ChoosePicActivity activity = Robolectric.buildActivity(ChoosePicActivity.class, intent).setup().get();
        assertEquals("Camera", ((TextView) activity.findViewById(R.id.id_choose_dir)).getText().toString());
        GridView grid = (GridView) activity.findViewById(R.id.id_gridView);
        // The grid has one cell, from the single seeded image.
        assertEquals(1, grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.id_item_select).performClick();
        // After one pick the counter reads 1 out of 9.
        assertEquals("完成(1/9)", ((TextView) activity.findViewById(R.id.id_selected_count)).getText().toString());
        activity.findViewById(R.id.choose_finish).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        HashMap<Long, ImageItem> picked = (HashMap<Long, ImageItem>) shadowOf(activity).getResultIntent()
                .getSerializableExtra(ChoosePicActivity.IMG_SELECTED);
        // Picked images are keyed by the hash of their path, widened to long.
        assertEquals(photo.getPath(), picked.get((long) photo.getPath().hashCode()).getImagePath());
    }

    /** With the storage taken out after albums were read once, the picker opens and says so instead of crashing. */
    @Test
    public void pickerOpensWithoutStorageAfterAlbumsWereRead() throws Exception {
        // The first setup reads albums while storage is mounted; the second runs after unmounting
        // and must show the no-storage toast.
        Robolectric.buildActivity(ChoosePicActivity.class).setup();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_UNMOUNTED);
        Robolectric.buildActivity(ChoosePicActivity.class).setup();
        assertTrue(ShadowToast.showedToast("暂无外部存储"));
    }

    /** A filter chosen for a photo writes the filtered picture, which goes back with the selection. */
    @Test
    public void filterPhoto() throws Exception {
        ImageItem item = new ImageItem();
        // The id is the path's hash, the same key the filter result is looked up by.
        item.setImageId(photo.getPath().hashCode());
        item.setImagePath(photo.getPath());
        ArrayList<ImageItem> items = new ArrayList<ImageItem>();
        items.add(item);
        // The post editor, which opens the filters, makes their cache folder.
        Robolectric.buildActivity(com.evtemex.activity.FreshNewsActivity.class).setup();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoFilterActivity.class)
                .putExtra("image_list_to_filter_key", items).putExtra("image_is_single_key", false);
        PhotoFilterActivity activity = Robolectric.buildActivity(PhotoFilterActivity.class, intent).setup().get();
        // Filter 1 is applied and then filter 8; the item records the last one, and both outputs
        // stay readable through pixel.
        activity.findViewById(R.id.activity_photo_filter_1).performClick();
        activity.findViewById(R.id.activity_photo_filter_8).performClick();
        activity.findViewById(R.id.activity_photo_filter_next).performClick();
        HashMap<Long, ImageItem> result = (HashMap<Long, ImageItem>) shadowOf(activity).getResultIntent()
                .getSerializableExtra("IMG_SELECTED");
        ImageItem filtered = result.get((long) photo.getPath().hashCode());
        assertEquals(8, filtered.lastFilterIndex);
        // The red photo is grey through filter 1 and cyan through filter 8 (its negative).
        int grey = pixel(filtered, 1);
        int negative = pixel(filtered, 8);
        // The hex string is the failure message; grey here means red and blue within 20 of each
        // other.
        assertTrue(Integer.toHexString(grey), Math.abs(Color.red(grey) - Color.blue(grey)) < 20);
        // The negative must have red below 40 and blue above 215.
        assertTrue(Integer.toHexString(negative), Color.red(negative) < 40 && Color.blue(negative) > 215);
    }

    /** A pixel of the picture that a filter wrote: of the zoomed copy once the background zoom has made it, else of the original. */
    private static int pixel(ImageItem item, int filter) {
        String path = item.filteredBitmapsPath.containsKey(filter) ? item.filteredBitmapsPath.get(filter) : item.filteredBitmapsPathImage.get(filter);
        // Reads the top-left pixel; decodeFile gives null for a missing file, which fails the test
        // here.
        return BitmapFactory.decodeFile(path).getPixel(0, 0);
    }

    /** The picture browser pages through the pictures and saves a loaded one to the gallery. */
    @Test
    public void browsePicturesAndSave() throws Exception {
        String url = upload();
        // Saving writes to external storage, so that permission is granted before the browser
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");

        ArrayList<String> urls = new ArrayList<String>();
        // The same URL twice gives two pages, and default index 1 opens on the second.
        urls.add(url);
        urls.add(url);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoBrowserActivity.class)
                .putExtra("photo_url_list", urls).putExtra("photo_default_index", 1);
        PhotoBrowserActivity activity = Robolectric.buildActivity(PhotoBrowserActivity.class, intent).setup().get();
        assertPages(activity);
        final View photoView = activity.findViewById(R.id.iv_photo);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // waitFor repeats the long click until one is handled, so the menu is looked up
                // only after the view responds.
                return photoView.performLongClick();
            }
        });
        // The latest popup is the BottomMenu that the long click opened; its first child is the
        // entry clicked to save.
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((android.view.ViewGroup) ((com.evtemex.ui.view.widget.BottomMenu) menu).getWindowMenu()).getChildAt(0).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        // Gallery then holds the seeded image plus the inserted one at index 1, whose file got its
        // bytes through the registered output stream.
        assertEquals("图片保存到相册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, Gallery.IMAGES.size());
        assertTrue(new File((String) Gallery.IMAGES.get(1)[1]).length() > 0);
    }

    /** A deep link shows the picture of its imageUrl, zoomable; a link without one closes the screen. */
    @Test
    public void scaledImageOfDeepLink() throws Exception {
        String url = upload();
        // imageUrl is encoded so that the URL's own ? and / characters survive as one query value.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("app://image?imageUrl=" + Uri.encode(url)))
                .setClass(RuntimeEnvironment.getApplication(), com.evtemex.activity.ScaledImageActivity.class);
        Activity activity = Robolectric.buildActivity(com.evtemex.activity.ScaledImageActivity.class, intent).setup().get();
        final android.widget.ImageView image = (android.widget.ImageView) activity.findViewById(R.id.image_view);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable;
            }
        });
        assertTrue(image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

        Intent none = new Intent(Intent.ACTION_VIEW, Uri.parse("app://image?other=1"))
                .setClass(RuntimeEnvironment.getApplication(), com.evtemex.activity.ScaledImageActivity.class);
        // Without imageUrl, the activity is already finishing when setup returns.
        assertTrue(Robolectric.buildActivity(com.evtemex.activity.ScaledImageActivity.class, none).setup().get().isFinishing());
    }

    private static void assertPages(PhotoBrowserActivity activity) {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(R.id.viewpager);
        // There are two pages, one for each URL, with the second (default index 1) current.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    /** Puts the PNG on the stand-in server and gives its URL. */
    private static String upload() throws Exception {
        // Posts the PNG to __upload on the AppTestRunner server; the url field of the JSON reply
        // gives where it can be fetched.
        HttpURLConnection upload = (HttpURLConnection) new URL(AppTestRunner.server().getUrl() + "/__upload?name=a.png").openConnection();
        upload.setDoOutput(true);
        upload.getOutputStream().write(PNG);
        return new org.json.JSONObject(new String(readAll(upload), "UTF-8")).getString("url");
    }

    private static byte[] readAll(HttpURLConnection connection) throws Exception {
        java.io.InputStream in = connection.getInputStream();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // The loop ends when read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
