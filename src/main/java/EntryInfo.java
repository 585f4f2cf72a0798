/**
 * What the server tells of an entry or of a slot's overlay.
 */
final class EntryInfo {

    String title, iconName;
    int kind;
    boolean blocking;

    String getTitle()
    {

        return title;

    }
}
