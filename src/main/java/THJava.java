import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The MIDlet: loads the strings, opens the first slot, and shows the canvas with its tab row.
 * It keeps the slots, runs the commands of the row and the menus, and talks to the server.
 */
public final class THJava extends MIDlet {

    static THJava instance, app;

    static final int maxSlots = 3;
    static int slotCount, activeSlot, activeScreen, inputMode, transferMode, transferCount;
    static boolean softFire;
    static String[] slotPrompts = new String[maxSlots];
    static boolean[] slotLocked = new boolean[maxSlots];
    static LocalizedText missingText = new LocalizedText("");

    /**
     * The server's address when neither the Server-Address application property nor the
     * server.address system property gives one.
     */
    static final String DEFAULT_SERVER = "socket://localhost:5050";
    private static StreamConnection[] connections = new StreamConnection[maxSlots];
    private static OutputStream[] outputs = new OutputStream[maxSlots];

    /**
     * Where the canvas painted the soft keys.
     */
    Rect leftSoftKey, rightSoftKeyStart, rightSoftKeyEnd;
    private GameCanvas canvas;

    protected void startApp()
    {

        instance = this;
        app = this;
        Strings.loadFromStore();
        sendCommand(0, 188);
        canvas = new GameCanvas();
        canvas.row = new ItemRowMenu(canvas.screenWidth);
        GameCanvas.headerHeight = ItemRowMenu.itemHeight;
        inputMode = canvas.hasPointerEvents() ? 1 : 0;
        new DisplaySwitcher().run();

    }

    protected void pauseApp()
    {

    }

    protected void destroyApp(boolean unconditional)
    {

        for (int slot = 0; slot < maxSlots; slot++)
        {
            drop(slot);
        }

    }

    GameCanvas getCanvas()
    {

        return canvas;

    }

    /**
     * 188 opens a new slot and makes it active; 189 closes the slot and activates the next open
     * one, or the first. The last slot stays open.
     */
    void sendCommand(int slot, int cmd)
    {

        if (cmd == 188 && slotCount < maxSlots)
        {
            int s = 0;
            while (Item.open[s])
            {
                s++;
            }
            Item.open[s] = true;
            Item.flags[s] = 1;
            Item.titles[s] = null;
            slotCount++;
            activeSlot = s;
        }
        else if (cmd == 189 && slotCount > 1)
        {
            Item.open[slot] = false;
            slotCount--;
            int next = Item.nextSlot(slot);
            if (activeSlot == slot)
            {
                activeSlot = next >= 0 ? next : Item.firstSlot();
            }
        }

    }

    /**
     * Writes the text on the slot's connection to the server, opening it on first use. A
     * connection that fails is dropped and opened again on the next send.
     */
    static void sendRaw(int slot, String text)
    {

        try
        {
            if (outputs[slot] == null)
            {
                String address = instance.getAppProperty("Server-Address");
                if (address == null)
                {
                    address = System.getProperty("server.address", DEFAULT_SERVER);
                }
                connections[slot] = (StreamConnection)Connector.open(address);
                outputs[slot] = connections[slot].openOutputStream();
            }
            outputs[slot].write(text.getBytes("UTF-8"));
            outputs[slot].flush();
        }
        catch (IOException e)
        {
            drop(slot);
        }

    }

    private static void drop(int slot)
    {

        try
        {
            outputs[slot].close();
            connections[slot].close();
        }
        catch (Exception e)
        {
        }
        outputs[slot] = null;
        connections[slot] = null;

    }

    /**
     * 28 opens the main menu, 59 the address entry, 157 ends the program; 24 and 43 are the
     * picks of the choices and transfer popups.
     */
    void handleCommand(int screen, int cmd)
    {

        switch (cmd)
        {
        case 28:
            MenuList menu = new MenuList(2, 0, MenuContext.bottomY, false);
            menu.addItem(Strings.ENTER_URI, Strings.get(Strings.ENTER_URI), 0, null);
            menu.addItem(157, Strings.get(Strings.EXIT), 1, null);
            MenuContext.setMenu(menu);
            break;
        case Strings.ENTER_URI:
            Navigator.open(Game.slotModes >> (activeSlot << 1) & 3, true);
            break;
        case 157:
            destroyApp(true);
            notifyDestroyed();
            break;
        case 24:
            Dialog2.show(Popup.current.slot, Popup.current.list.selected);
            break;
        case 43:
            sendRaw(Popup.current.slot, "<transfer," + Popup.current.labels[Popup.current.list.selected] + ">\r\n");
            break;
        }

    }

    /**
     * The canvas reads the texts as it paints, so a repaint shows new ones.
     */
    void reloadTexts()
    {

        if (canvas != null)
        {
            canvas.repaint();
        }

    }

    /**
     * Deletes the suite's record stores other than "Languages" until the bytes are freed.
     */
    static void freeSpace(int bytes)
    {

        String[] names = RecordStore.listRecordStores();
        for (int i = 0; names != null && i < names.length && bytes > 0; i++)
        {
            if (!"Languages".equals(names[i]))
            {
                try
                {
                    RecordStore rs = RecordStore.openRecordStore(names[i], false);
                    bytes -= rs.getSize();
                    rs.closeRecordStore();
                    RecordStore.deleteRecordStore(names[i]);
                }
                catch (RecordStoreException e)
                {
                }
            }
        }

    }
}
