/*
 * Replaces the Android surface and input that Robolectric cannot provide. The game thread draws
 * into one static bitmap through lockCanvas and unlockCanvasAndPost, while tests read that bitmap
 * under the same lock. Touches, keys and menu picks are dispatched to the activity's GameSurface
 * on the main thread. create() must come before start(), which drives the activity to visible,
 * hands this holder to the surface and finds the game thread by its stack; end() then tears the
 * activity down and stops that thread. Waiting advances Robolectric's main-looper clock in step
 * with real time.
 */
package javax.microedition.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.BooleanSupplier;

import javax.microedition.Platform;
import javax.microedition.ui.GameSurface;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Stands in for the device under Robolectric, whose own surface gives no canvas: it grants the
 * manifest's permissions as an install does, hands the game's surface a holder whose canvas is a
 * canvas-sized bitmap, carries the finger, the keys and the options menu to the activity, and
 * stands in for the audio decoder, so that the app's media players play.
 * Tests that use it run with HostRunner and end() it, so that no game thread outlives its test.
 * Touches are in view pixels: under Robolectric the view is 320 x 414 below the action bar.
 */
public final class Device implements SurfaceHolder
{

    /**
     * The device has one screen, whatever activity draws on it.
     */
    public static final Bitmap screen = Bitmap.createBitmap(Platform.getCanvasWidth(), Platform.getCanvasHeight(), Bitmap.Config.ARGB_8888);
    /**
     * Static, so every Device draws into the same screen bitmap; the restoreToCount in lockCanvas
     * undoes whatever a previous frame left saved.
     */
    private static final Canvas canvas = new Canvas(screen);
    /**
     * Held by the drawing thread from lockCanvas to unlockCanvasAndPost, so pixel() and shot()
     * never read a half-drawn frame; a ReentrantLock must be unlocked by the thread that locked
     * it.
     */
    private static final ReentrantLock lock = new ReentrantLock();
    /**
     * Public so tests can drive the activity's lifecycle, such as pause and resume, directly.
     */
    public ActivityController<MidletActivity> controller;
    /**
     * The thread running GameScreen.run, found by start(); it stays null when none is found, and
     * then end() stops nothing.
     */
    private Thread game;
    /**
     * The last touch position, kept so up() lifts the finger where it last was.
     */
    private float lastX;
    private float lastY;

    public MidletActivity activity()
    {
        return controller.get();
    }

    /**
     * Creates the launcher activity without starting it.
     */
    public Device create() throws PackageManager.NameNotFoundException
    {
        final Application app = RuntimeEnvironment.getApplication();
        // Grants every permission the package requests, so runtime checks pass without a prompt.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Every source decodes, to Robolectric's default media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Only created here; start() takes it the rest of the way.
        controller = Robolectric.buildActivity(MidletActivity.class).create();
        return this;
    }

    /**
     * Starts and shows the activity, then hands its surface this holder as the system does once
     * the surface exists.
     */
    public Device start()
    {
        // Idling after the lifecycle calls runs what they posted before the surface is handed
        // over.
        controller.start().postCreate(null).resume().visible();
        idle();
        // The surface's callback is called directly, because addCallback keeps nothing.
        surface().surfaceCreated(this);
        // Searches for up to 100 rounds of about 10 ms each for a thread whose stack includes
        // GameScreen.run; the last match in a round wins, and the loop stops once one is found.
        for (int i = 0; i < 100 && game == null; i++)
        {
            for (Thread thread : Thread.getAllStackTraces().keySet())
            {
                for (StackTraceElement element : thread.getStackTrace())
                {
                    if (element.getClassName().equals("com.renrolia.simbad.GameScreen") && element.getMethodName().equals("run"))
                    {
                        game = thread;
                    }
                }
            }
            pause();
        }
        return this;
    }

    /**
     * Ends the activity, and the game thread with it as the end of the app's process would. The
     * thread is stopped only while it sleeps between frames, where it holds nothing.
     */
    @SuppressWarnings({"deprecation", "removal"})
    public void end() throws InterruptedException
    {
        // What the app posted before it ends runs first, as it would have on the device.
        idle();
        // The app may already have finished itself, as the exit prompt does.
        if (!activity().isFinishing())
        {
            activity().finish();
        }
        // The lifecycle ends before the thread is stopped, so the app's own pause, stop and
        // destroy handling runs first.
        controller.pause().stop().destroy();
        idle();
        // Each round suspends the thread so its stack holds still while it is read, and stops the
        // thread only if it is sleeping directly inside GameScreen. It then resumes the thread so
        // it can go on or unwind, and waits 20 ms for it to die. After 500 rounds, about 10 s, the
        // thread is stopped wherever it is.
        for (int i = 0; game != null && game.isAlive(); i++)
        {
            game.suspend();
            final StackTraceElement[] stack = game.getStackTrace();
            if (i > 500 || stack.length > 1 && stack[0].getMethodName().equals("sleep") && stack[1].getClassName().equals("com.renrolia.simbad.GameScreen"))
            {
                game.stop();
            }
            game.resume();
            game.join(20);
        }
        game = null;
    }

    public GameSurface surface()
    {
        // The game's view is the first child of the activity's content view; HostTest checks that
        // it is the current displayable's view.
        return (GameSurface) ((ViewGroup) activity().findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Runs what is posted to the main thread, keeping its clock with the real one, for ms.
     */
    public void waitMs(final long ms)
    {
        // A do-while, so even an ms of 0 runs the looper once; each round moves the looper clock
        // 10 ms and sleeps at least 10 ms, so the simulated clock does not run ahead of real time.
        final long end = System.currentTimeMillis() + ms;
        do
        {
            idle();
            pause();
        }
        while (System.currentTimeMillis() < end);
    }

    /**
     * Runs the main thread until done holds, or for at most ms; false when ms have passed first.
     */
    public boolean waitUntil(final long ms, final BooleanSupplier done)
    {
        final long end = System.currentTimeMillis() + ms;
        // done is tested before any waiting, so a condition that is already true returns at once
        // without running the looper.
        while (!done.getAsBoolean())
        {
            if (System.currentTimeMillis() >= end)
            {
                return false;
            }
            // Checked every 20 ms or more, so a wait may overrun ms by one round; done is still
            // tested once more before false is returned.
            waitMs(20);
        }
        return true;
    }

    private static void pause()
    {
        try
        {
            Thread.sleep(10);
        }
        catch (InterruptedException ex)
        {
            // Wrapped as unchecked so callers need not declare InterruptedException.
            throw new IllegalStateException(ex);
        }
    }

    private void idle()
    {
        // Advances the paused main looper's clock by 10 ms and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    private void touch(final int action, final float x, final float y)
    {
        lastX = x;
        lastY = y;
        final long now = android.os.SystemClock.uptimeMillis();
        // The down time and event time are the same instant, and meta state 0 means no modifier
        // keys.
        final MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        surface().dispatchTouchEvent(event);
        // Recycled after dispatch because obtain() takes events from a pool.
        event.recycle();
        // Runs whatever the touch handler posted to the main thread.
        idle();
    }

    public void down(final float x, final float y)
    {
        touch(MotionEvent.ACTION_DOWN, x, y);
    }

    public void move(final float x, final float y)
    {
        touch(MotionEvent.ACTION_MOVE, x, y);
    }

    public void up()
    {
        // An up carries the position of the last down or move.
        touch(MotionEvent.ACTION_UP, lastX, lastY);
    }

    /**
     * A finger held for about one frame of the game.
     */
    public void tap(final float x, final float y)
    {
        down(x, y);
        waitMs(120);
        up();
    }

    public void key(final int code)
    {
        // Down and up are dispatched back to back, with nothing run between them.
        surface().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        surface().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        idle();
    }

    /**
     * Opens the options menu and picks the entry with the label. False when there is none.
     */
    public boolean menu(final String label)
    {
        // A fresh menu on each call, filled as the framework does before showing it: create first,
        // then prepare.
        final Menu menu = new RoboMenu(activity());
        activity().onCreateOptionsMenu(menu);
        activity().onPrepareOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++)
        {
            // Titles are CharSequence, so contentEquals compares the text; the first matching
            // entry is clicked.
            if (label.contentEquals(menu.getItem(i).getTitle()))
            {
                ((RoboMenuItem) menu.getItem(i)).click();
                idle();
                return true;
            }
        }
        return false;
    }

    public int pixel(final int x, final int y)
    {
        lock.lock();
        try
        {
            // Waits out any frame being drawn, then reads one ARGB pixel from the shared bitmap.
            return screen.getPixel(x, y);
        }
        finally
        {
            lock.unlock();
        }
    }

    public void shot(final File file) throws IOException
    {
        file.getParentFile().mkdirs();
        lock.lock();
        // The lock is taken before the file is opened, and finally releases it even if writing
        // fails.
        try (OutputStream out = new FileOutputStream(file))
        {
            // PNG is lossless, so the quality of 100 does not change the output.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        finally
        {
            lock.unlock();
        }
    }

    @Override
    public Canvas lockCanvas()
    {
        return lockCanvas(null);
    }

    @Override
    public Canvas lockCanvas(final Rect dirty)
    {
        lock.lock();
        // Drops any saves a previous frame left, so every frame starts with the canvas's initial
        // clip and matrix; the lock stays held until unlockCanvasAndPost.
        canvas.restoreToCount(1);
        return canvas;
    }

    @Override
    public void unlockCanvasAndPost(final Canvas canvas)
    {
        // The bitmap is already drawn, so posting only releases the lock.
        lock.unlock();
    }

    @Override
    public Rect getSurfaceFrame()
    {
        // The frame is the canvas-sized bitmap, not the view.
        return new Rect(0, 0, screen.getWidth(), screen.getHeight());
    }

    @Override
    public Surface getSurface()
    {
        // No real Surface exists; drawing goes only through lockCanvas.
        return null;
    }

    @Override
    public boolean isCreating()
    {
        return false;
    }

    /**
     * Callbacks are not kept: start() calls surfaceCreated itself, and no change or destroy events
     * are ever sent.
     */
    @Override
    public void addCallback(final Callback callback)
    {
    }

    @Override
    public void removeCallback(final Callback callback)
    {
    }

    @Override
    public void setType(final int type)
    {
    }

    @Override
    public void setFixedSize(final int width, final int height)
    {
    }

    @Override
    public void setSizeFromLayout()
    {
    }

    @Override
    public void setFormat(final int format)
    {
    }

    @Override
    public void setKeepScreenOn(final boolean screenOn)
    {
    }
}
