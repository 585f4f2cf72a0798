import javax.microedition.lcdui.Font;

/**
 * State shared by the slots: fonts, waiting choices, the overlay and the slot modes.
 */
final class Game {

    static Font2 defaultFont;
    static Choices choices = new Choices();
    static EntryInfo overlay;
    /**
     * Two bits a slot.
     */
    static int slotModes;

    /**
     * Size 1 is small, 2 medium.
     */
    static Font2 getFont(int size, boolean bold)
    {

        return new Font2(Font.getFont(Font.FACE_SYSTEM, bold ? Font.STYLE_BOLD : Font.STYLE_PLAIN, size == 1 ? Font.SIZE_SMALL : Font.SIZE_MEDIUM));

    }
}
