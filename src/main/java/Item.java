import java.util.Vector;

/**
 * What each slot holds, kept per slot; an entry of a slot's list is an Item with its info.
 */
final class Item {

    /**
     * Value 1: a slot with nothing opened yet, as every new slot is.
     */
    static int[] flags = new int[THJava.maxSlots];
    static int[] entryCounts = new int[THJava.maxSlots];
    static Item[] latestEntries = new Item[THJava.maxSlots];
    static String[] titles = new String[THJava.maxSlots];
    static String[] iconNames = new String[THJava.maxSlots];
    static int[] currentIds = new int[THJava.maxSlots];
    static Vector[] entryLists = new Vector[THJava.maxSlots];
    static boolean[] open = new boolean[THJava.maxSlots];

    int id;
    EntryInfo info;

    /**
     * The entry of that id in the slot's list, or null.
     */
    static Item lookup(int slot, int id)
    {

        for (int i = 0; entryLists[slot] != null && i < entryLists[slot].size(); i++)
        {
            Item entry = (Item)entryLists[slot].elementAt(i);
            if (entry.id == id)
            {
                return entry;
            }
        }
        return null;

    }

    static int firstSlot()
    {

        return nextSlot(-1);

    }

    /**
     * The next open slot after this one, or -1 past the last.
     */
    static int nextSlot(int slot)
    {

        for (int s = slot + 1; s < THJava.maxSlots; s++)
        {
            if (open[s])
            {
                return s;
            }
        }
        return -1;

    }

    /**
     * Makes to the active slot; from is the slot that was.
     */
    static void switchSlot(int from, int to)
    {

        THJava.activeSlot = to;
        THJava.instance.getCanvas().repaint();

    }
}
