/*
 * Runs a command script against a live Device, reading the lines from the file in play.script, or
 * using a built-in two-line script when none is given. Each line is parsed into a command word and
 * its arguments and mapped to one Device call, with "done" printed after it. The run stops early
 * once the activity is finishing, and the device is ended at the close.
 */
package javax.microedition.host;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Starts the game under Robolectric and plays a script on it, one command a line:
 * tap X Y, down X Y, move X Y, up, key CODE, menu ITEM, wait MS, shot NAME, restart.
 * Run it with: mvn -q test -Dtest=Play -Dplay.script=FILE
 * Shots go to target/play/NAME.png. Without a script it starts, waits and writes one shot.
 */
@RunWith(HostRunner.class)
public class Play
{

    @Test
    public void play() throws Exception
    {
        final String script = System.getProperty("play.script");
        final List<String> lines = script == null ? List.of("wait 3000", "shot start") : Files.readAllLines(new File(script).toPath());
        Device device = new Device().create().start();
        System.out.println("started");
        for (String line : lines)
        {
            // Splits the line into the command and the rest, so menu and shot keep any spaces in
            // their argument.
            final String[] word = line.trim().split("\\s+", 2);
            // The numbers are the rest split again; a command missing one throws and fails the
            // run.
            final String[] number = word.length > 1 ? word[1].split("\\s+") : new String[0];
            switch (word[0])
            {
                case "tap":
                    device.tap(Float.parseFloat(number[0]), Float.parseFloat(number[1]));
                    break;
                case "down":
                    device.down(Float.parseFloat(number[0]), Float.parseFloat(number[1]));
                    break;
                case "move":
                    device.move(Float.parseFloat(number[0]), Float.parseFloat(number[1]));
                    break;
                case "up":
                    device.up();
                    break;
                case "key":
                    device.key(Integer.parseInt(number[0]));
                    break;
                case "menu":
                    if (!device.menu(word[1]))
                    {
                        System.out.println("no menu entry " + word[1]);
                    }
                    break;
                case "wait":
                    device.waitMs(Long.parseLong(number[0]));
                    break;
                case "shot":
                    device.shot(new File("target/play/" + word[1] + ".png"));
                    break;
                case "restart":
                    // The old device is ended first, so its game thread is gone before the new
                    // activity starts.
                    device.end();
                    device = new Device().create().start();
                    break;
                case "":
                    // Blank lines are skipped without printing a done line, as are unknown
                    // commands below.
                    continue;
                default:
                    System.out.println("unknown command: " + line);
                    continue;
            }
            System.out.println("done: " + line.trim());
            // Once the game has finished its activity, the remaining lines are not run.
            if (device.activity().isFinishing())
            {
                System.out.println("the game finished the activity");
                break;
            }
        }
        device.end();
    }
}
