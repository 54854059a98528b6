package javax.microedition.ui;

import android.graphics.Canvas;
import android.view.View;

import javax.microedition.host.MidletHost;

public class GameCanvas extends Displayable
{

    /**
     * True once onShow has run and until onHide runs. This keeps each callback from firing twice
     * in a row.
     */
    public boolean paused;
    public GameSurface surface;
    /**
     * Shared by every GameCanvas. It wraps the first locked Canvas and is reused for all later
     * frames.
     */
    public static ImageCanvas graphics;
    public static char lastChar;

    public GameCanvas()
    {
        paused = false;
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

    protected void onKeyPressed(final int i)
    {
    }

    protected void onKeyReleased()
    {
    }

    @Override
    public final void onPause()
    {
        if (paused)
        {
            onHide();
            this.paused = false;
        }
    }

    protected void onPaint(final ImageCanvas Canvas)
    {
    }

    protected void onPointerDragged(final int n, final int n2)
    {
    }

    protected void onPointerPressed(final int n, final int n2)
    {
    }

    protected void onPointerReleased()
    {
    }

    @Override
    public final void onResume()
    {
        if (!this.paused)
        {
            this.onShow();
            this.paused = true;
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
        // shown (paused is set only while it is).
        if (surface != null && surface.holder != null && this.paused)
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
                // A failure in onPaint is logged and dropped, so the caller's paint loop keeps
                // going.
                ex.printStackTrace();
            }
            finally
            {
                // A locked canvas that is never posted keeps the surface locked, so later
                // lockCanvas calls would fail.
                if (canvas != null)
                {
                	surface.holder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }
}
