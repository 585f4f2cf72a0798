/*
 * Starts the program once per test JVM inside headless MicroEmulator and lets tests drive it: key
 * and tap send a press and a release through the emulator's DisplayAccess, command runs a labelled
 * command, and screen paints the canvas into an image to read pixels. Every input helper ends with
 * settle, the point where the test waits for the program to catch up. listen starts a loopback
 * socket server, points the server.address property at it and queues each received line tagged
 * with its connection number, for line to take in arrival order.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Starts the program in MicroEmulator as the README does, once a test JVM, and works it through
 * the emulator's display: keys, taps, commands, and what the canvas paints.
 */
final class Phone {

    /**
     * Emulator key codes for fire and the four directions; the soft key codes come from
     * GameCanvas.
     */
    static final int FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;
    /**
     * Shared by every test in the JVM: created by the first listen, filled by reader threads and
     * drained by line.
     */
    private static BlockingQueue<String> lines;
    /**
     * Kept so later listen calls can restore server.address after a test points it at another
     * port.
     */
    private static String address;

    static GameCanvas start() throws Exception
    {

        // Only the first call launches the emulator with the system class loader and the THJava
        // MIDlet class; it then polls every 50 ms, for up to 10 s, until the canvas is the current
        // screen.
        if (THJava.instance == null)
        {
            Headless.main(new String[] { "--appclassloader", "system", "THJava" });
            for (int i = 0; i < 200 && (THJava.instance == null || current() != THJava.instance.getCanvas()); i++)
            {
                Thread.sleep(50);
            }
        }
        settle();
        return THJava.instance.getCanvas();
    }

    static DisplayAccess display()
    {

        return MIDletBridge.getMIDletAccess(THJava.instance).getDisplayAccess();

    }

    static Displayable current()
    {

        return THJava.instance == null ? null : Display.getDisplay(THJava.instance).getCurrent();

    }

    /**
     * Waits until the events sent so far, and those they queue in turn, are handled.
     */
    static void settle() throws InterruptedException
    {

        // Two rounds, because a serial call runs only after events queued before it, and those can
        // queue more; the second round covers work queued during the first. The lock is held while
        // posting, so the notify cannot come before wait starts; each wait gives up after 5 s.
        for (int i = 0; i < 2; i++)
        {
            final Object done = new Object();
            synchronized (done)
            {
                Display.getDisplay(THJava.instance).callSerially(new Runnable()
                {
                    public void run()
                    {
                        synchronized (done)
                        {
                            done.notify();
                        }
                    }
                });
                done.wait(5000);
            }
        }
        // Ends with a paint, so anything paint updates is current when the caller checks regions
        // or pixels.
        screen();

    }

    static void key(int code) throws InterruptedException
    {

        display().keyPressed(code);
        display().keyReleased(code);
        settle();

    }

    static void tap(int x, int y) throws InterruptedException
    {

        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        settle();

    }

    /**
     * Runs the current screen's command of that label, as its soft button would.
     */
    static void command(String label) throws InterruptedException
    {

        // Fires every command of the current UI whose label matches, as commandAction on the
        // current displayable; if none matches nothing runs, but settle still waits.
        Vector commands = display().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++)
        {
            Command c = ((CommandUI)commands.elementAt(i)).getCommand();
            if (c.getLabel().equals(label))
            {
                display().commandAction(c, current());
            }
        }
        settle();

    }

    /**
     * What the canvas paints now, as pixels.
     */
    static int[] screen()
    {

        // Paints into a fresh off-screen image of the canvas size instead of reading the emulator
        // screen; pixels are ARGB, row by row, at index y * screenWidth + x.
        GameCanvas canvas = THJava.instance.getCanvas();
        Image image = Image.createImage(canvas.screenWidth, canvas.screenHeight);
        canvas.paint(image.getGraphics());
        int[] pixels = new int[canvas.screenWidth * canvas.screenHeight];
        image.getRGB(pixels, 0, canvas.screenWidth, 0, 0, canvas.screenWidth, canvas.screenHeight);
        return pixels;

    }

    /**
     * Points the program at a server on this machine that keeps each line it gets, behind the
     * number of the connection it came on.
     */
    static void listen() throws IOException
    {

        // Later calls reuse the running server and only put its address back into the property.
        if (lines != null)
        {
            System.setProperty("server.address", address);
            return;
        }
        lines = new LinkedBlockingQueue<String>();
        // Port 0 takes any free port; the socket listens on loopback only, with a backlog of 5.
        final ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        address = "socket://localhost:" + server.getLocalPort();
        System.setProperty("server.address", address);
        new Thread(() -> {
            // Connections are numbered from 1 in accept order, each with its own reader thread, so
            // lines from several open connections can interleave in the queue, each prefixed with
            // its number and a space.
            for (int n = 1; ; n++)
            {
                final int connection = n;
                try
                {
                    final Socket socket = server.accept();
                    new Thread(() -> {
                        try
                        {
                            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                            for (String line; (line = in.readLine()) != null; )
                            {
                                lines.add(connection + " " + line);
                            }
                        }
                        catch (IOException e)
                        {
                        }
                    }).start();
                }
                catch (IOException e)
                {
                    // A failed accept ends the accept thread, while a reader's IOException only
                    // ends that reader.
                    return;
                }
            }
        }).start();

    }

    /**
     * The next line the server got, or null after 5 s.
     */
    static String line() throws InterruptedException
    {

        // Null after 5 s with no line, so a missing send fails the assert instead of hanging the
        // test.
        return lines.poll(5, TimeUnit.SECONDS);

    }
}
