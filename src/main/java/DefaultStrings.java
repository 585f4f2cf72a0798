/**
 * Fills the shared Strings.table with built-in English texts, one LocalizedText per index constant
 * inherited from Strings. Strings.loadFromStore calls it when there is no stored language table or
 * the stored table is not version 8. THJava.instance.reloadTexts is called right after it.
 */
final class DefaultStrings extends Strings {

    /**
     * Only the listed slots are written. Every other slot keeps its previous value, or stays null,
     * and Strings.get returns THJava.missingText for a null slot. The highest index used is
     * CLOCK_24H (322), so table must hold at least 323 entries; the initial array holds 362.
     */
    public static void loadDefaults()
    {

        // init strings
        table[SAVED_PAGES] = new LocalizedText("Saved Pages..");
        table[EXIT] = new LocalizedText("Exit");
        table[MENU] = new LocalizedText("Menu");
        table[CANCEL] = new LocalizedText("Cancel");
        table[BACK] = new LocalizedText("Back");
        table[STOP] = new LocalizedText("Stop");
        table[CLOSE] = new LocalizedText("Close");
        table[BOOKMARKS] = new LocalizedText("Favorites");
        table[SELECT] = new LocalizedText("Select");
        table[BOOKMARK_DELETE] = new LocalizedText("Delete");
        table[BOOKMARK_DELETE_ALL] = new LocalizedText("Delete All");
        table[OK] = new LocalizedText("OK");
        table[SAVE] = new LocalizedText("Save");
        table[ERROR] = new LocalizedText("Error");
        table[INTERNET_NA] = new LocalizedText("Internet not available. Check network services.");
        table[NETWORK_ACCESS_DISABLED] = new LocalizedText("Network access is disabled. Check security settings.");
        table[BOLT_NOT_STARTED] = new LocalizedText("BOLT is not connected. Select Ok to establish your BOLT session.");
        table[ECONNECTION_RESET] = new LocalizedText("Sorry, due to connectivity problems, the last command could not be completed. ");
        table[FEEDS] = new LocalizedText("Feeds");
        table[BOLT_] = new LocalizedText("BOLT");
        table[ENTER_URI] = new LocalizedText("Enter URL");
        table[EDIT_ADD] = new LocalizedText("Edit ");
        table[HISTORY_CLEAR_ALL] = new LocalizedText("Clear All");
        table[VIEW_HISTORY] = new LocalizedText("History");
        table[HISTORY_CLEAR] = new LocalizedText("Clear");
        table[RMS_MEMORY_LOW] = new LocalizedText("Storage memory is low. Delete some saved data.");
        table[GLOBAL_MEMORY_LOW] = new LocalizedText("Phone memory is low. Close other applications.");
        table[TELL_FRIEND] = new LocalizedText("Tell a Friend");
        table[SEARCH] = new LocalizedText("Search");
        table[BOOKMARK_ADD] = new LocalizedText("Add Info");
        table[SEND] = new LocalizedText("Send");
        table[FIELD_SEARCH] = new LocalizedText("Find in Page");
        table[YES] = new LocalizedText("Yes");
        table[NO] = new LocalizedText("No");
        table[LOADING] = new LocalizedText("Loading");
        table[LOADING_] = new LocalizedText("Loading...");
        table[ENTER] = new LocalizedText("Accept");
        // EMPTY maps to an empty text rather than null, so get(EMPTY) does not fall back to
        // THJava.missingText.
        table[EMPTY] = new LocalizedText("");
        table[HISTORY_TODAY] = new LocalizedText("Today");
        table[HISTORY_OLDER] = new LocalizedText("Older");
        // clock settings
        table[SET_CLOCK] = new LocalizedText("Clock Format");
        table[CLOCK_HIDE] = new LocalizedText("Hide clock");
        table[CLOCK_12H] = new LocalizedText("12H");
        table[CLOCK_24H] = new LocalizedText("24H");

    }
}
