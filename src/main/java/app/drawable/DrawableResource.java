/*
 * Wraps a drawable as a cached resource whose size, copying, cleanup and first-draw preparation
 * depend on kind. Kind 0 is any drawable, and any other kind is treated as an AnimatedGifDrawable
 * backed by a FrameLoader and FrameDecoder. The getSize method estimates bytes so a cache can
 * budget memory. The get method hands out a fresh copy per caller. The recycle method returns the
 * animation's bitmaps and buffers to their pools, and initialize warms up the bitmap that will be
 * drawn first.
 */
package app.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.j_2;

import common.FrameBitmapProvider;

import decoder.FrameDecoder;

import gif.AnimatedGifDrawable;
import gif.FrameLoader;
import gif.FrameTarget;

import pool.ArrayRecycler;
import pool.BitmapRecycler;

import resource.Initializer;
import resource.ResourceHandle;

import validation.ArgumentChecks;

public final class DrawableResource implements ResourceHandle, Initializer {

    // 0: any drawable; otherwise the drawable is an AnimatedGifDrawable
    public final int kind;
    public final Drawable drawable;

    public DrawableResource(Drawable drawable, int kind) {
        this.kind = kind;
        // Ensures the drawable is never null, which every other method relies on without checking.
        ArgumentChecks.checkNotNull(drawable, "Argument must not be null");
        this.drawable = drawable;
    }

    private final void noOp() {
    }

    @Override
    public final Class getResourceClass() {
        switch (kind) {
            case 0:
                return drawable.getClass();
            default:
                return AnimatedGifDrawable.class;
        }
    }

    @Override
    public final int getSize() {
        switch (kind) {
            case 0: {
                Drawable drawable = this.drawable;
                int intrinsicWidth = drawable.getIntrinsicWidth();
                // Assumes 4 bytes per pixel. A 100x50 drawable gives 100*50*4 = 20000. Drawables
                // without an intrinsic size report -1, so a result of zero or less is raised to 1.
                return Math.max(1, drawable.getIntrinsicHeight() * intrinsicWidth * 4);
            }
            default: {
                FrameLoader frameLoader = (FrameLoader) ((AnimatedGifDrawable) drawable).state.frameLoader;
                FrameDecoder decoder = frameLoader.decoder;
                // Adds the encoded data size to the decoder's byte pixel buffer length.
                int length = decoder.rawData.limit() + decoder.pixelBuffer.length;
                // Scratch pixels are ints, hence the factor 4. For example, 1000 raw bytes, a
                // 500-byte pixel buffer, 200 scratch pixels and a 3000-byte first frame give 800 +
                // 1500 + 3000 = 5300.
                return decoder.scratchPixels.length * 4 + length + frameLoader.firstFrameSize;
            }
        }
    }

    @Override
    public final void recycle() {
        switch (kind) {
            case 0:
                // A plain drawable holds nothing pooled, so there is nothing to release.
                break;
            default:
                AnimatedGifDrawable gifDrawable = (AnimatedGifDrawable) drawable;
                // Animation is stopped and marked recycled before the loader is torn down, so no
                // further frames are requested from cleared state.
                gifDrawable.stop();
                gifDrawable.recycled = true;
                FrameLoader frameLoader = (FrameLoader) gifDrawable.state.frameLoader;
                frameLoader.callbacks.clear();
                Bitmap bitmap = frameLoader.firstFrame;
                if (bitmap != null) {
                    // The first frame goes back to the loader's bitmap pool, and the reference is
                    // nulled so it cannot be returned twice.
                    frameLoader.bitmapRecycler.put(bitmap);
                    frameLoader.firstFrame = null;
                }
                frameLoader.running = false;
                FrameTarget currentTarget = frameLoader.currentTarget;
                j_2 requestManager = frameLoader.requestManager;
                // Each of the three frame targets is passed to the request manager only if set,
                // and its field is then nulled.
                if (currentTarget != null) {
                    requestManager.g(currentTarget);
                    frameLoader.currentTarget = null;
                }
                FrameTarget nextTarget = frameLoader.nextTarget;
                if (nextTarget != null) {
                    requestManager.g(nextTarget);
                    frameLoader.nextTarget = null;
                }
                FrameTarget pendingTarget = frameLoader.pendingTarget;
                if (pendingTarget != null) {
                    requestManager.g(pendingTarget);
                    frameLoader.pendingTarget = null;
                }
                FrameDecoder decoder = frameLoader.decoder;
                decoder.header = null;
                byte[] pixelBuffer = decoder.pixelBuffer;
                FrameBitmapProvider provider = decoder.bitmapProvider;
                // The decoder's pixel, scratch and block arrays go back to the provider's array
                // pool, and its previous frame bitmap goes to the provider's bitmap pool. Null
                // fields are skipped, and references are cleared so the decoder keeps no pooled
                // memory.
                if (pixelBuffer != null) {
                    ArrayRecycler arrayRecycler = (ArrayRecycler) provider.arrayRecycler;
                    arrayRecycler.put(pixelBuffer);
                }
                int[] scratchPixels = decoder.scratchPixels;
                if (scratchPixels != null) {
                    ArrayRecycler scratchRecycler = (ArrayRecycler) provider.arrayRecycler;
                    scratchRecycler.put(scratchPixels);
                }
                Bitmap previousFrame = decoder.previousFrame;
                if (previousFrame != null) {
                    BitmapRecycler bitmapRecycler = (BitmapRecycler) provider.bitmapRecycler;
                    bitmapRecycler.put(previousFrame);
                }
                decoder.previousFrame = null;
                decoder.rawData = null;
                decoder.firstFrameTransparent = null;
                byte[] blockBuffer = decoder.blockBuffer;
                if (blockBuffer != null) {
                    ArrayRecycler blockRecycler = (ArrayRecycler) provider.arrayRecycler;
                    blockRecycler.put(blockBuffer);
                }
                // Marks the loader as finished only after every resource has been handed back.
                frameLoader.cleared = true;
                break;
        }
    }

    @Override
    public final Object get() {
        Drawable drawable = this.drawable;
        Drawable.ConstantState constantState = drawable.getConstantState();
        // Callers get a new drawable that shares the constant state, so changing one copy's bounds
        // or alpha does not affect the others. Without a constant state, the same instance is
        // returned.
        return constantState == null ? drawable : constantState.newDrawable();
    }

    @Override
    public void initialize() {
        switch (kind) {
            // Unlike the other methods, this one tests for kind 1. Kind 0 and any kind other than
            // 1 take the default branch, which checks the runtime type instead.
            case 1:
                ((FrameLoader) ((AnimatedGifDrawable) drawable).state.frameLoader).firstFrame.prepareToDraw();
                return;
            default:
                Drawable drawable = this.drawable;
                if (drawable instanceof BitmapDrawable) {
                    ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
                } else if (drawable instanceof AnimatedGifDrawable) {
                    ((FrameLoader) ((AnimatedGifDrawable) drawable).state.frameLoader).firstFrame.prepareToDraw();
                }
                return;
        }
    }
}
