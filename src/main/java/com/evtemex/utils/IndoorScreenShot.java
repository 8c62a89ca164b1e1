/*
 * Captures one frame of an indoor map view into a bitmap by using reflection to swap the view's
 * private SurfaceHolder field for a proxy. The proxy forwards every call to the saved holder
 * except canvas locking and posting. startScreenShot sets refreshPending and asks the map to
 * redraw, so the next lockCanvas hands out a canvas backed by a new ARGB_4444 bitmap the size of
 * the view instead of the surface. When that draw is posted, the bitmap goes to the caller's
 * Handler as the obj of a Message and refreshPending clears. The constructor installs the proxy,
 * and startScreenShot must supply the view and handler before a capture.
 */
package com.evtemex.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.autonavi.indoor2d.sdk.view.IndoorMapView;

import java.lang.reflect.Field;

public class IndoorScreenShot {
    /**
     * Set only by startScreenShot; the capture bitmap takes this view's width and height, so a
     * capture needs startScreenShot to run first.
     */
    private IndoorMapView mapView;
    private SurfaceHolder originalHolder;
    private Field holderField;
    /**
     * Replaced by a new bitmap on every captured lock; the same object is the one sent in the
     * result message.
     */
    public Bitmap screenshotBitmap;
    private Handler resultHandler;

    /**
     * Installed into the view's mHolder by hookHolder; lifecycle, size, format and surface calls
     * pass straight to originalHolder.
     */
    SurfaceHolder holderProxy = new SurfaceHolder() {
        @Override
        public void addCallback(Callback callback) {
            originalHolder.addCallback(callback);
        }

        @Override
        public void removeCallback(Callback callback) {
            originalHolder.removeCallback(callback);
        }

        @Override
        public boolean isCreating() {
            return originalHolder.isCreating();
        }

        @Override
        public void setType(int type) {
            originalHolder.setType(type);
        }

        @Override
        public void setFixedSize(int width, int height) {
            originalHolder.setFixedSize(width, height);
        }

        @Override
        public void setSizeFromLayout() {
            originalHolder.setSizeFromLayout();
        }

        @Override
        public void setFormat(int format) {
            originalHolder.setFormat(format);
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
            originalHolder.setKeepScreenOn(screenOn);
        }

        @Override
        public Canvas lockCanvas() {
            Canvas proxyCavas;
            // While a capture is pending, the draw is redirected into a fresh bitmap, and
            // capturing tells the matching unlock to deliver it instead of posting. Otherwise
            // lockedOnSurface records that a real surface canvas is held and must be posted.
            if (refreshPending) {
                capturing = true;
                screenshotBitmap = Bitmap
                        .createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_4444);
                proxyCavas = new Canvas(screenshotBitmap);
            } else {
                lockedOnSurface = true;
                proxyCavas = originalHolder.lockCanvas();
            }
            return proxyCavas;
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            Canvas proxyCavas;
            // The dirty rectangle only reaches the real holder; a capture always draws into a
            // full-view bitmap.
            if (refreshPending) {
                capturing = true;
                screenshotBitmap = Bitmap
                        .createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_4444);
                proxyCavas = new Canvas(screenshotBitmap);
            } else {
                lockedOnSurface = true;
                proxyCavas = originalHolder.lockCanvas(dirty);
            }
            return proxyCavas;
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            // Ordinary frame: hand the canvas back to the real surface.
            if (!capturing) {
                lockedOnSurface = false;
                originalHolder.unlockCanvasAndPost(canvas);
            } else {
                synchronized (drawLock) {
                    // A surface canvas locked before the capture started must still be posted to
                    // the surface. refreshPending stays true, so the next lockCanvas retries the
                    // capture.
                    if (lockedOnSurface) {
                        lockedOnSurface = false;
                        originalHolder.unlockCanvasAndPost(canvas);
                    } else {
                        // Clearing refreshPending under drawLock ends the capture. The bitmap
                        // reaches the handler as msg.obj, and the message's what and arg fields
                        // stay at their default zero.
                        refreshPending = false;
                        Message msg = new Message();
                        msg.obj = screenshotBitmap;
                        resultHandler.sendMessage(msg);
                    }
                }
                // Reset on both branches so that a later ordinary lock and unlock pair goes back
                // to the surface.
                capturing = false;
            }
        }

        @Override
        public Rect getSurfaceFrame() {
            return originalHolder.getSurfaceFrame();
        }

        @Override
        public Surface getSurface() {
            return originalHolder.getSurface();
        }

    };

    /**
     * Surface是否正在被截屏过程捕获
     */
    private boolean capturing = false;
    /**
     * 截屏期间绘图锁对象
     */
    private Object drawLock = new Object();
    /**
     * 是否等待截屏重绘
     */
    private boolean refreshPending = false;
    /**
     * 是否在截屏过程中抢先锁住了onSurface中的Canvas
     */
    private boolean lockedOnSurface = false;

    public IndoorScreenShot(IndoorMapView view) {
        hookHolder(view);
    }

    /**
     * Reads the field "mHolder" declared on IndoorMapView, keeps its value as originalHolder and
     * writes the proxy in its place. It returns false if the field is missing or inaccessible; the
     * constructor ignores this result.
     */
    public boolean hookHolder(IndoorMapView mapview) {
        boolean result;
        try {
            holderField = IndoorMapView.class.getDeclaredField("mHolder");
            holderField.setAccessible(true);

            originalHolder = (SurfaceHolder) holderField.get(mapview);
            holderField.set(mapview, holderProxy);
            result = true;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            result = false;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public void startScreenShot(IndoorMapView mapView, Handler handler) {
        this.mapView = mapView;
        resultHandler = handler;
        // Setting the flag and requesting the redraw inside drawLock orders them against the
        // unlock branch, which reads and clears the same state under that lock.
        synchronized (drawLock) {
            refreshPending = true;
            mapView.refreshIndoorMap();
        }
    }

}
