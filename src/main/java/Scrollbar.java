import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A list's scrollbar: its track, with an optional strip image tiled down it, and the thumb. The
 * thumb is drawn in the track's own column at its top and height.
 */
final class Scrollbar extends Rect {

    Rect thumb;
    private Image image;

    Scrollbar(int x, int y, int w, int h)
    {

        super(x, y, w, h);
        thumb = new Rect(x, y, w, h);

    }

    void setThumb(int x, int y, int w, int h)
    {

        thumb = new Rect(x, y, w, h);

    }

    void setImage(Image image)
    {

        this.image = image;

    }

    void paint(Graphics g, int dx, int dy)
    {

        if (image != null)
        {
            for (int y = top; y < bottom; y++)
            {
                g.drawImage(image, left + dx, y + dy, Graphics.TOP | Graphics.LEFT);
            }
        }
        else
        {
            g.setColor(0xd8d8d8);
            g.fillRect(left + dx, top + dy, getWidth(), getHeight());
        }
        g.setColor(0x909090);
        g.fillRect(left + dx, thumb.top + dy, getWidth(), thumb.getHeight());

    }
}
