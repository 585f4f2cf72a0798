import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The full-screen canvas: the tab row, the active slot's area, the soft key bar and the open
 * menu. Keys and the pointer go to an open dialog or menu first, else to the soft keys and the
 * row.
 */
final class GameCanvas extends Canvas {

    static final int LEFT_SOFT_KEY = -6, RIGHT_SOFT_KEY = -7;
    /**
     * The header's height: the row's.
     */
    static int headerHeight;

    int screenWidth, screenHeight;
    /**
     * The logo and the default tab icon are blank placeholders.
     */
    Image logo = Image.createImage(40, 20);
    Image defaultIcon = Image.createImage(16, 16);
    /**
     * The last pointer position, or the key cursor; -1 before either.
     */
    int pointerX = -1, pointerY = -1;
    int headerOverlay = 0;
    ItemRowMenu row;
    private int barHeight;

    GameCanvas()
    {

        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        Game.defaultFont = Game.getFont(screenWidth <= 160 ? 1 : 2, false);
        barHeight = Game.defaultFont.getHeight() + 4;
        MenuContext.bottomY = screenHeight - barHeight;
        MenuContext.maxBottom = MenuContext.bottomY;
        THJava.instance.leftSoftKey = new Rect(0, MenuContext.bottomY, screenWidth >> 1, barHeight);
        THJava.instance.rightSoftKeyStart = new Rect(screenWidth >> 1, MenuContext.bottomY, screenWidth - (screenWidth >> 1), barHeight);
        THJava.instance.rightSoftKeyEnd = THJava.instance.rightSoftKeyStart;

    }

    /**
     * A menu row was stepped to.
     */
    void onNavigate()
    {

        repaint();

    }

    int viewWidth()
    {

        return screenWidth;

    }

    /**
     * The height under the header and above the soft keys.
     */
    int viewHeight()
    {

        return MenuContext.bottomY - headerHeight;

    }

    protected void paint(Graphics g)
    {

        g.setColor(0xffffff);
        g.fillRect(0, 0, screenWidth, screenHeight);
        row.paint(g);
        Widget target = row.getHitTarget();
        if (target != null && MenuContext.root == null)
        {
            g.setColor(0xffcc00);
            g.drawRect(target.left, target.top, target.getWidth() - 1, target.getHeight() - 1);
        }
        Font2 font = Game.defaultFont;
        if (Dialog2.current != null)
        {
            int h = font.getHeight() + 16;
            g.setColor(0xe8e8e8);
            g.fillRect(8, headerHeight + 8, screenWidth - 16, h);
            g.setColor(0);
            g.drawRect(8, headerHeight + 8, screenWidth - 17, h - 1);
            Dialog2.current.title.draw(g, 16, headerHeight + 16, font, 0);
        }
        int y = MenuContext.bottomY;
        Drawing.fillPanel(g, 0, y, screenWidth, barHeight, 0x3c4045, 0, 0, 0, 0);
        g.setColor(0xffffff);
        Strings.get(Strings.MENU).draw(g, 2, y + 2, font, 0);
        Strings.get(Strings.EXIT).draw(g, screenWidth - 2, y + 2, font, Graphics.TOP | Graphics.RIGHT);
        for (MenuList menu = MenuContext.root; menu != null; menu = menu.toNext)
        {
            menu.paint(g);
        }

    }

    /**
     * FIRE or a soft key closes a dialog. Otherwise the soft keys run 28 and 157, an open menu
     * takes the game action, FIRE acts on the row at the cursor, and LEFT and RIGHT move the
     * cursor along the row.
     */
    protected void keyPressed(int key)
    {

        boolean soft = key == LEFT_SOFT_KEY || key == RIGHT_SOFT_KEY;
        int action = soft ? 0 : getGameAction(key);
        if (Dialog2.current != null)
        {
            if (soft || action == FIRE)
            {
                Dialog2.current = null;
                Dialog2.state = 0;
            }
        }
        else if (soft)
        {
            MenuContext.setMenu(null);
            THJava.instance.handleCommand(THJava.activeScreen, key == LEFT_SOFT_KEY ? 28 : 157);
        }
        else if (MenuContext.current != null)
        {
            MenuContext.current.handleKey(action);
        }
        else if (action == FIRE)
        {
            row.handleKey(key);
        }
        else if (action == LEFT || action == RIGHT)
        {
            // A cursor outside the row starts from the row's focus region.
            if (!row.contains(pointerX, pointerY))
            {
                Rect focus = row.getFocusRegion();
                pointerX = focus.left + (focus.getWidth() >> 1);
                pointerY = focus.top + (focus.getHeight() >> 1);
            }
            Widget region = row.getRegionAt(pointerX, pointerY, action);
            if (region.getWidth() > 0)
            {
                pointerX = region.left + (region.getWidth() >> 1);
                pointerY = region.top + (region.getHeight() >> 1);
            }
        }
        repaint();

    }

    protected void pointerPressed(int x, int y)
    {

        pointerX = x;
        pointerY = y;
        if (MenuContext.current != null)
        {
            MenuContext.current.pointerEvent(x, y, true);
        }
        repaint();

    }

    protected void pointerDragged(int x, int y)
    {

        if (MenuContext.current != null)
        {
            MenuContext.current.pointerDragged(x, y);
        }

    }

    /**
     * With a menu open it takes the release; else a tap on a soft key acts as that key, and a
     * release in the row goes to the row.
     */
    protected void pointerReleased(int x, int y)
    {

        pointerX = x;
        pointerY = y;
        Rect left = THJava.instance.leftSoftKey;
        Rect right = THJava.instance.rightSoftKeyStart;
        if (MenuContext.current != null)
        {
            MenuContext.current.pointerEvent(x, y, false);
        }
        else if (y >= left.top && y < left.bottom)
        {
            keyPressed(x < right.left ? LEFT_SOFT_KEY : RIGHT_SOFT_KEY);
        }
        else if (row.contains(x, y))
        {
            row.handlePointerHit(x, y);
        }
        repaint();

    }
}
