import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * An interface text. Bytes from the strings pack are decoded by the charset that encoding names:
 * 1 is ISO-8859-1, any other value UTF-8.
 */
final class LocalizedText {

    static int encoding = 0;

    private String text;

    LocalizedText(String text)
    {

        this.text = text;

    }

    LocalizedText(byte[] data)
    {

        try
        {
            text = new String(data, encoding == 1 ? "ISO-8859-1" : "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            text = new String(data);
        }

    }

    static LocalizedText concat(LocalizedText a, LocalizedText b)
    {

        return new LocalizedText(a.text + b.text);

    }

    /**
     * Measured with font2 when it is given, else with font.
     */
    int getWidth(Font2 font2, Font font)
    {

        return font2 != null ? font2.stringWidth(text) : font.stringWidth(text);

    }

    void draw(Graphics g, int x, int y, Font2 font, int anchor)
    {

        g.setFont(font.font);
        g.drawString(text, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);

    }

    /**
     * Equal to a LocalizedText or a String of the same text.
     */
    public boolean equals(Object o)
    {

        return text.equals(o instanceof LocalizedText ? ((LocalizedText)o).text : o);

    }

    public int hashCode()
    {

        return text.hashCode();

    }

    public String toString()
    {

        return text;

    }
}
