import javax.microedition.lcdui.Image;

/**
 * The menus' icon size and the more icon, a blank placeholder.
 */
final class Images {

    static int iconWidth = 16, iconHeight = 16;
    static Image moreIcon = Image.createImage(8, 8);
}
