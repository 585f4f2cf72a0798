/*
 * Holds the shared table of LocalizedText entries indexed by the constants below and keeps it in
 * the Languages record store. loadFromStore reads a stored header and table, or falls back to
 * DefaultStrings. saveToStore writes a new table and parses it the same way through readRecords.
 * Both call THJava.instance.reloadTexts and update bit 2 of Settings.flags, which is set when a
 * stored table is in use and cleared on defaults.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreFullException;

class Strings {

    /**
     * Index constants into table; DefaultStrings fills these slots.
     */
    static final int OK = 48;
    static final int ERROR = 52;
    static final int BACK = 26;
    static final int STOP = 27;
    static final int MENU = 19;
    static final int CANCEL = 20;
    static final int CLOSE = 29;
    static final int EXIT = 18;
    static final int YES = 145;
    static final int NO = 146;
    static final int LOADING = 240;
    static final int TELL_FRIEND = 116;
    static final int SEARCH = 115;
    static final int BOOKMARK_ADD = 127;
    static final int BOOKMARK_DELETE = 46;
    static final int BOOKMARK_DELETE_ALL = 47;
    static final int VIEW_HISTORY = 80;
    static final int HISTORY_CLEAR = 99;
    static final int HISTORY_CLEAR_ALL = 79;
    static final int HISTORY_TODAY = 202;
    static final int HISTORY_OLDER = 203;
    static final int ENTER_URI = 59;

    static final int ENTER = 158;
    static final int SELECT = 45;
    static final int SEND = 128;
    static final int SAVE = 51;
    static final int BOOKMARKS = 30;
    static final int EDIT_ADD = 62;
    static final int FIELD_SEARCH = 136;

    public static final int FEEDS = 110;

    public static final int SET_CLOCK = 319;
    public static final int CLOCK_HIDE = 320;
    public static final int CLOCK_12H = 321;
    public static final int CLOCK_24H = 322;

    static final int LOADING_ = 150;
    static final int BOLT_ = 58;

    static final int BOLT_NOT_STARTED = 55;
    static final int INTERNET_NA = 53;
    static final int ECONNECTION_RESET = 56;
    static final int NETWORK_ACCESS_DISABLED = 54;
    static final int RMS_MEMORY_LOW = 104;
    static final int GLOBAL_MEMORY_LOW = 105;

    static final int SAVED_PAGES = 6;
    static final int EMPTY = 40;

    // load languages
    public static int version = -1, language = -1;
    public static byte direction = 0;
    /**
     * Feeds readRecords; it is set just before each read and cleared after.
     */
    private static ResourceLoader loader;

    // cache strings
    static LocalizedText[] table = new LocalizedText[362];

    /**
     * Never returns null: an empty slot, or an index outside the array whose exception is
     * swallowed, yields THJava.missingText.
     */
    public static LocalizedText get(int i)
    {

        LocalizedText x = null;
        try
        {
            if (table != null && table[i] != null)
            {
                x = table[i];
            }
        }
        catch (Exception e)
        {
        }
        if (x == null)
        {
            x = THJava.missingText;
        }
        return x;

    }

    /**
     * Reads a count, then an encoding for LocalizedText, then count entries, each an int length
     * and that many bytes. The loader is limited to length bytes and started on its own thread
     * before the reads. An existing array of the same length is overwritten in place.
     */
    private static void readRecords(int length)
    {

        loader.reset();
        loader.limit = length;
        new Thread(loader).start();

        int tableLength = StreamUtil.readInt(loader);
        LocalizedText.encoding = StreamUtil.readInt(loader);

        if (table == null || tableLength != table.length)
        {
            table = new LocalizedText[tableLength];
        }
        for (int i = 0; i < tableLength; i++)
        {
            byte[] data = new byte[StreamUtil.readInt(loader)];
            loader.readFully(data);
            table[i] = new LocalizedText(data);
        }
        loader.close();
        loader = null;

    }

    /**
     * Record 1 holds version, language and direction, and record 2 holds the table bytes. Only
     * version 8 is read; another version, or fewer than two records, loads the defaults and clears
     * bit 2 of Settings.flags. Errors are ignored, and the store is closed in every case.
     */
    public static void loadFromStore()
    {

        RecordStore rs = null;
        try
        {
            rs = RecordStore.openRecordStore("Languages", true);
            if (rs.getNumRecords() > 1)
            {
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
                version = dis.readInt();
                language = dis.readInt();
                direction = dis.readByte();
                dis.close();
                if (version == 8)
                {
                    byte[] b = rs.getRecord(2);
                    loader = new ResourceLoader(new ByteArrayInputStream(b));
                    loader.ownsInput = false;
                    readRecords(b.length);
                    THJava.instance.reloadTexts();
                }
                else
                {
                    DefaultStrings.loadDefaults();
                    THJava.instance.reloadTexts();
                    Settings.flags &= ~(1 << 2);
                }
            }
            else
            {
                DefaultStrings.loadDefaults();
                THJava.instance.reloadTexts();
                Settings.flags &= ~(1 << 2);
            }

        }
        catch (Exception e)
        {
        }
        finally
        {
            try
            {
                if (rs != null)
                {
                    rs.closeRecordStore();
                }
            }
            catch (Exception e1)
            {
            }
        }

    }

    /**
     * Replaces the Languages store with a fresh one whose first two records are the header and t.
     * It then reads t into table, sets bit 2 of Settings.flags and reloads texts. Errors are
     * ignored.
     */
    public static void saveToStore(byte[] t, int i, byte direction)
    {

        try
        {
            RecordStore.deleteRecordStore("Languages");
        }
        catch (Exception e)
        {
        }
        RecordStore rs = null;
        try
        {

            // add version and lang
            ByteArrayOutputStream helper = new ByteArrayOutputStream(32);
            DataOutputStream dos = new DataOutputStream(helper);
            int version = 8;
            dos.writeInt(version);
            dos.writeInt(i);
            dos.writeByte(direction);
            dos.flush();
            rs = RecordStore.openRecordStore("Languages", true);

            int gap;
            // Asks for room for t plus 100 bytes beyond the free space: a t of 5000 bytes with
            // 3000 bytes free frees 2100.
            if ((gap = t.length + 100 - rs.getSizeAvailable()) > 0)
            {
                THJava.freeSpace(gap);
            }
            try
            {
                rs.addRecord(helper.toByteArray(), 0, helper.size());
                rs.addRecord(t, 0, t.length);
            }
            catch (RecordStoreFullException rsfe)
            {
                // On a full store, frees twice the gap, recreates the store and retries once; a
                // second failure is swallowed below.
                THJava.freeSpace(gap << 1);
                rs.closeRecordStore();
                RecordStore.deleteRecordStore("Languages");
                rs = RecordStore.openRecordStore("Languages", true);
                rs.addRecord(helper.toByteArray(), 0, helper.size());
                rs.addRecord(t, 0, t.length);
            }
            rs.closeRecordStore();
            rs = null;

            language = i;
            Strings.direction = direction;
            Strings.version = version;

            // Closes any loader left from earlier, then reads the new table from t in memory.
            if (loader != null)
            {
                loader.close();
            }
            loader = new ResourceLoader(new ByteArrayInputStream(t));
            loader.ownsInput = false;
            readRecords(t.length);

            // mark strings as stored
            Settings.flags |= (1 << 2);
            THJava.instance.reloadTexts();

            dos.close();

        }
        catch (Exception e)
        {
        }
        finally
        {
            try
            {
                if (rs != null)
                {
                    rs.closeRecordStore();
                }
            }
            catch (Exception e1)
            {
            }
        }

    }
}
