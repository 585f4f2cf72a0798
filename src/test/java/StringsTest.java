/*
 * Exercises saving and loading of the program's string table in the emulator record store, in name
 * order because store contents carry over from one test to the next. pack builds string packs in
 * either encoding; tests save them with Strings.saveToStore, clear Strings.table and reload with
 * loadFromStore, then check the text from Strings.get, the language and the 4 bit of
 * Settings.flags. The last test swaps in memory record store managers that report little or no
 * free space, to cover freeing other stores and a failed save.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.util.MemoryRecordStoreManager;
import org.microemu.util.RecordStoreImpl;

/**
 * The strings of the started program; the first test sees the store as a first start does.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StringsTest {

    @Before
    public void started() throws Exception
    {

        Phone.start();

    }

    /**
     * A pack of 20 strings in that encoding, "Menü" at Strings.MENU.
     */
    private static byte[] pack(int encoding) throws Exception
    {

        // Written as big-endian ints: the count, the encoding, then each string's byte length and
        // bytes; encoding 1 gives ISO-8859-1 and any other value UTF-8, so the ü takes one byte or
        // two.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(20);
        out.writeInt(encoding);
        for (int i = 0; i < 20; i++)
        {
            byte[] text = (i == Strings.MENU ? "Menü" : "s" + i).getBytes(encoding == 1 ? "ISO-8859-1" : "UTF-8");
            out.writeInt(text.length);
            out.write(text);
        }
        return bytes.toByteArray();

    }

    private static String menu()
    {

        return Strings.get(Strings.MENU).toString();

    }

    @Test
    public void aFirstStartUsesTheDefaults()
    {

        assertEquals("Menu", menu());
        assertEquals("Exit", Strings.get(Strings.EXIT).toString());
        assertEquals(0, Settings.flags & 4);
        assertEquals("Storage memory is low. Delete some saved data.", Strings.get(Strings.RMS_MEMORY_LOW).toString());
        assertEquals("Phone memory is low. Close other applications.", Strings.get(Strings.GLOBAL_MEMORY_LOW).toString());

    }

    @Test
    public void bSavedPackIsUsedAtOnceAndAtTheNextStart() throws Exception
    {

        // Saving applies the pack at once and sets the 4 bit; clearing the table and reloading
        // then shows the pack and language 7 were stored.
        Strings.saveToStore(pack(0), 7, (byte)0);
        assertEquals("Menü", menu());
        assertEquals(4, Settings.flags & 4);
        Strings.table = new LocalizedText[362];
        Strings.loadFromStore();
        assertEquals("Menü", menu());
        assertEquals(7, Strings.language);
        // The same text packed as ISO-8859-1 must decode to the same string.
        Strings.saveToStore(pack(1), 7, (byte)0);
        assertEquals("Menü", menu());

    }

    @Test
    public void cStoredPackOfAnotherVersionGivesTheDefaults() throws Exception
    {

        // Overwrites record 1 of the Languages store with nine bytes that the loader rejects, so
        // loading falls back to the built-in texts and clears the 4 bit.
        RecordStore rs = RecordStore.openRecordStore("Languages", true);
        rs.setRecord(1, new byte[] { 0, 0, 0, 7, 0, 0, 0, 7, 0 }, 0, 9);
        rs.closeRecordStore();
        Strings.table = new LocalizedText[362];
        Strings.loadFromStore();
        assertEquals("Menu", menu());
        assertEquals(0, Settings.flags & 4);

    }

    @Test
    public void dMissingIdsGiveTheMissingText()
    {

        // -1 and 362 lie outside the 362-entry table; 361 lies inside, and the test expects the
        // missing text for it as well.
        assertSame(THJava.missingText, Strings.get(-1));
        assertSame(THJava.missingText, Strings.get(362));
        assertSame(THJava.missingText, Strings.get(361));

    }

    @Test
    public void eFullStoreFreesTheOtherStoresElseTheSaveFailsAndClosesTheStore() throws Exception
    {

        ((Common)MIDletBridge.getMicroEmulator()).setRecordStoreManager(new MemoryRecordStoreManager()
        {
            // No space while a store named cache exists, so the save must delete the other stores
            // to succeed; afterwards only Languages is left.
            public int getSizeAvailable(RecordStoreImpl store)
            {
                return Arrays.asList(listRecordStores()).contains("cache") ? 0 : 100000;
            }
        });
        RecordStore.openRecordStore("cache", true).closeRecordStore();
        Strings.saveToStore(pack(0), 1, (byte)0);
        assertEquals(Arrays.asList("Languages"), Arrays.asList(RecordStore.listRecordStores()));
        assertEquals("Menü", menu());
        ((Common)MIDletBridge.getMicroEmulator()).setRecordStoreManager(new MemoryRecordStoreManager()
        {
            public int getSizeAvailable(RecordStoreImpl store)
            {
                // No space at all, so this save fails and the language stays 1 from the previous
                // save; deleteRecordStore throws on a store still open, so its success shows the
                // failed save closed the store.
                return 0;
            }
        });
        Strings.saveToStore(pack(1), 2, (byte)0);
        RecordStore.deleteRecordStore("Languages");
        assertEquals(1, Strings.language);

    }
}
