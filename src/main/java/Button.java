import javax.microedition.lcdui.Graphics;

/**
 * A button of the tab row. Id 8 is the logo; 2 add, 4 close, 16 choices and 32 menu are small
 * framed glyphs.
 */
final class Button extends Widget {

    private byte id;
    private ViewListener listener;

    Button(int top, int width, int height, Widget container, byte id, ViewListener listener)
    {

        setBounds(0, top, width, height);
        this.container = container;
        this.id = id;
        this.listener = listener;

    }

    void setRect(Rect rect)
    {

        setBounds(rect.left, rect.top, rect.getWidth(), rect.getHeight());

    }

    void paint(Graphics g)
    {

        int w = getWidth();
        int h = getHeight();
        if (id == 8)
        {
            g.drawImage(THJava.app.getCanvas().logo, left, top, Graphics.TOP | Graphics.LEFT);
            return;
        }
        // The glyph is a square frame of the smaller side, centred in the rect.
        int size = Math.min(w, h) - 4;
        int x = left + ((w - size) >> 1);
        int y = top + ((h - size) >> 1);
        int mid = size >> 1;
        g.setColor(0xffffff);
        g.drawRect(x, y, size, size);
        switch (id)
        {
        case 2:
            g.drawLine(x + 2, y + mid, x + size - 2, y + mid);
            g.drawLine(x + mid, y + 2, x + mid, y + size - 2);
            break;
        case 4:
            g.drawLine(x + 2, y + 2, x + size - 2, y + size - 2);
            g.drawLine(x + 2, y + size - 2, x + size - 2, y + 2);
            break;
        case 16:
            g.fillRect(x + 2, y + 2, size - 3, size - 3);
            break;
        default:
            for (int row = 2; row < size - 1; row += 3)
            {
                g.drawLine(x + 2, y + row, x + size - 2, y + row);
            }
            break;
        }

    }

    boolean hitTest(int x, int y)
    {

        return x >= left && x < left + getWidth() && y >= top && y < top + getHeight();

    }

    /**
     * A hit tells the listener and is claimed.
     */
    boolean handlePointerHit(int x, int y)
    {

        if (hitTest(x, y))
        {
            listener.onAction(this, id);
            return true;
        }
        return false;

    }
}
