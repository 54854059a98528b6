package com.renrolia.simbad;

import javax.microedition.host.MidletHost;
import javax.microedition.ui.Command;
import javax.microedition.ui.CommandListener;
import javax.microedition.ui.Display;
import javax.microedition.ui.Displayable;

/**
 * Lifecycle host. pauseApp() runs on pause and startApp() on start or resume. The GameScreen
 * thread is created only on the first startApp().
 */
public class Simbad extends MidletHost implements CommandListener
{
    private GameScreen mGameScreen = null;

    public Command mOkCommandMenu = null;
    public Command mCancelCommandMenu = null;

    // Called when the application is paused
    @Override
    protected final void pauseApp() {
      try {
          // Stop game
          GameScreen.active = 1;
      } catch (Exception ex) { }
    }

    // Called when the application is started or resumed
    @Override
    protected final void startApp() {
        try {
            GameScreen.active = 0;
            // Only state 1 restarts music on resume.
            switch (GameScreen.state) {
                case 1:
                    Sound.playMusic(ms_iMusicTrack);
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Check is this our first time entering onResume()
        if (mGameScreen == null) {
            Sound.init(ms_Activity);
            mGameScreen = new GameScreen();
            Display.getInstance(this).setCurrent(mGameScreen);
            try {
                (new Thread(mGameScreen)).start();
            } catch (Error e) {
                destroyApp(false);
                notifyDestroyed();
            }
        } else {
            // On later resumes the existing thread is reused, and dirty is set before it is handed
            // back.
            GameScreen.dirty = true;
            Display.getInstance(this).setCurrent(mGameScreen);
        }
    }

    /**
     * This needs mGameScreen, so it is only valid after the first startApp(). The same applies to
     * removeCommando.
     */
    public void addCommando(Command cmd)
    {
        mGameScreen.addCommand(cmd);
    }
    public void removeCommando(Command cmd)
    {
        mGameScreen.removeCommand(cmd);
    }

    @Override
    public void commandAction(Command c, Displayable d)
    {
    }

    public void destroyApp(boolean unconditional)
    {
        try {
            Display.getInstance(this).setCurrent(null);
            notifyDestroyed();
        } catch (Exception ex) { }
    }

}
