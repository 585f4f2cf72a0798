import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * The address entry of the active slot. OK sends the address and makes it the slot's title;
 * Cancel goes back to the canvas.
 */
final class Navigator implements CommandListener {

    private TextBox box;
    private int slot;
    private Command ok;

    /**
     * Shows the entry; the slot's mode bits and focus leave it the same.
     */
    static void open(int mode, boolean focus)
    {

        Navigator n = new Navigator();
        n.slot = THJava.activeSlot;
        n.box = new TextBox(Strings.get(Strings.ENTER_URI).toString(), "", 256, TextField.URL);
        n.ok = new Command(Strings.get(Strings.OK).toString(), Command.OK, 1);
        n.box.addCommand(n.ok);
        n.box.addCommand(new Command(Strings.get(Strings.CANCEL).toString(), Command.CANCEL, 2));
        n.box.setCommandListener(n);
        Display.getDisplay(THJava.instance).setCurrent(n.box);

    }

    public void commandAction(Command c, Displayable d)
    {

        if (c == ok)
        {
            String text = box.getString();
            THJava.sendRaw(slot, "<url," + text + ">\r\n");
            Item.titles[slot] = text;
            Item.flags[slot] &= ~1;
        }
        new DisplaySwitcher().run();

    }
}
