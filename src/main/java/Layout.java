/**
 * A screen layout; current starts as main.
 */
final class Layout {

    static final Layout main = new Layout();
    static Layout current = main;
}
