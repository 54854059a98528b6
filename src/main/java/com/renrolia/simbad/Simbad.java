package com.renrolia.simbad;

import javax.microedition.ui.g;
import javax.microedition.ui.h;
import javax.microedition.ui.j;

/**
 * Lifecycle host. a() runs on pause and b() on start or resume. The GameScreen thread is created
 * only on the first b().
 */
public class Simbad extends javax.microedition.d.b implements g
{
    private GameScreen mGameThread = null;

    public javax.microedition.b.f mOkCommandMenu = null;
    public javax.microedition.b.f mCancelCommandMenu = null;

    // Called when the application is paused
    @Override
    protected final void a() {
      try {
          // Stop game
          GameScreen.active = 1;
      } catch (Exception ex) { ex = null; }
    }

    // Called when the application is started or resumed
    @Override
    protected final void b() {
        try {
            GameScreen.active = 0;
            // Only state 1 restarts music on resume.
            switch (GameScreen.state) {
                case 1:
                    Sound.playMusic(ms_iSize);
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Check is this our first time entering onResume()
        if (mGameThread == null) {
            mGameThread = new GameScreen();
            h.a(this).a(mGameThread);
            try {
                (new Thread(mGameThread)).start();
            } catch (Error e) {
                destroyApp(false);
                notifyDestroyed();
            }
        } else {
            // On later resumes the existing thread is reused, and dirty is set before it is handed
            // back.
            GameScreen.dirty = true;
            h.a(this).a(mGameThread);
        }
    }

    /**
     * This needs mGameThread, so it is only valid after the first b(). The same applies to
     * removeCommando.
     */
    public void addCommando(javax.microedition.b.f cmd)
    {
        mGameThread.addCommand(cmd);
    }
    public void removeCommando(javax.microedition.b.f cmd)
    {
        mGameThread.removeCommand(cmd);
    }

    @Override
    public void commandAction(javax.microedition.b.f c, j d)
    {
    }

    public void destroyApp(boolean unconditional)
    {
        try {
            h.a(this).a((j) null);
            notifyDestroyed();
        } catch (Exception ex) { ex = null; }
    }

}
