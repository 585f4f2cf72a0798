import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Gradient panels and texts cut to a width.
 */
final class Drawing {

    /**
     * Fills the box from fromColor to toColor, top to bottom for direction 0 and left to right
     * for 1. The two reserved arguments are 0 from every caller and are not read.
     */
    static void fillPanel(Graphics g, int x, int y, int w, int h, int fromColor, int toColor, int reserved1, int reserved2, int direction)
    {

        int steps = (direction == 0 ? h : w) - 1;
        for (int i = 0; i <= steps; i++)
        {
            int color = 0;
            for (int shift = 0; shift <= 16; shift += 8)
            {
                int from = (fromColor >> shift) & 0xff;
                int to = (toColor >> shift) & 0xff;
                color |= (from + (steps > 0 ? (to - from) * i / steps : 0)) << shift;
            }
            g.setColor(color);
            if (direction == 0)
            {
                g.drawLine(x, y + i, x + w - 1, y + i);
            }
            else
            {
                g.drawLine(x + i, y, x + i, y + h - 1);
            }
        }

    }

    /**
     * Cuts the text to w; with an ellipsisWidth of 0 or more, "..." is added after the cut.
     */
    static String truncate(String text, int w, Font font, int ellipsisWidth)
    {

        if (font.stringWidth(text) <= w)
        {
            return text;
        }
        int tail = Math.max(ellipsisWidth, 0);
        int n = text.length();
        while (n > 0 && font.substringWidth(text, 0, n) + tail > w)
        {
            n--;
        }
        return ellipsisWidth < 0 ? text.substring(0, n) : text.substring(0, n) + "...";

    }

    static LocalizedText fitText(LocalizedText text, int w, Font2 font, int ellipsisWidth)
    {

        return new LocalizedText(truncate(text.toString(), w, font.font, ellipsisWidth));

    }
}
