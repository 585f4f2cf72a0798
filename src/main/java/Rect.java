/**
 * Rectangle kept by its edges; right and bottom lie one past the last pixel.
 */
class Rect {

    int left, top, right, bottom;

    Rect(int x, int y, int w, int h)
    {

        left = x;
        top = y;
        right = x + w;
        bottom = y + h;

    }

    final int getWidth()
    {

        return right - left;

    }

    final int getHeight()
    {

        return bottom - top;

    }
}
