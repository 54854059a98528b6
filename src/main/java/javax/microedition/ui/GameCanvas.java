/*
 * Game screen drawn straight onto a GameSurface. The surface forwards keys and scaled touches to
 * the onKey and onPointer hooks. Through the shown flag, onResume and onPause become single onShow
 * and onHide calls. repaint locks the surface, passes a shared ImageCanvas to onPaint and posts
 * the frame.
 */
package javax.microedition.ui;

import android.graphics.Canvas;
import android.view.View;

import javax.microedition.host.MidletHost;

public class GameCanvas extends Displayable
{

    public boolean shown;
    public GameSurface surface;
    /**
     * Static, so all canvases share it; it is created from the first canvas that repaint locks and
     * reused afterwards.
     */
    public static ImageCanvas graphics;
    /**
     * The last typed character, lowercased, as set by GameSurface.onKeyDown.
     */
    public static char lastChar;

    public GameCanvas()
    {
        shown = false;
        surface = new GameSurface(this);
    }

    @Override
    public final View getView()
    {
        return this.surface;
    }

    protected void onHide()
    {
    }

    protected void onKeyPressed(final int keyCode)
    {
    }

    protected void onKeyReleased()
    {
    }

    @Override
    public final void onPause()
    {
        // The flag makes repeated pauses or resumes call the hook only once per change.
        if (shown)
        {
            onHide();
            this.shown = false;
        }
    }

    protected void onPaint(final ImageCanvas graphics)
    {
    }

    protected void onPointerDragged(final int x, final int y)
    {
    }

    protected void onPointerPressed(final int x, final int y)
    {
    }

    protected void onPointerReleased()
    {
    }

    @Override
    public final void onResume()
    {
        if (!this.shown)
        {
            this.onShow();
            this.shown = true;
        }
    }

    protected void onShow()
    {
    }

    @Override
    public final void attach(MidletHost host)
    {
    }

    public final void repaint()
    {
        Canvas canvas = null;
        // Drawing is skipped until surfaceCreated has stored the holder, and while the canvas is not
        // shown.
        if (surface != null && surface.holder != null && this.shown)
        {
            try
            {
                canvas = surface.holder.lockCanvas(null);
                if (canvas != null)
                {
                    if (GameCanvas.graphics == null)
                    {
                        GameCanvas.graphics = new ImageCanvas(canvas);
                    }
                    this.onPaint(GameCanvas.graphics);
                }
            }
            catch (Exception ex)
            {
                // Exceptions from onPaint are printed, and the frame is still posted in finally.
                ex.printStackTrace();
            }
            finally
            {
                if (canvas != null)
                {
                	surface.holder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }
}
