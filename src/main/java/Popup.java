/**
 * A menu of labels; picking row i runs cmd for the slot, and current keeps the popup that was
 * shown last for THJava.handleCommand to read the pick from.
 */
final class Popup {

    static Popup current;

    LocalizedText[] labels;
    int cmd, slot;
    MenuList list;

    Popup(LocalizedText[] labels, int cmd, int slot)
    {

        this.labels = labels;
        this.cmd = cmd;
        this.slot = slot;

    }

    void show()
    {

        list = new MenuList(labels.length, 0, MenuContext.bottomY, false);
        for (int i = 0; i < labels.length; i++)
        {
            list.addItem(cmd, labels[i], i, null);
        }
        current = this;
        MenuContext.setMenu(list);

    }
}
