/*
 * Starts the program and checks its first state: the canvas is current, instance and app are one
 * object, one slot is open and active with flag 1, and the default texts are loaded.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest {

    @Test
    public void startShowsTheCanvasWithOneOpenSlot() throws Exception
    {

        GameCanvas canvas = Phone.start();
        assertSame(canvas, Phone.current());
        assertSame(THJava.instance, THJava.app);
        assertEquals(1, THJava.slotCount);
        assertEquals(1, Item.flags[THJava.activeSlot]);
        assertEquals("Menu", Strings.get(Strings.MENU).toString());

    }
}
