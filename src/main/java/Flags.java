/**
 * Per slot display flags.
 */
final class Flags {

    static boolean[] fullScreen = new boolean[THJava.maxSlots];
}
