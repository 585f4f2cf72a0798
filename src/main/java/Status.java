/**
 * The status shown for the active slot, if any.
 */
final class Status {

    static Status current;
    int type;
}
