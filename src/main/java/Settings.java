/**
 * Program settings; bit 2 of flags: the strings pack is stored.
 */
final class Settings {

    static int flags;
}
