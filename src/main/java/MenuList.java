/*
 * Draws and drives one level of a pop-up menu: a column of MenuItem rows with icons, shortcuts or
 * submenus, a gradient background, a frame and, when the rows are too tall, a Scrollbar. Every
 * addItem and addRecord overload ends in the private addEntry, which grows the array and the
 * width, and updateBounds then fits position and visible height to the screen. Open submenus form
 * a chain through toNext that starts at MenuContext.root. Key and pointer handlers move selected
 * and scrollOffset, and paint clips to the list and draws the rows shifted by scrollOffset.
 * itemHeight and ellipsisWidth are static, so the list built last sets them for all lists.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class MenuList {

    // vars
    private MenuItem[] items;
    /**
     * Number of rows added; items may have trailing slots beyond it.
     */
    private int itemCount;
    private int left;
    private int top;
    /**
     * Set by init; when true, paint changes highlightColor before the background buffer is built.
     */
    private boolean wide;
    private boolean fixedWidth = false;
    private boolean dragUp;
    /**
     * Static and recomputed by every setup from the font in use, so the last list constructed sets
     * the value that addEntry uses in all lists.
     */
    private static int ellipsisWidth = 0;

    /**
     * Index of the highlighted row; a freshly opened submenu gets -1 so no row is highlighted.
     */
    int selected = 0;
    /**
     * Widest row plus padding so far, in pixels. addEntry grows it unless setWidth fixed it, and
     * updateBounds shrinks it when the list would not fit the screen.
     */
    private int width = 0;
    /**
     * 2 px plus itemHeight per slot, from the count passed to init: the capacity when constructed,
     * itemCount when refreshed.
     */
    public int contentHeight = 0;
    /**
     * Child list currently open from this level; handleKey follows this chain from
     * MenuContext.root.
     */
    public MenuList toNext = null;
    /**
     * Parent list, recorded by attachTo.
     */
    public MenuList relayout = null;
    /**
     * Starts at two thirds of the screen height; updateBounds replaces it.
     */
    public int visibleHeight = (THJava.instance.getCanvas().screenHeight << 1) / 3;
    /**
     * scrollOffset is how far the rows are shifted up. thumbTop, thumbHeight and thumbStep are
     * screen pixels of the scrollbar thumb, thumbStep being the thumb travel per row. dragStart is
     * 0 while no pointer drag is active.
     */
    private int scrollOffset = 0, thumbTop = 0, thumbStep = 0, thumbHeight = 0, dragStart = 0;
    private Scrollbar scrollbar = null;
    /**
     * Background strip built on the first paint and then reused; later size changes do not rebuild
     * it.
     */
    private Image buffer = null;
    /**
     * Static and shared by all lists, so every setup overwrites it.
     */
    public static int itemHeight = 0;
    private int highlightColor = 0x0fa8d4, shadowColor = 0xa8dce8;

    public Font2 owner = null;
    // bit 0: owner font and fixed position, bit 1: vertical gradient, bit 2: compact frame
    private byte flags = 0;
    /**
     * 5 by 1 opaque RGB image, handed only to the scrollbars of lists built with an owner font.
     */
    private static Image arrowImage =
        Image.createRGBImage(
            new int[]
            { 0x5a5a5a, 0x4b4b4b, 0x393939, 0x272727, 0x181818 },
            5,
            1,
            false);

    /**
     * Sizes rows from the owner font, or from MenuContext when there is none, with 4 px added per
     * row; -1 means 10 slots. owner and bit 0 must be set before this runs, as the second
     * constructor does.
     */
    private void setup(int maxItems, int x, int y, boolean wide)
    {

        itemCount = 0;
        if (owner != null)
        {
            itemHeight = owner.getHeight() + 4;
            ellipsisWidth = owner.stringWidth("...");
        }
        else
        {
            itemHeight = MenuContext.defaultItemHeight;
            ellipsisWidth = MenuContext.font.stringWidth("...");
        }
        if (-1 == maxItems)
        {
            maxItems = 10;
        }
        items = new MenuItem[maxItems];

        init(maxItems, x, y, wide);

    }

    public MenuList(int maxItems, int x, int y, boolean wide)
    {

        setup(maxItems, x, y, wide);

    }

    public MenuList(int maxItems, int x, int y, Font2 owner)
    {

        this.owner = owner;
        flags |= 0x01;
        setup(maxItems, x, y, false);

    }

    /**
     * Without bit 0 the list is shifted by MenuContext.originX and placed to end 3 px above y:
     * maxItems 4, itemHeight 20 and y 300 give top 300 - 80 - 3 = 217.
     */
    private void init(int maxItems, int x, int y, boolean wide)
    {

        if ((flags & 0x01) == 1)
        {
            left = x;
            top = y;
        }
        else
        {
            left = x + MenuContext.originX;
            top = y - maxItems * itemHeight - 3;
        }
        this.wide = wide;
        selected = 0;
        contentHeight = 2 + maxItems * itemHeight;
        updateBounds();
        // Centers icons vertically in a row: itemHeight 20 and icon height 12 give (20 - 4 - 12)
        // >> 1 = 2. The value is stored in MenuContext, so it applies to every list.
        if (itemHeight - 4 > Images.iconHeight)
        {
            MenuContext.textOffset = (itemHeight - 4 - Images.iconHeight) >> 1;
        }

    }

    /**
     * Out-of-range indices are ignored and the selection stays as it was.
     */
    public final void setSelected(int i)
    {

        if (i >= 0 && i < itemCount)
        {
            selected = i;
        }

    }

    /**
     * Also stops addEntry from widening the list.
     */
    public final void setWidth(int w)
    {

        this.width = w;
        fixedWidth = true;
        updateBounds();

    }

    /**
     * Copies a 1-pixel line of buffer over and over. Type 0 repeats its first column across the
     * width; any other type repeats its first row down the height, so buffer must be built in the
     * matching orientation.
     */
    private void fillPattern(Graphics g, int x, int y, int width, int height, int type)
    {

        if (type == 0)
        {
            // vertical strips
            for (int i = x; i < x + width; i++)
            {
                g.drawRegion(buffer, 0, 0, 1, height, 0, i, y, 0);
            }
        }
        else
        {
            // horizontal strips
            for (int j = y; j < y + height; j++)
            {
                g.drawRegion(buffer, 0, 0, width, 1, 0, x, j, 0);
            }
        }

    }

    public final void attachTo(MenuList parent, int selected)
    {

        // Overlaps the parent's right edge by 2 px.
        left = parent.left + parent.width - 2;
        relayout = parent;
        // Aims at the middle of the selected row, or at its top for the last row, then centers
        // this list on that point. Parent top 100, no scroll, row 2 of several and itemHeight 20
        // give 150; with three items, top becomes 150 - 30 - 1 = 119.
        top = (selected < parent.itemCount - 1) ? parent.top - parent.scrollOffset + selected * itemHeight + (itemHeight / 2)
            : parent.top - parent.scrollOffset + selected * itemHeight;
        top = top - (itemCount * itemHeight >> 1) - 1;
        updateBounds();

    }

    public final void addRecord(int cmd, HistoryRecord hr, int pos)
    {

        addEntry(cmd, hr.title, hr, pos, null);

    }

    public final MenuItem addItem(int cmd, String innerText, int pos, MenuList submenu)
    {

        return addEntry(cmd, innerText, null, pos, submenu);

    }

    public final MenuItem addItem(int cmd, LocalizedText text, int pos, MenuList submenu)
    {

        return addEntry(cmd, text, null, ' ', pos, submenu, null);

    }

    public final void addItem(int cmd, LocalizedText text, char shortcut, int pos, MenuList submenu)
    {

        addEntry(cmd, text, null, shortcut, pos, submenu, null);

    }

    /**
     * Re-measures from the real item count, anchored above MenuContext.bottomY. It then re-inits
     * each submenu as wide and attaches it again beside its row, because the parent may have
     * moved.
     */
    public final void refresh()
    {

        init(itemCount, 0, MenuContext.bottomY, false);
        MenuItem curr;
        for (int i = 0; i < itemCount; i++)
        {
            if ((curr = items[i]) != null)
            {
                if (curr.submenu != null)
                {
                    curr.submenu.init(curr.submenu.itemCount, 0, 0, true);
                    curr.submenu.attachTo(this, i);
                }
            }
        }

    }

    /**
     * Keeps 8 px to the right of width for the frame or scrollbar. A list wider than the screen is
     * pinned at left 10 and its width is cut to fit.
     */
    private void updateBounds()
    {

        top = Math.max(top, 0);
        if (left + width + 8 > THJava.instance.getCanvas().screenWidth)
        {
            left = THJava.instance.getCanvas().screenWidth - width - 8;
            if (left < 10)
            {
                left = 10;
                width = THJava.instance.getCanvas().screenWidth - left - 8;
            }
        }
        if ((flags & 0x01) == 1)
        {
            // An owner-font list that would run past the view bottom, less one row and 8 px, is
            // cut to end there and gets a scrollbar; the return skips the two-thirds rule below.
            if (top + contentHeight > THJava.instance.getCanvas().viewHeight() - itemHeight - 8)
            {
                visibleHeight = Math.min(visibleHeight, THJava.instance.getCanvas().viewHeight() - itemHeight - 8 - top);
                thumbTop = top;
                // Thumb length is the visible share of the content, and thumbStep is the thumb
                // travel per row: visible 200, content 402 and itemHeight 20 give a 99 px thumb
                // and 9 px steps.
                thumbHeight = visibleHeight * visibleHeight / contentHeight;
                thumbStep = itemHeight * visibleHeight / contentHeight;
                scrollbar = new Scrollbar(width + 2 + left, top, 6, visibleHeight - 1);
                scrollbar.setImage(arrowImage);
                return;
            }
        }
        // Other lists scroll once their content exceeds two thirds of the screen. Those built
        // without an owner font are moved to end 1 px above MenuContext.bottomY.
        if (contentHeight > (THJava.instance.getCanvas().screenHeight << 1) / 3)
        {
            visibleHeight = (THJava.instance.getCanvas().screenHeight << 1) / 3;
            if ((flags & 0x01) != 1)
            {
                top = MenuContext.bottomY - visibleHeight - 1;
            }
            thumbTop = top;
            thumbHeight = visibleHeight * visibleHeight / contentHeight;
            thumbStep = itemHeight * visibleHeight / contentHeight;
            scrollbar = new Scrollbar(width + 2 + left, top, 6, visibleHeight - 1);
            if ((flags & 0x01) == 1)
            {
                scrollbar.setImage(arrowImage);
            }
        }
        else
        {
            // Short lists show every row and are raised so they end no lower than
            // MenuContext.maxBottom.
            visibleHeight = contentHeight;
            top = Math.min(top, MenuContext.maxBottom - visibleHeight);
        }

    }

    /**
     * Counts the new row before storing it and keeps at least one spare slot, growing by a quarter
     * plus one: with 10 slots, the tenth row raises the length to 13. pos picks the slot and may
     * replace an existing row; a pos at or beyond the new count stores nothing and returns null.
     */
    private MenuItem addEntry(int cmd, LocalizedText text, HistoryRecord hr, char shortcut, int pos, MenuList submenu, Image icon)
    {

        itemCount++;
        if (itemCount > items.length - 1)
        {
            int newLength = items.length + (items.length >> 2) + 1;
            MenuItem[] oldItems = items;
            items = new MenuItem[newLength];
            System.arraycopy(oldItems, 0, items, 0, oldItems.length);
        }
        if (pos < itemCount)
        {
            if (hr == null)
            {
                items[pos] = new MenuItem(cmd, text, shortcut, null, submenu, icon, false, 0);
            }
            else
            {
                // History records of type 1 get the more flag when Images.moreIcon exists. Without
                // an owner font, their title is cut with an ellipsis to the width left after 12 px
                // and that icon.
                boolean more = false;
                if (Images.moreIcon != null && hr.type == 1)
                {
                    more = true;
                }
                String finalText;
                if (null != owner)
                {
                    finalText = hr.title;
                }
                else
                {
                    finalText = Drawing.truncate(hr.title, width - 12 - (more ? Images.moreIcon.getWidth() : 0), MenuContext.font, ellipsisWidth);
                }
                items[pos] = new MenuItem(cmd, new LocalizedText(finalText), ' ', hr, submenu, null, more, 1);
            }
            if (!fixedWidth)
            {
                // Width is measured on text, not on the truncated title. It is padded by 4 px plus
                // the larger of the shortcut glyph plus 2 px and the icon width; submenu rows add
                // 5 px.
                int textWidth;
                if (owner != null)
                {
                    textWidth = text.getWidth(owner, null);
                }
                else
                {
                    textWidth = text.getWidth(null, MenuContext.font);
                }
                int w = 4 + Math.max(MenuContext.shortcutFont.charWidth(shortcut) + 2, Images.iconWidth);
                if (width < textWidth + w)
                {
                    width = textWidth + w;
                    if (submenu != null)
                    {
                        width += 5;
                    }
                    updateBounds();
                }
            }
            // Keeps the list and its 9 px right margin inside the view, and never lets it start
            // left of 0.
            left = Math.min(left, THJava.instance.getCanvas().viewWidth() - width - 8 - 1);
            left = Math.max(left, 0);
            return items[pos];
        }
        return null;

    }

    private MenuItem addEntry(int cmd, String text, HistoryRecord hr, int pos, MenuList submenu)
    {

        return addEntry(cmd, new LocalizedText(text), hr, ' ', pos, submenu, null);

    }

    public final void addItem(LocalizedText text, int pos, Image icon)
    {

        // Icon rows all get the command value 138.
        addEntry(138, text, null, ' ', pos, null, icon);

    }

    /**
     * Saves the caller's clip and restores it at the end, because rows are clipped to the list.
     */
    public final void paint(Graphics g)
    {

        Rect originalClip = new Rect(0, 0, 0, 0);
        originalClip.left = g.getClipX();
        originalClip.right = originalClip.left + g.getClipWidth();
        originalClip.top = g.getClipY();
        originalClip.bottom = originalClip.top + g.getClipHeight();
        if (wide)
        {
            highlightColor = 0x0156a5;
        }
        // Compact lists clip 1 px inside the top and bottom. Other lists clip 1 px outside to keep
        // the frame lines, and width + 10 covers the right frame column at right + 8.
        if ((flags & 0x04) == 4)
        {
            g.setClip(left - 1, top + 1, width + 10, visibleHeight - 2);
        }
        else
        {
            g.setClip(left - 1, top - 1, width + 10, visibleHeight + 2);
        }
        // With bit 1 the buffer is a 1-pixel-wide vertical gradient as tall as the list; otherwise
        // it is a 1-pixel-high horizontal one. fillPattern is called with type 0 or 1 to match.
        if (buffer == null)
        {
            if ((flags & 0x02) == 2)
            {
                buffer = Image.createImage(1, visibleHeight);
                Drawing.fillPanel(buffer.getGraphics(), 0, 0, 1, visibleHeight, highlightColor, shadowColor, 0, 0, 0);
            }
            else
            {
                buffer = Image.createImage(width + 6, 1);
                Drawing.fillPanel(buffer.getGraphics(), 0, 0, width + 6, 1, highlightColor, shadowColor, 0, 0, 1);
            }
        }

        g.setFont(MenuContext.font);
        if ((flags & 0x02) == 2)
        {
            fillPattern(g, left + 1, top + 1, width + 6, visibleHeight - 2, 0);
        }
        else
        {
            fillPattern(g, left + 1, top + 1, width + 6, visibleHeight - 2, 1);
        }

        for (int i = 0; i < itemCount; i++)
        {
            if (items[i] != null)
            {
                if (scrollbar != null)
                {
                    // Rows are offset by scrollOffset plus 4 px, and the clip hides those outside
                    // the visible part. Without a scrollbar they are 4 px wider unless the list is
                    // compact.
                    items[i].paint(left + 1, top - scrollOffset + 1 + (i * itemHeight) + 3, width + 6, selected == i, g, width);
                }
                else
                {
                    int w = ((flags & 0x04) == 4) ? 6 : 10;
                    items[i].paint(left + 1, top - scrollOffset + 1 + (i * itemHeight) + 3, width + w, selected == i, g, width);
                }
            }
        }
        int right = left + width;
        int bottom = top + visibleHeight;
        // The two-tone frame is drawn only for lists that are not compact.
        if ((flags & 0x04) != 4)
        {
            g.setColor(0x818284);
            g.drawLine(left, top - 1, right + 7, top - 1);
            g.drawLine(left - 1, top, left - 1, bottom - 1);
            g.setColor(0x4b4b4e);
            g.drawLine(left, top, right + 7, top);
            g.drawLine(left, top, left, bottom - 1);
            g.setColor(0xc2c3c3);
            g.drawLine(left, bottom, right + 7, bottom);
            g.setColor(0x818284);
            g.drawLine(left, bottom - 1, right + 7, bottom - 1);
            g.setColor(0xa8a6a6);
            g.drawLine(right + 7, top, right + 7, bottom - 1);
            g.setColor(0xececec);
            g.drawLine(right + 8, top, right + 8, bottom - 1);
        }
        // Unequal heights mean updateBounds built a scrollbar.
        if (contentHeight != visibleHeight)
        {
            scrollbar.setThumb(width + 2, thumbTop, 6, thumbHeight);
            scrollbar.paint(g, 0, 0);
        }
        g.setClip(originalClip.left, originalClip.top, originalClip.getWidth(), originalClip.getHeight());
    }

    /**
     * DOWN and UP move the selection with wrap-around. Landing on a submenu item opens it with
     * nothing selected. FIRE and RIGHT activate the row. LEFT closes this level. At least one item
     * must exist.
     */
    public final boolean handleKey(int keyCode)
    {

        // Submenu wiring always goes through MenuContext.root.toNext, whichever level handles the
        // key. Moving off a submenu row clears it only when the root is the current list.
        switch (keyCode)
        {
        case Canvas.DOWN:
            THJava.instance.getCanvas().onNavigate();
            selected++;
            if (selected >= itemCount)
            {
                selected = 0;
            }
            scrollToSelected();
            if (items[selected].submenu != null)
            {
                MenuContext.root.toNext = items[selected].submenu;
                MenuContext.root.toNext.selected = -1;
            }
            else if (MenuContext.root == MenuContext.current)
            {
                MenuContext.root.toNext = null;
            }
            return true;
        case Canvas.FIRE:
            items[selected].activate(keyCode);
            return true;

        case Canvas.RIGHT:
            items[selected].activate(keyCode);
            return true;

        case Canvas.UP:
            selected--;
            THJava.instance.getCanvas().onNavigate();
            if (selected < 0)
            {
                selected = itemCount - 1;
            }
            scrollToSelected();
            if (items[selected].submenu != null)
            {
                MenuContext.root.toNext = items[selected].submenu;
                MenuContext.root.toNext.selected = -1;
            }
            else if (MenuContext.root == MenuContext.current)
            {
                MenuContext.root.toNext = null;
            }
            return true;

        case Canvas.LEFT:

            MenuList scan = MenuContext.root;
            if (this == MenuContext.root)
            {
                // at the top
                return true;
            }
            else
            {
                // Walks the toNext chain from the root to the list that opened this one, then
                // detaches this list and makes that parent current. This list must be in the
                // chain, or the walk runs to null.
                while (scan.toNext != this)
                {
                    scan = scan.toNext;
                }
                scan.toNext = null;
                MenuContext.current = scan;
            }
            return true;
        }

        return false;

    }

    /**
     * A first drag inside the thumb starts a thumb drag; one inside the rows sets dragUp false,
     * which reverses the direction. Later moves count only within the scrollbar's vertical span.
     */
    final boolean pointerDragged(int x, int y)
    {

        if (scrollbar != null)
        {
            if (dragStart == 0)
            {
                if (x > scrollbar.left && x < scrollbar.right && y > scrollbar.thumb.top && y < scrollbar.thumb.bottom)
                {
                    dragUp = true;
                    dragStart = y;
                }
                else if (x > left && x < left + width && y > top && y < top + visibleHeight)
                {
                    dragUp = false;
                    dragStart = y;
                }
            }
            else if (y > scrollbar.top && y < scrollbar.bottom)
            {
                int val;
                // Moves in whole rows once the pointer passes thumbStep and keeps the remainder in
                // dragStart. With thumbStep 9 and itemHeight 20, a thumb dragged from 100 to 120
                // moves 2 rows: thumbTop +18, scrollOffset +40, dragStart 118.
                if (Math.abs(val = (y - dragStart)) > thumbStep)
                {
                    if (!dragUp)
                    {
                        val = -val;
                    }
                    int n = val / thumbStep;
                    thumbTop += n * thumbStep;
                    scrollOffset += n * itemHeight;
                    dragStart = y - (dragUp ? 1 : -1) * (val - n * thumbStep);
                    // Clamps to the first and last scroll positions and snaps the thumb to the
                    // ends of the track.
                    if (scrollOffset <= 0)
                    {
                        scrollOffset = 0;
                        thumbTop = top;
                    }
                    else if (scrollOffset >= contentHeight - visibleHeight + 2)
                    {
                        scrollOffset = contentHeight - visibleHeight + 2;
                        thumbTop = top + visibleHeight - 1 - thumbHeight;
                    }
                    THJava.instance.getCanvas().repaint();
                }
            }
            // Drags are consumed whenever a scrollbar exists, even when nothing moves.
            return true;
        }

        return false;

    }

    /**
     * A press inside the scrollbar starts a thumb drag, and any other press clears it. Every press
     * is consumed.
     */
    final boolean pointerEvent(int x, int y, boolean pressed)
    {

        if (pressed)
        {
            if (scrollbar != null)
            {
                if (x > scrollbar.left && x < scrollbar.right && y > scrollbar.top && y < scrollbar.bottom)
                {
                    dragUp = true;
                    dragStart = y;
                }
                else
                {
                    dragStart = 0;
                }
            }
            return true;
        }
        else
        {
            // A release that ends a drag is swallowed, so it does not also activate a row.
            if (dragStart != 0)
            {
                dragStart = 0;
                return true;
            }
            if (contentHeight != visibleHeight)
            {
                // On a scrolling list, a tap in its column above the screen top or below
                // MenuContext.bottomY acts as UP or DOWN.
                if (x >= left && x < left + width + (scrollbar == null ? 8 : 0))
                {
                    if (y <= 0)
                    {
                        return handleKey(Canvas.UP);
                    }
                    else if (y > MenuContext.bottomY)
                    {
                        return handleKey(Canvas.DOWN);
                    }
                }
            }
            if (x >= left && x < left + width + (scrollbar == null ? 8 : 0) && y >= top && y < top + visibleHeight)
            {
                // Finds the row under the tap, allowing for scroll: top 100, scrollOffset 40,
                // itemHeight 20 and y 130 give (130 - 62) / 20 = 3.
                selected = (y - (top - scrollOffset + 2)) / itemHeight;
                items[selected].activate(Canvas.FIRE);
                return true;
            }
            else if (THJava.inputMode == 1)
            {
                // check soft key areas
                if (THJava.instance.leftSoftKey != null && x >= THJava.instance.leftSoftKey.left && x < THJava.instance.leftSoftKey.right && y >= THJava.instance.leftSoftKey.top
                    && y < THJava.instance.leftSoftKey.bottom)
                {
                    // left soft key
                    MenuContext.setMenu(null);
                    // Closes the menu first, then sends the command to THJava.activeScreen. The
                    // right soft key area below spans from rightSoftKeyStart to rightSoftKeyEnd.
                    THJava.instance.handleCommand(THJava.activeScreen, 28);
                    return true;
                }
                else if (THJava.instance.rightSoftKeyStart != null && THJava.instance.rightSoftKeyEnd != null && x >= THJava.instance.rightSoftKeyStart.left && x < THJava.instance.rightSoftKeyEnd.right
                    && y >= THJava.instance.rightSoftKeyStart.top && y < THJava.instance.rightSoftKeyEnd.bottom)
                {
                    // right soft key
                    MenuContext.setMenu(null);
                    THJava.instance.handleCommand(THJava.activeScreen, 157);
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * Assumes one-row moves. The first and last rows snap to the ends; otherwise a row leaving the
     * view is scrolled just back in and the thumb moves one step. With itemHeight 20 and
     * visibleHeight 200, moving from row 9 to row 10 at offset 0 gives 221 > 200, so scrollOffset
     * becomes 220 - 200 + 1 = 21.
     */
    private void scrollToSelected()
    {

        if (contentHeight != visibleHeight)
        {
            if (selected == 0)
            {
                scrollOffset = 0;
                thumbTop = top;
                return;
            }
            if (selected + 1 == itemCount)
            {
                scrollOffset = contentHeight - visibleHeight + 2;
                thumbTop = top + visibleHeight - 1 - thumbHeight;
                return;
            }
            if (selected * itemHeight + 1 - scrollOffset < 0)
            {
                scrollOffset = selected * itemHeight + 1;
                thumbTop -= thumbStep;
            }
            else if ((selected + 1) * itemHeight + 1 - scrollOffset > visibleHeight)
            {
                scrollOffset = (selected + 1) * itemHeight - visibleHeight + 1;
                thumbTop += thumbStep;
            }
        }

    }

    /**
     * Must be called before the first paint, because the background buffer is built only once.
     */
    final void setVertical()
    {

        flags |= 0x02;

    }

    /**
     * Drops the frame and narrows the clip and the rows.
     */
    final void setCompact()
    {

        flags |= 0x04;

    }

}
