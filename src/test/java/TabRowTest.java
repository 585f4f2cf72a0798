/*
 * Drives the tab row at the top of the canvas with taps at fixed x positions around y 9 and with
 * keys, reading hit regions through canvas.row.getRegionAt and pixels through Phone.screen. The
 * @Before step resets the shared static state of every slot, along with the menu, dialog, overlay,
 * lock and transfer mode, so each test starts with slot 0 open and active alone and the line
 * server listening. Region widths show what the row currently lays out, and lines the row sends
 * are read back with Phone.line.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.Test;

/**
 * The tab row of the started program, on the 176 px screen: the logo at 0-40, the add button at
 * 156-176, and with one slot the selected tab between them.
 */
public class TabRowTest {

    private GameCanvas canvas;

    @Before
    public void oneNewSlot() throws Exception
    {

        canvas = Phone.start();
        Phone.listen();
        new DisplaySwitcher().run();
        MenuContext.setMenu(null);
        Dialog2.current = null;
        Game.overlay = null;
        Lock.active = false;
        THJava.transferMode = 0;
        for (int s = 0; s < THJava.maxSlots; s++)
        {
            // Only slot 0 is open; every slot gets flag 1, as a new slot has at start.
            Item.open[s] = s == 0;
            Item.flags[s] = 1;
            Item.entryCounts[s] = 0;
            Item.entryLists[s] = null;
            Game.choices.counts[s] = 0;
        }
        THJava.slotCount = 1;
        THJava.activeSlot = 0;
        // Clears the pointer position that some tests set by hand before pressing fire.
        canvas.pointerX = -1;
        Phone.settle();

    }

    private Widget region(int x, int y)
    {

        // A width of 0 at a point is what the tests read as no button there.
        return canvas.row.getRegionAt(x, y, 0);

    }

    private int pixel(int x, int y)
    {

        return Phone.screen()[y * canvas.screenWidth + x] & 0xffffff;

    }

    @Test
    public void paintsIconBadgesAndCloseButtonAsTheSlotsAsk() throws Exception
    {

        // At start 166 lies on the 20 px add button, 147 holds nothing and the pixel at (50, 10)
        // is not white.
        assertEquals(20, region(166, 9).getWidth());
        assertEquals(0, region(147, 9).getWidth());
        assertTrue(pixel(50, 10) != 0xffffff);
        // A cleared flag, a title, one choice and one entry make the tab paint white at (50, 10),
        // with an 11 px choices badge at 145 and a 14 px region at 127.
        Item.flags[0] = 0;
        Item.titles[0] = "Title";
        Game.choices.counts[0] = 1;
        Game.choices.labels[0] = new LocalizedText[] { new LocalizedText("A") };
        Item.entryCounts[0] = 1;
        assertEquals(0xffffff, pixel(50, 10));
        assertEquals(11, region(145, 8).getWidth());
        assertEquals(14, region(127, 9).getWidth());
        // After command 188 and a settle, a 20 px close button covers 147.
        THJava.app.sendCommand(0, 188);
        Phone.settle();
        assertEquals(20, region(147, 9).getWidth());

    }

    @Test
    public void addOpensANewActiveSlotUntilThreeAreOpen() throws Exception
    {

        // The second tap makes three slots; with three open the third tap adds none, so the count
        // stays 3 and slot 2, chosen by switchSlot, is active.
        Phone.tap(166, 9);
        assertEquals(2, THJava.slotCount);
        assertEquals(1, THJava.activeSlot);
        assertEquals(1, Item.flags[1]);
        Phone.tap(166, 9);
        Item.switchSlot(2, 0);
        Phone.tap(166, 9);
        assertEquals(3, THJava.slotCount);
        assertEquals(2, THJava.activeSlot);

    }

    @Test
    public void closeClosesTheSelectedSlotButNotTheLast() throws Exception
    {

        THJava.app.sendCommand(0, 188);
        Phone.settle();
        // Closing the selected slot leaves one slot with slot 0 active, and with one slot left no
        // close button covers 147.
        Phone.tap(147, 9);
        assertEquals(1, THJava.slotCount);
        assertEquals(0, THJava.activeSlot);
        assertEquals(0, region(147, 9).getWidth());

    }

    @Test
    public void tapOrFireOnAnotherTabSwitchesToIt() throws Exception
    {

        THJava.app.sendCommand(0, 188);
        Phone.settle();
        // Tapping slot 0's tab keeps slot 0 active, even twice; the pointer placed by hand at
        // (140, 9) makes fire act there and switch to slot 1.
        Phone.tap(57, 9);
        assertEquals(0, THJava.activeSlot);
        Phone.tap(57, 9);
        assertEquals(0, THJava.activeSlot);
        canvas.pointerX = 140;
        canvas.pointerY = 9;
        Phone.key(Phone.FIRE);
        assertEquals(1, THJava.activeSlot);

    }

    @Test
    public void logoSendsTheVendorAddressOrOpensTheAddressEntry() throws Exception
    {

        // With flag 1 set the logo sends a url line with a fixed address; once cleared it opens
        // the Enter URL box, and OK sends the typed address, stores it as slot 0's title, clears
        // flag 1 and returns to the canvas.
        Phone.tap(20, 9);
        assertTrue(Phone.line().endsWith(" <url,www.vendor.example>"));
        Item.flags[0] = 0;
        Phone.tap(20, 9);
        TextBox box = (TextBox)Phone.current();
        assertEquals("Enter URL", box.getTitle());
        box.setString("example.org");
        Phone.command("OK");
        assertTrue(Phone.line().endsWith(" <url,example.org>"));
        assertEquals("example.org", Item.titles[0]);
        assertEquals(0, Item.flags[0] & 1);
        assertSame(canvas, Phone.current());
        Phone.tap(20, 9);
        Phone.command("Cancel");
        assertSame(canvas, Phone.current());

    }

    @Test
    public void choicesBadgeShowsTheChoiceOrAPopupOfThem() throws Exception
    {

        // With a choice count of 1 the badge shows a dialog titled with the first label, which
        // fire closes; with 2 it opens a popup, DOWN and FIRE pick the second label, and the right
        // soft key closes that dialog.
        Item.flags[0] = 0;
        Game.choices.counts[0] = 1;
        Game.choices.labels[0] = new LocalizedText[] { new LocalizedText("First"), new LocalizedText("Second") };
        Phone.settle();
        Phone.tap(145, 8);
        assertEquals("First", Dialog2.current.title.toString());
        Phone.key(Phone.FIRE);
        assertNull(Dialog2.current);
        Game.choices.counts[0] = 2;
        Phone.tap(145, 8);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        assertEquals("Second", Dialog2.current.title.toString());
        Phone.key(GameCanvas.RIGHT_SOFT_KEY);
        assertNull(Dialog2.current);
        assertSame(canvas, Phone.current());

    }

    @Test
    public void menuBadgeSendsThePickedTransferAction() throws Exception
    {

        // In transfer mode 1 with a count of 2 the second menu row sends the Next action; in mode
        // 2 the first row sends Cancel transfer. Table entries 350 and 349 are set so the sent
        // labels are known.
        Item.flags[0] = 0;
        Item.entryCounts[0] = 1;
        THJava.transferMode = 1;
        THJava.transferCount = 2;
        Strings.table[350] = new LocalizedText("Next");
        Strings.table[349] = new LocalizedText("Cancel transfer");
        Phone.settle();
        Phone.tap(147, 9);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        assertTrue(Phone.line().endsWith(" <transfer,Next>"));
        THJava.transferMode = 2;
        Phone.tap(147, 9);
        Phone.key(Phone.FIRE);
        assertTrue(Phone.line().endsWith(" <transfer,Cancel transfer>"));

    }

    @Test
    public void leftAndRightStepTheCursorAndFireActsOnIt() throws Exception
    {

        // RIGHT moves the cursor onto the 20 px add button and fire adds a slot, making the new
        // one active; two LEFT steps reach slot 0's tab and fire switches back.
        Phone.key(Phone.RIGHT);
        assertEquals(20, canvas.row.getHitTarget().getWidth());
        Phone.key(Phone.FIRE);
        assertEquals(2, THJava.slotCount);
        Phone.key(Phone.LEFT);
        Phone.key(Phone.LEFT);
        Phone.key(Phone.FIRE);
        assertEquals(0, THJava.activeSlot);

    }

    @Test
    public void rowDoesNothingWhileLockedBlockedOnAFormOrUnderAMenu() throws Exception
    {

        // Taps on add are ignored while locked, under a blocking overlay and while slot 0's
        // current entry has kind 2, so the count stays 1.
        Lock.active = true;
        Phone.tap(166, 9);
        Lock.active = false;
        Game.overlay = new EntryInfo();
        Game.overlay.blocking = true;
        Phone.tap(166, 9);
        Game.overlay = null;
        Item entry = new Item();
        entry.id = 5;
        entry.info = new EntryInfo();
        entry.info.kind = 2;
        Item.entryLists[0] = new Vector();
        Item.entryLists[0].addElement(entry);
        Item.currentIds[0] = 5;
        Phone.tap(166, 9);
        Item.entryLists[0] = null;
        // Under an open menu both handlePointerHit and handleKey return false and leave the menu
        // open.
        MenuContext.setMenu(new MenuList(1, 0, MenuContext.bottomY, false));
        assertFalse(canvas.row.handlePointerHit(166, 9));
        canvas.pointerX = 166;
        canvas.pointerY = 9;
        assertFalse(canvas.row.handleKey(Phone.FIRE));
        assertEquals(1, THJava.slotCount);
        assertNotNull(MenuContext.root);

    }
}
