import javax.microedition.lcdui.Font;

/**
 * What the menus share: fonts, row height, placement, and the open menu. root is the menu
 * opened, current the list that takes the keys.
 */
final class MenuContext {

    static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    static Font shortcutFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    static int defaultItemHeight = font.getHeight() + 4;
    static int originX = 0, textOffset = 0;
    /**
     * The top of the soft key bar, and the lowest a whole list may end; the canvas sets both.
     */
    static int bottomY, maxBottom;
    static MenuList root, current;

    /**
     * Opens the menu; null closes it.
     */
    static void setMenu(MenuList menu)
    {

        root = menu;
        current = menu;

    }
}
