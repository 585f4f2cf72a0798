/**
 * A part of the screen with its bounds; new Widget() is a plain bounds holder.
 */
class Widget {

    short left, top;
    Widget container;
    private int width, height;

    final void setBounds(int x, int y, int w, int h)
    {

        left = (short)x;
        top = (short)y;
        width = w;
        height = h;

    }

    final int getWidth()
    {

        return width;

    }

    final int getHeight()
    {

        return height;

    }
}
