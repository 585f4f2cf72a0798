/*
 * Runnable that puts the application's canvas on the display of THJava.instance.
 */
import javax.microedition.lcdui.Display;

final class DisplaySwitcher implements Runnable {

    public final void run()
    {

        Display.getDisplay(THJava.instance).setCurrent(THJava.instance.getCanvas());

    }
}
