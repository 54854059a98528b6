/*
 * Closes an alert's dialog after its delay, running on the thread whose Handler posted it from
 * AlertScreen.attach.
 */
package javax.microedition.ui;

final class DismissTask
    implements Runnable
{

    final AlertScreen alertScreen;

    DismissTask(AlertScreen alertScreen)
    {
        this.alertScreen = alertScreen;
    }

    @Override
    public final void run()
    {
        this.alertScreen.dialog.cancel();
        this.alertScreen.dialog.dismiss();
    }
}
