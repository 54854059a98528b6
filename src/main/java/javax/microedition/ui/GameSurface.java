/*
 * Android surface view behind a GameCanvas. It renders at Platform's fixed canvas size, remaps
 * Android keys and converts touch coordinates into canvas pixels before calling the owner's hooks.
 * surfaceCreated stores the holder that GameCanvas.repaint draws through. onSizeChanged sets the
 * Platform scale factors that onTouchEvent uses. Being focusable, also in touch mode, lets it
 * receive key events.
 */
package javax.microedition.ui;

import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Locale;

import javax.microedition.Platform;
import javax.microedition.host.MidletHost;

public final class GameSurface extends SurfaceView implements SurfaceHolder.Callback
{

    public SurfaceHolder holder;
    final GameCanvas owner;

    public GameSurface(GameCanvas owner)
    {
    	super(MidletHost.ms_Activity);
        
        this.owner = owner;
        final SurfaceHolder holder = getHolder();
        // The buffer keeps the canvas size while the view may differ, and the system scales the
        // buffer to fit the view.
        holder.setFixedSize(Platform.getCanvasWidth(), Platform.getCanvasHeight());
        holder.addCallback(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    public final void onConfigurationChanged(final Configuration configuration)
    {
        // The view is sized to the whole display from Platform, not to the canvas size.
        getLayoutParams().width = Platform.displayWidth;
        getLayoutParams().height = Platform.displayHeight;
    }

    @Override
    public final boolean onKeyDown(int keyCode, final KeyEvent keyEvent)
    {
        // Remap Android key codes (enter, delete, back) to the codes used by the canvas
        if (keyCode == KeyEvent.KEYCODE_ENTER)
        {
            keyCode = KeyEvent.KEYCODE_DPAD_CENTER;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL)
        {
            keyCode = KeyEvent.KEYCODE_CLEAR;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            keyCode = KeyEvent.KEYCODE_SOFT_LEFT;
        }
        if (keyEvent != null)
        {
            // getUnicodeChar gives 0 for keys with no character, and lastChar then becomes the
            // zero char.
            GameCanvas.lastChar = ("" + (char) keyEvent.getUnicodeChar()).toLowerCase(Locale.ENGLISH).charAt(0);
        }
        // Menu, home and volume keys are left to the system
        if (keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_HOME
                && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN)
        {
            // Every other key reaches the canvas after remapping and is consumed.
            this.owner.onKeyPressed(keyCode);
            return true;
        }
        return false;
    }

    @Override
    public final boolean onKeyUp(int keyCode, final KeyEvent keyEvent)
    {
        // Uses the same remapping as onKeyDown, but the released key code is not passed on.
        if (keyCode == KeyEvent.KEYCODE_ENTER)
        {
            keyCode = KeyEvent.KEYCODE_DPAD_CENTER;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL)
        {
            keyCode = KeyEvent.KEYCODE_CLEAR;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            keyCode = KeyEvent.KEYCODE_SOFT_LEFT;
        }
        if (keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_HOME
                && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN)
        {
            this.owner.onKeyReleased();
            return true;
        }
        return false;
    }

    @Override
    protected final void onSizeChanged(final int width, final int height, final int oldWidth, final int oldHeight)
    {
        // Touches come in view pixels, and the canvas is scaled to the view.
        Platform.scaleX = (float) Platform.getCanvasWidth() / width;
        // Example: a 240 by 320 canvas in a 480 by 640 view gives scales of 0.5, so a touch at
        // (300, 100) maps to canvas point (150, 50).
        Platform.scaleY = (float) Platform.getCanvasHeight() / height;
        // Layout mode 1 resizes the window to the new view width and the full display height.
        if (Platform.layoutMode == 1)
        {
            MidletHost.ms_Activity.getWindow().setLayout(width, Platform.displayHeight);
        }
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent motionEvent)
    {
        // The action value is compared unmasked, so only these three plain actions match; any
        // other, such as cancel, returns false to Android.
        final int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN)
        {
            this.owner.onPointerPressed((int)(motionEvent.getX() * Platform.scaleX), (int)(motionEvent.getY() * Platform.scaleY));
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE)
        {
            this.owner.onPointerDragged((int)(motionEvent.getX() * Platform.scaleX), (int)(motionEvent.getY() * Platform.scaleY));
            return true;
        }
        if (action == MotionEvent.ACTION_UP)
        {
            // A release passes no coordinates to the canvas.
            this.owner.onPointerReleased();
            return true;
        }
        return false;
    }

    @Override
    public final void surfaceChanged(final SurfaceHolder surfaceHolder, final int format, final int width, final int height)
    {
    }

    @Override
    public final void surfaceCreated(final SurfaceHolder holder)
    {
        // Until this runs, holder is null and GameCanvas.repaint draws nothing.
        this.holder = holder;
        try
        {
            // An IllegalArgumentException here is ignored, leaving the size set in the
            // constructor.
            this.holder.setFixedSize(Platform.getCanvasWidth(), Platform.getCanvasHeight());
        }
        catch (IllegalArgumentException ex)
        {
        }
    }

    @Override
    public final void surfaceDestroyed(final SurfaceHolder surfaceHolder)
    {
    }
}
