/**
 * A visited page as a menu row shows it; type 1 has the more icon.
 */
final class HistoryRecord {

    String title;
    int type;
}
