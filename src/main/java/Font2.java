import javax.microedition.lcdui.Font;

/**
 * An lcdui Font, measured and drawn through LocalizedText.
 */
final class Font2 {

    Font font;

    Font2(Font font)
    {

        this.font = font;

    }

    int getHeight()
    {

        return font.getHeight();

    }

    int stringWidth(String s)
    {

        return font.stringWidth(s);

    }
}
