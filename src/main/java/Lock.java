/**
 * The key lock; nothing on the row acts while it is active.
 */
final class Lock {

    static boolean active;

    static boolean isActive()
    {

        return active;

    }
}
