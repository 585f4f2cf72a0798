import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A row of a MenuList: its command, text, shortcut, icon, the more icon and a submenu. The record
 * and kind it is built with do not change how it is drawn.
 */
final class MenuItem {

    private int cmd;
    private LocalizedText text;
    private char shortcut;
    private Image icon;
    private boolean more;
    MenuList submenu;

    MenuItem(int cmd, LocalizedText text, char shortcut, HistoryRecord hr, MenuList submenu, Image icon, boolean more, int kind)
    {

        this.cmd = cmd;
        this.text = text;
        this.shortcut = shortcut;
        this.submenu = submenu;
        this.icon = icon;
        this.more = more;

    }

    /**
     * A submenu becomes the current list with its first row selected; any other row closes the
     * menu and runs its command.
     */
    void activate(int key)
    {

        if (submenu != null)
        {
            MenuContext.current.toNext = submenu;
            submenu.selected = 0;
            MenuContext.current = submenu;
        }
        else
        {
            MenuContext.setMenu(null);
            THJava.instance.handleCommand(THJava.activeScreen, cmd);
        }

    }

    /**
     * y lies 3 px below the row's top; w is the highlight's width, width the list's.
     */
    void paint(int x, int y, int w, boolean selected, Graphics g, int width)
    {

        int rowTop = y - 3;
        int h = MenuList.itemHeight;
        if (selected)
        {
            g.setColor(0xffffff);
            g.fillRect(x, rowTop, w, h);
        }
        g.setColor(0);
        if (shortcut != ' ')
        {
            g.setFont(MenuContext.shortcutFont);
            g.drawChar(shortcut, x + 2, rowTop + 2, Graphics.TOP | Graphics.LEFT);
        }
        if (icon != null)
        {
            g.drawImage(icon, x + 2, rowTop + 2 + MenuContext.textOffset, Graphics.TOP | Graphics.LEFT);
        }
        // The text starts after the same leading column that MenuList sizes the row with.
        int lead = 4 + Math.max(MenuContext.shortcutFont.charWidth(shortcut) + 2, Images.iconWidth);
        g.setFont(MenuContext.font);
        g.drawString(text.toString(), x + lead, rowTop + 2, Graphics.TOP | Graphics.LEFT);
        if (more)
        {
            g.drawImage(Images.moreIcon, x + width - Images.moreIcon.getWidth(), rowTop + ((h - Images.moreIcon.getHeight()) >> 1), Graphics.TOP | Graphics.LEFT);
        }
        if (submenu != null)
        {
            g.fillTriangle(x + width - 4, rowTop + (h >> 1) - 3, x + width - 4, rowTop + (h >> 1) + 3, x + width - 1, rowTop + (h >> 1));
        }

    }
}
