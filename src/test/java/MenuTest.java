/*
 * Drives the popup menus of the running program through Phone: each test reuses or starts the
 * program, closes any menu, then sends keys, taps and drags and checks MenuContext, the selected
 * row and the painted pixels. MenuContext is static state shared by all tests, so the @Before step
 * clears it before every one. Tests run in name order so the one starting with z, which presses
 * the exit soft key and waits for the MIDlet to go, comes after all the others.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * The popup menus of the started program; the last test ends it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

    private GameCanvas canvas;

    @Before
    public void noMenu() throws Exception
    {

        canvas = Phone.start();
        // After these steps, settle waits until every event they queued is handled, so each test
        // starts from an idle canvas with no menu open.
        new DisplaySwitcher().run();
        MenuContext.setMenu(null);
        Phone.settle();

    }

    /**
     * Row ids equal their index; row 1 carries the given submenu, and row 2 gets
     * Strings.ENTER_URI, so firing that row opens the address entry box, as the key test checks.
     */
    private static MenuList rows(int count, MenuList submenu)
    {

        MenuList menu = new MenuList(count, 0, MenuContext.bottomY, false);
        for (int i = 0; i < count; i++)
        {
            menu.addItem(i == 2 ? Strings.ENTER_URI : 0, "row " + i, i, i == 1 ? submenu : null);
        }
        return menu;

    }

    /**
     * Paints the canvas once and reports whether any pixel has exactly this RGB; the alpha byte is
     * masked off because getRGB returns ARGB values.
     */
    private static boolean painted(int color)
    {

        for (int pixel : Phone.screen())
        {
            if ((pixel & 0xffffff) == color)
            {
                return true;
            }
        }
        return false;

    }

    @Test
    public void menuSoftKeyOpensTheMainMenuAndItsFirstRowTheAddressEntry() throws Exception
    {

        // The left soft key opens the main menu as MenuContext.root; firing its first row closes
        // every menu and shows a TextBox titled Enter URL.
        Phone.key(GameCanvas.LEFT_SOFT_KEY);
        assertNotNull(MenuContext.root);
        Phone.key(Phone.FIRE);
        assertNull(MenuContext.root);
        assertEquals("Enter URL", ((TextBox)Phone.current()).getTitle());

    }

    @Test
    public void keysWrapEnterAndLeaveSubmenusAndRunTheRow() throws Exception
    {

        MenuList sub = rows(2, null);
        MenuList menu = rows(3, sub);
        menu.refresh();
        MenuContext.setMenu(menu);
        // Selection wraps both ways: UP from row 0 lands on the last row, 2, and DOWN from there
        // returns to 0.
        Phone.key(Phone.UP);
        assertEquals(2, menu.selected);
        Phone.key(Phone.DOWN);
        assertEquals(0, menu.selected);
        // Moving onto row 1 sets toNext to its submenu before it opens; RIGHT makes the submenu
        // current with row 0 selected, and LEFT returns to the parent and clears toNext.
        Phone.key(Phone.DOWN);
        assertSame(sub, menu.toNext);
        Phone.key(Phone.RIGHT);
        assertSame(sub, MenuContext.current);
        assertEquals(0, sub.selected);
        Phone.key(Phone.LEFT);
        assertSame(menu, MenuContext.current);
        assertNull(menu.toNext);
        // DOWN reaches row 2, the address entry row; firing it closes the whole menu tree and
        // leaves a TextBox current.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        assertNull(MenuContext.root);
        assertTrue(Phone.current() instanceof TextBox);

    }

    @Test
    public void tapsPickRowsDragsStopAtTheEndsAndSoftKeysStillWork() throws Exception
    {

        MenuList menu = rows(30, null);
        MenuContext.setMenu(menu);
        Phone.settle();
        // Thirty rows do not fit, so the list scrolls; top and bottom are y positions just inside
        // its visible area, measured up from MenuContext.bottomY, e.g. bottomY 200 and
        // visibleHeight 100 give top 99 and bottom 196.
        int top = MenuContext.bottomY - menu.visibleHeight - 1;
        int bottom = top + menu.visibleHeight - 3;
        for (int i = 0; i < 2; i++)
        {
            // Pass 0 drags from the bottom up to the top, scrolling to the end, then taps the
            // bottom row and expects row 29; pass 1 drags down from near the top back to the start
            // and expects row 0. The settle between the two drag events lets the first be handled
            // before the long move arrives.
            int from = i == 0 ? bottom : top + 3;
            int to = i == 0 ? top + 1 : bottom;
            Phone.display().pointerPressed(5, from);
            Phone.display().pointerDragged(5, from);
            Phone.settle();
            Phone.display().pointerDragged(5, to);
            Phone.display().pointerReleased(5, to);
            Phone.tap(5, i == 0 ? bottom : top + 3);
            assertEquals(i == 0 ? 29 : 0, menu.selected);
            // A tap on a row runs it and closes the menu, so the menu is shown again for the next
            // pass.
            assertNull(MenuContext.root);
            MenuContext.setMenu(menu);
        }
        Phone.key(GameCanvas.LEFT_SOFT_KEY);
        menu = MenuContext.root;
        // A tap at the bottom-left corner while the main menu is open acts as the left soft key
        // and gives a new root menu instead of picking a row.
        Phone.tap(2, canvas.screenHeight - 2);
        assertNotNull(MenuContext.root);
        assertNotSame(menu, MenuContext.root);

    }

    @Test
    public void rowsOfEveryKindAndListsWithAFontPaint() throws Exception
    {

        // A 4x4 pure red icon: finding any pure red pixel proves the icon row was painted; the
        // other rows add a submenu, a key label and a history record whose title is longer than
        // the row.
        int[] red = new int[16];
        java.util.Arrays.fill(red, 0xff0000);
        HistoryRecord record = new HistoryRecord();
        record.title = "a title far too long for the row";
        record.type = 1;
        MenuList menu = rows(2, rows(1, null));
        menu.addItem(new LocalizedText("icon"), 2, Image.createRGBImage(red, 4, 4, false));
        menu.addItem(0, new LocalizedText("key"), '1', 3, null);
        menu.addRecord(0, record, 4);
        menu.refresh();
        MenuContext.setMenu(menu);
        assertTrue(painted(0xff0000));
        MenuList tall = new MenuList(20, 30, 40, Game.defaultFont);
        for (int i = 0; i < 20; i++)
        {
            tall.addItem(0, "row " + i, i, null);
        }
        MenuContext.setMenu(tall);
        assertEquals(0x818284, Phone.screen()[45 * canvas.screenWidth + 29] & 0xffffff);
        assertTrue(painted(0x4b4b4b));
        // Rows are the font height plus 4 px; a list placed 3 rows plus 8 px above viewHeight
        // shows only 2 rows, e.g. a 16 px font gives 20 px rows and a visibleHeight of 40.
        int rowHeight = Game.defaultFont.getHeight() + 4;
        MenuList low = new MenuList(5, 30, canvas.viewHeight() - 3 * rowHeight - 8, Game.defaultFont);
        assertEquals(2 * rowHeight, low.visibleHeight);

    }

    @Test
    public void zExitSoftKeyEndsTheProgram() throws Exception
    {

        // Sent without settle because the MIDlet is expected to end; the loop polls every 50 ms
        // for up to 5 s until its context is gone.
        Phone.display().keyPressed(GameCanvas.RIGHT_SOFT_KEY);
        for (int i = 0; i < 100 && MIDletBridge.getMIDletContext(THJava.instance) != null; i++)
        {
            Thread.sleep(50);
        }
        assertNull(MIDletBridge.getMIDletContext(THJava.instance));

    }
}
