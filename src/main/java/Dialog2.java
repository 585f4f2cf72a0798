/**
 * A slot's choice shown as a dialog on the canvas; current is the one up, and state is 1 while
 * it is.
 */
final class Dialog2 {

    static Dialog2 current;
    static int state;

    LocalizedText title;

    /**
     * Shows the slot's choice i, titled with its label.
     */
    static void show(int slot, int i)
    {

        current = new Dialog2();
        current.title = Game.choices.labels[slot][i];
        state = 1;
        THJava.instance.getCanvas().repaint();

    }
}
