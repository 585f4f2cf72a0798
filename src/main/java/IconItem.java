import javax.microedition.lcdui.Image;

/**
 * Icons from the program's resources.
 */
final class IconItem {

    /**
     * The image of that name, or null when there is none.
     */
    static Image load(String name)
    {

        try
        {
            return Image.createImage("/" + name);
        }
        catch (Exception e)
        {
            return null;
        }

    }
}
