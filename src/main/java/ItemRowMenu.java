/*
 * Draws a one-row tab strip, with a logo button at the left, one tab per open slot (the active
 * slot's tab is widest), and up to four smaller buttons, and turns key and pointer input on that
 * strip into commands, popups or slot switches. paint rebuilds the slot order in itemIndices,
 * recomputes the tab widths and refills hitRegions left to right. getRegionAt then walks those
 * regions for LEFT/RIGHT focus moves. handleKey, handlePointerHit and getHitTarget test the
 * buttons against the pointer and then fall back to the tab areas, so they rely on the itemIndices
 * and selectedIndex left by the most recent paint. Each button is built with this object as its
 * listener and a distinct bit value (2, 4, 8, 16, 32), which onAction tests.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemRowMenu extends Widget implements ViewListener {
    /**
     * Scratch image for drawIcon, which resets and reassigns it on every call, so it only holds
     * the icon of the tab drawn last.
     */
    private Image icon; // Not initialized (null)
    private Font2 font;
    /**
     * Static, so all instances share the value set by the most recent constructor: the default
     * font height plus 4, never below 20 (a 15-px font gives 20, an 18-px font gives 22).
     */
    static int itemHeight;
    private int buttonWidth;
    private int itemWidth;              // Width of a single (not selected) item
    private int lastItemWidth;          // Width of the selected item
    /**
     * Slot numbers in display order, rebuilt by paint from Item.firstSlot/nextSlot; -1 marks a
     * position with no slot, which paint skips.
     */
    private int itemIndices[];
    /**
     * Position in itemIndices of the active slot as of the last paint; onAction, handleKey,
     * handlePointerHit, handleSelect and getHitTarget all index through it.
     */
    private int selectedIndex;
    /**
     * Five buttons by bit value: [0]=2 at the row's right end, [1]=4 at the active tab's right
     * end, [2]=8 the logo, [3]=16 and [4]=32 badges on the active tab; paint nulls [3] and [4]
     * when they are not shown and recreates them when needed.
     */
    private Button buttons[];
    /**
     * Rects in the order paint inserted them: logo, each inactive tab, the active tab's badges and
     * button [1], then button [0]; the active tab's own area gets no entry. getRegionAt relies on
     * this roughly ascending x order.
     */
    private Vector hitRegions;
    /**
     * Next insertion index into hitRegions, reset to 0 at the start of each paint.
     */
    private byte regionCount;

    /**
     * Sizes the row from the default font and creates all five buttons. container is set to null
     * first, so every button receives a null container.
     */
    public ItemRowMenu(int width) {
        super();
        buttons = new Button[5];
        container = null;
        font = Game.defaultFont;
        itemIndices = new int[THJava.maxSlots];
        hitRegions = new Vector();
        itemHeight = Math.max(font.getHeight() + 4, 20);
        setBounds(0, 0, width, itemHeight);
        buttonWidth = 20;
        // Splits the width left after the logo (and 20 more px when slotCount exceeds maxSlots)
        // into quarters; a 240-px screen with a 40-px logo gives 200 >> 2 = 50.
        itemWidth = (THJava.app.getCanvas().screenWidth
                - (THJava.maxSlots < THJava.slotCount ? 20 : 0)
                - THJava.app.getCanvas().logo.getWidth()) >> 2;

        // The active tab takes two quarters plus one quarter per unused slot, minus the button
        // width when another slot can be added. With maxSlots 3, slotCount 2 and itemWidth 50 this
        // gives 100 + 50 - 20 = 130, so logo 40 + 50 + 130 + button 20 fills 240; with all 3 slots
        // it gives 100, and 40 + 50 + 50 + 100 again fills 240.
        lastItemWidth = (itemWidth << 1)
                + (THJava.maxSlots - THJava.slotCount) * itemWidth
                - (THJava.slotCount < THJava.maxSlots
                ? buttonWidth : 0);
        // The first argument is half the difference between itemHeight and 20, e.g. 1 for a 22-px
        // row and 0 at the minimum height.
        buttons[0] = new Button(Math.abs(itemHeight - 20) >> 1, buttonWidth,
                20, container, (byte) 2, this);
        buttons[1] = new Button(Math.abs(itemHeight - 20) >> 1, buttonWidth,
                20, container, (byte) 4, this);
        buttons[2] = new Button(0, THJava.app.getCanvas().logo.getWidth(),
                THJava.app.getCanvas().logo.getHeight(), container, (byte) 8, this);
        buttons[3] = new Button(Math.abs(itemHeight - 20) >> 1, buttonWidth,
                20, container, (byte) 16, this);
        buttons[4] = new Button(Math.abs(itemHeight - 20) >> 1, buttonWidth,
                20, container, (byte) 32, this);
    }

    /**
     * Labels are drawn with the field font. topOffset rules here must match contains,
     * getFocusRegion and getHitTarget.
     */
    final void paint(Graphics graphics) {
        // The row sits topOffset pixels below the top. That is the header height minus the row
        // height, forced to 0 when the main layout has no header, when bit 0 of the active slot's
        // flags is set, or when that slot is full screen.
        short leftEdge = left;
        int topOffset = GameCanvas.headerHeight - itemHeight;
        int rowWidth = getWidth();
        int rowHeight = getHeight();
        if ((Layout.current == Layout.main && GameCanvas.headerHeight <= 0) || (Item.flags[THJava.activeSlot] & 1) != 0 || Flags.fullScreen[THJava.activeSlot]) {
            topOffset = 0;
        }
        // Font, color and clip are saved here so the finally block restores them even if drawing
        // throws.
        Font savedFont = graphics.getFont();
        int color = graphics.getColor();
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();
        try {
            // The clip reaches 10 px below the row's bottom edge, measured from the widget origin.
            graphics.setClip(0, 0, rowWidth, rowHeight + topOffset + 10);
            if (THJava.slotCount > 0) {
                // Hit regions are rebuilt from scratch on every paint, so they always describe the
                // last drawn layout; an exception partway through leaves only the regions added
                // before it.
                regionCount = 0;
                hitRegions = new Vector();
                Drawing.fillPanel(graphics, leftEdge, topOffset, rowWidth,
                        rowHeight, 0x98cc0, 0x3c4045, 0, 0, 0);
                if (buttons[2] != null) {
                    int iconHeight = THJava.app.getCanvas().logo.getHeight();
                    // Centers the logo vertically when the row is taller than it: a 24-px row and
                    // a 16-px logo put it 4 px down.
                    Rect rect = new Rect(leftEdge, topOffset + (itemHeight > iconHeight ? itemHeight - iconHeight >> 1 : 0),
                            buttons[2].getWidth(), buttons[2].getHeight());
                    hitRegions.insertElementAt(rect, regionCount++);
                    buttons[2].setRect(rect);
                    buttons[2].paint(graphics);
                }

                // Widths are recomputed here because slotCount can change after construction;
                // getFocusRegion repeats the same formulas.
                itemWidth = (THJava.app.getCanvas().screenWidth
                        - (THJava.maxSlots < THJava.slotCount ? 20 : 0)
                        - THJava.app.getCanvas().logo.getWidth()) >> 2;
                lastItemWidth = (itemWidth << 1)
                        + (THJava.maxSlots - THJava.slotCount) * itemWidth
                        - (THJava.slotCount < THJava.maxSlots
                        ? buttonWidth : 0);
                // Builds the display order as a chain. An entry becomes -1 when the previous slot
                // number exceeds slotCount; otherwise Item.nextSlot of the previous entry supplies
                // it.
                itemIndices[0] = Item.firstSlot();
                for (int idx = 1; idx < THJava.slotCount; idx++) {
                    itemIndices[idx] = itemIndices[idx - 1] > THJava.slotCount ? -1
                            : Item.nextSlot(itemIndices[idx - 1]);
                }
                int slotX = THJava.app.getCanvas().logo.getWidth();
                int itemWidthLoc = itemWidth; // default width
                // slotX starts right after the logo and advances by each drawn tab's width.
                // Skipped -1 positions do not advance it, so later tabs shift left.
                for (short position = 0; position < THJava.slotCount; position++) {
                    int gap = 0;
                    if (itemIndices[position] == -1) {
                        continue;
                    }
                    // Only the active slot's tab gets lastItemWidth, and its position is recorded
                    // in selectedIndex for the input handlers.
                    if (itemIndices[position] == THJava.activeSlot) {
                        selectedIndex = position;
                        itemWidthLoc = lastItemWidth;
                    } else {
                        itemWidthLoc = itemWidth;
                    }
                    if (position > 0) {
                        // Tabs after the first start 1 px in, leaving a seam; the first tab sits
                        // flush against the logo.
                        gap = 1;
                    }
                    short itemIdx = (short) itemIndices[position];
                    boolean isSelected = itemIndices[position] == THJava.activeSlot;

                    // Only inactive tabs get their own background, frame and hit region. The
                    // active tab shows the row panel beneath it, and clicks on it fall through to
                    // handleSelect.
                    if (isSelected == false) {
                        Rect rect = new Rect(slotX + gap, 0, itemWidthLoc - gap,
                                topOffset + rowHeight - 1);
                        hitRegions.insertElementAt(rect, regionCount++);
                        // Bit 4 of the slot's flags selects the alternate background color.
                        Drawing.fillPanel(graphics, slotX + gap,
                                0, itemWidthLoc - gap, topOffset + rowHeight - 1,
                                0x98cc0, (Item.flags[itemIdx] & 4) != 0 ? 0xffffff : 0xb72a3, 0, 0, 0); // Item background
                        // Item frame
                        graphics.setColor(0);
                        // Only the left and top edges are drawn, so adjacent tabs share the next
                        // tab's left line as a divider.
                        graphics.drawLine(slotX + gap, 0, slotX + gap, topOffset + rowHeight - 1);
                        graphics.drawLine(slotX + gap, 0, slotX + itemWidthLoc - 1, 0);
                    }
                    graphics.setColor(0xffffff);
                    // Reserves room at the active tab's right end for button [1]; with a single
                    // slot that button is not drawn, so nothing is reserved.
                    int trailingWidth = (THJava.slotCount > 1 ? buttonWidth : 0);
                    // The label chain picks one of four renderings: an open dialog's title (active
                    // tab only, narrowed by trailingWidth); a kind-2 status label when bit 0x100
                    // is set together with 0x80 or with bit 0 clear; the normal icon, badges and
                    // label when bit 0 is clear and the dialog condition allows; otherwise a drawn
                    // wordmark or a default label.
                    if (Dialog2.current != null && isSelected == true) {
                        drawLabel(graphics, slotX, topOffset + 2, itemWidthLoc - trailingWidth,
                                7, itemIdx);
                    } else if ((Item.flags[itemIdx] & 0x100) != 0
                            && ((Item.flags[itemIdx] & 0x80) != 0
                            || (Item.flags[itemIdx] & 1) == 0)) {
                        drawLabel(graphics, slotX, topOffset + 2, itemWidthLoc, 2, itemIdx);
                    } else if ((Item.flags[itemIdx] & 1) != 1
                            && ((Item.flags[itemIdx] & 0x80) == 0
                            || Dialog2.current == null
                            || Dialog2.state != 0)) {

                        int badges = 0;
                        int reservedWidth = 0;
                        // Badge bit 1 (choices) needs no pending prompt, at least one choice and
                        // an unlocked slot. Badge bit 2 (entries) needs a nonzero low 16-bit entry
                        // count and an unlocked slot.
                        if (THJava.slotPrompts[itemIdx] == null
                                && Game.choices.counts[itemIdx] > 0
                                && THJava.slotLocked[itemIdx] == false) {
                            badges = 1;
                        }
                        if (((Item.entryCounts[itemIdx] & 0xffff)) > 0
                                && THJava.slotLocked[itemIdx] == false) {
                            badges |= 2;
                        }
                        // The icon sits 4 px in and uses the first 20 px of the tab, which the
                        // label later skips.
                        if (itemWidthLoc >= 20) {
                            // Draw icon
                            drawIcon(graphics, slotX + 4, topOffset, itemIdx);
                        }

                        // Badge buttons are placed only on the active tab. Each needs at least 20
                        // px of tab left over after it and after the space already reserved.
                        if (isSelected == true) {
                            Rect choiceRect = null;
                            Rect menuRect = null;
                            // Example: tab width 130 and trailingWidth 20 put the 11x11 choice
                            // badge at slotX + 94 and reserve 20 px.
                            if ((badges & 1) != 0
                                    && (slotX + itemWidthLoc > trailingWidth + 20)
                                    && itemWidthLoc - 20 - trailingWidth >= 20) {
                                choiceRect = new Rect(
                                        slotX + itemWidthLoc - 20 - trailingWidth + 4,
                                        topOffset
                                        + (Math.abs(itemHeight - 11) >> 1) - 1,
                                        11, 11);
                                reservedWidth += 20;
                            }
                            // Continuing the example: the 14x14 menu badge goes at slotX + 130 -
                            // 20 - 16 - 20 = slotX + 74, and the reservation becomes 40.
                            if ((badges & 2) != 0
                                    && (slotX + itemWidthLoc > reservedWidth + 16 + trailingWidth)
                                    && itemWidthLoc - reservedWidth - 16 - trailingWidth >= 20) {
                                menuRect = new Rect(slotX + itemWidthLoc - reservedWidth - 16 - trailingWidth,
                                        topOffset + (Math.abs(itemHeight - 14) >> 1) - 1,
                                        14, 14);
                                reservedWidth += 20;
                            }

                            // The menu rect is inserted before the choice rect because it lies
                            // further left, which keeps hitRegions in left-to-right order.
                            if (menuRect != null) {
                                if (buttons[4] == null) {
                                    buttons[4] = new Button(Math.abs(itemHeight - 20) >> 1, buttonWidth, 20,
                                            container, (byte) 32, this);
                                }
                                hitRegions.insertElementAt(menuRect, regionCount++);
                                buttons[4].setRect(menuRect);
                                buttons[4].paint(graphics);
                            } else {
                                // A nulled badge button is skipped by every input handler until a
                                // later paint recreates it.
                                buttons[4] = null;
                            }
                            if (choiceRect != null) {
                                if (buttons[3] == null) {
                                    buttons[3] = new Button(Math.abs(itemHeight - 20) >> 1, buttonWidth, 20,
                                            container, (byte) 16, this);
                                }
                                hitRegions.insertElementAt(choiceRect, regionCount++);
                                buttons[3].setRect(choiceRect);
                                buttons[3].paint(graphics);
                            } else {
                                buttons[3] = null;
                            }
                            // trailingWidth is added only after both badge checks, so the badges
                            // use it as their own offset while the label below still avoids it.
                            reservedWidth += trailingWidth;
                        }

                        // The label is drawn only if more than 16 px remain after the icon column
                        // and the reservations. In the example, 130 - 60 - 20 - 16 = 34, so a
                        // 50-px label starts at slotX + 20.
                        if ((itemWidthLoc - reservedWidth - 20 - 16) > 0) {
                            drawLabel(graphics, slotX + 20, topOffset + 2, itemWidthLoc - reservedWidth - 20, 1, itemIdx); // Item label
                        }
                    } else if ((itemWidthLoc - (isSelected ? 20 : 0) - 40) >= 0) {
                        int glyphWidth = itemWidthLoc - (isSelected ? 20 : 0);

                        int rectColor = isSelected ? 0xffffff : 0x222222;
                        int glyphY = topOffset;
                        // Centers the 42-px figure: a glyphWidth of 60 puts it 4 + 9 = 13 px into
                        // the tab.
                        int rectX = glyphWidth > 42 ? slotX + 4 + (glyphWidth - 42 >> 1) : slotX + 4; // Center the rect
                        // Draw a four-glyph wordmark out of rectangles
                        graphics.setColor(rectColor);
                        // Vertically centers the 10-px-high figure in the widget height; a 20-px
                        // height moves it down 5 px.
                        glyphY += getHeight() - 10 >> 1;
                        graphics.drawRect(rectX, glyphY, 7, 5);
                        graphics.drawRect(rectX + 1, glyphY + 1, 5, 3);
                        graphics.drawRect(rectX, glyphY + 4, 9, 5);
                        graphics.drawRect(rectX + 1, glyphY + 5, 7, 3);
                        // Each glyph's x advances in place through the compound assignments (12,
                        // then 12, then 6 px), so the four calls that follow depend on this order.
                        graphics.drawRect(rectX += 12, glyphY, 9, 9);
                        graphics.drawRect(rectX + 1, glyphY + 1, 7, 7);
                        graphics.fillRect(rectX += 12, glyphY, 2, 10);
                        graphics.fillRect(rectX + 2, glyphY + 8, 5, 2);
                        graphics.fillRect(rectX += 6, glyphY, 10, 2);
                        graphics.fillRect(rectX + 4, glyphY + 2, 2, 8);
                    } else {
                        // The narrowest fallback draws the default label 2 px in, and draws
                        // nothing once the width goes negative.
                        int labelWidth = itemWidthLoc - 4 - (isSelected ? 20 : 0);
                        if (labelWidth >= 0) {
                            drawLabel(graphics, slotX + 2, topOffset + 2,
                                    labelWidth, -1, itemIdx);
                        }
                    }
                    // Button [1] is drawn at the right end of the active tab only when more than
                    // one slot exists, matching the trailingWidth reserved above.
                    if (THJava.slotCount > 1) {
                        if (isSelected) {
                            if (buttons[1] != null) {
                                Rect closeRect = new Rect(slotX + gap + itemWidthLoc
                                        - buttonWidth,
                                        topOffset
                                        + (Math.abs(itemHeight - 20) >> 1)
                                        - 1,
                                        buttonWidth, 20);
                                hitRegions.insertElementAt(closeRect, regionCount++);
                                buttons[1].setRect(closeRect);
                                buttons[1].paint(graphics);
                            }
                        }
                    }
                    slotX += itemWidthLoc;
                }
                // Button [0] goes at the widget's right edge only while fewer than maxSlots slots
                // are open; this is the same width lastItemWidth gave up.
                if (THJava.slotCount < THJava.maxSlots) {
                    if (buttons[0] != null) {
                        Rect addRect = new Rect(getWidth() - buttonWidth,
                                (topOffset
                                + (Math.abs(itemHeight - 20) >> 1) - 1), buttonWidth,
                                20);
                        hitRegions.insertElementAt(addRect, regionCount++);
                        buttons[0].setRect(addRect);
                        buttons[0].paint(graphics);
                    }
                }
                hitRegions.trimToSize(); // Crop the vector size to its items count
            }
        } catch (Exception ex) {
            // A failed paint simply stops. The finally block still restores font, color and clip,
            // and hitRegions keeps only what was added before the failure.
            return;
        } finally {
            graphics.setFont(savedFont);
            graphics.setColor(color);
            graphics.setClip(clipX, clipY, clipWidth, clipHeight);
        }
    }

    /**
     * Picks the text by kind: 1 is the slot title with fallbacks, 2 is one of two fixed strings
     * chosen by the status type, 7 is the open dialog's title, and anything else is the default
     * string. The text is then fitted to w and centered in the box.
     */
    private void drawLabel(Graphics graphics, int x, int y, int w, int kind, short item) {
        LocalizedText label = Strings.get(Strings.BOLT_);
        switch (kind) {
            case 1:
                // A slot with exactly one entry and bit 0 clear shows string 249, ": " and the
                // latest entry's title.
                if ((Item.entryCounts[item] & 0xffff) == 1 && (Item.flags[item] & 1) != 1
                        && Item.latestEntries[item] != null && Item.latestEntries[item].info != null) {
                    LocalizedText prefix = LocalizedText.concat(Strings.get(249),
                            new LocalizedText(": "));
                    label = LocalizedText.concat(prefix, new LocalizedText(Item.latestEntries[item].info.title));
                } else if (item == THJava.activeSlot && Game.overlay != null) {
                    label = new LocalizedText(Game.overlay.title);
                } else if ((Item.flags[item] & 0x2000) != 0
                        && Item.titles[item] != null) {
                    label = new LocalizedText(Item.titles[item]);
                } else {
                    // Otherwise the title of the entry for the slot's current id is used, or the
                    // slot's stored title when there is no entry; if that gives no label, the
                    // entry's getTitle() or the default string follows.
                    Item entry;
                    if ((entry = Item.lookup(item, Item.currentIds[item] & 0xffff)) == null) {
                        if (Item.titles[item] != null) {
                            label = new LocalizedText(Item.titles[item]);
                        }
                    } else {
                        if (Item.entryLists[item] != null && entry.info != null) {
                            label = new LocalizedText(entry.info.title);
                        }
                    }
                    if (label != null && !label.equals("")) {
                        break;
                    }
                    if (entry.info != null && !"".equals(entry.info.getTitle())) {
                        label = new LocalizedText(entry.info.getTitle());
                    } else {
                        label = Strings.get(Strings.BOLT_);
                    }
                }
                break;
            case 2:
                label = Strings.get(Status.current != null && ((Status.current.type == 6))
                        ? Strings.SEARCH :
                        229);
                break;
            case 7:
                label = Dialog2.current.title;
                break;
            default:
                label = Strings.get(Strings.BOLT_);
                break;
        }
        LocalizedText text = Drawing.fitText(label, w, font, -1);
        int textWidth = text.getWidth(font, null);
        // Slot titles are biased toward the row center. Tabs left of center are fully centered.
        // Tabs right of center shift by half the slack minus their distance from center, and only
        // when that is not negative. With w 50, text 30 and a tab center 5 px right of the row
        // center, the shift is 10 - 5 = 5; at 80 px right, the text stays at x.
        if (kind == 1) {
            int rowCenter = getWidth() >> 1;
            int center = x + (w >> 1);
            if (center > rowCenter) {
                if (((w - textWidth >> 1) - (center - rowCenter)) >= 0) {
                    x += (w - textWidth >> 1) - (center - rowCenter);
                }
            } else {
                x += w - textWidth >> 1;
            }
        } else {
            x += w - textWidth >> 1;
        }

        // Vertical centering applies only when the row is taller than font height + 4: a 24-px row
        // and a 16-px font move the text down 4 px.
        if (font.getHeight() + 4 < itemHeight) {
            y += itemHeight - font.getHeight() >> 1;
        }

        int savedColor = graphics.getColor();
        // Inactive tabs draw their text in black. The active tab keeps the caller's color, which
        // paint sets to white, and that color is restored afterwards.
        if (item != THJava.activeSlot) {
            graphics.setColor(0);
        }
        text.draw(graphics, x, y, font, 0);
        graphics.setColor(savedColor);
    }

    /**
     * Uses the same source cascade as the kind-1 label (latest single entry, overlay, stored
     * title, current entry) but picks icon names instead, then falls back to the canvas default
     * icon.
     */
    private void drawIcon(Graphics graphics, int x, int y, short item) {
        this.icon = null;
        if ((Item.entryCounts[item] & 0xffff) == 1 && (Item.flags[item] & 1) != 1
                && Item.latestEntries[item] != null && Item.latestEntries[item].info != null) {
            this.icon = IconItem.load(Item.latestEntries[item].info.iconName);
        } else if (item == THJava.activeSlot // Selected item
                && Game.overlay != null) {
            this.icon = IconItem.load(Game.overlay.iconName);
        } else if ((Item.flags[item] & 0x2000) != 0
                && Item.titles[item] != null && Item.iconNames[item] != null) {
            this.icon = IconItem.load(Item.iconNames[item]);
        } else {
            Item entry = Item.lookup(item, Item.currentIds[item] & 0xffff);
            if (Item.entryLists[item] != null && entry != null
                    && entry.info != null && entry.info.iconName != null) {
                this.icon = IconItem.load(entry.info.iconName);
            } else if (entry == null && Item.iconNames[item] != null) {
                this.icon = IconItem.load(Item.iconNames[item]);
            }
        }
        if (this.icon == null) {
            this.icon = THJava.app.getCanvas().defaultIcon;
        }
        if (this.icon != null) {
            // Centers an icon shorter than the row: a 16-px icon in a 24-px row moves down 4 px.
            if (this.icon.getHeight() < itemHeight) {
                y += (itemHeight - this.icon.getHeight()) >> 1;
            }
            try {
                // Anchor 0 is treated by MIDP as top-left. A drawing failure is ignored, so one
                // bad icon does not stop the rest of the row.
                graphics.drawImage(this.icon, x, y, 0);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Bounds are inclusive, and the height includes the same top offset paint uses, so the area
     * covers everything from y 0 to the row's bottom edge.
     */
    final boolean contains(int x, int y) {
        int headerOffset = GameCanvas.headerHeight - itemHeight;
        if ((Layout.current == Layout.main && GameCanvas.headerHeight <= 0)
                || (Item.flags[THJava.activeSlot] & 1) != 0
                || Flags.fullScreen[THJava.activeSlot]) {
            headerOffset = 0;
        }
        return x >= 0 && x <= getWidth() && y >= 0 && y <= (headerOffset + getHeight());
    }

    /**
     * buttonId is the pressed button's bit value. Nothing acts while Lock is active or a blocking
     * overlay is up.
     */
    public final void onAction(Widget widget, int buttonId) {
        // Both guards drop the press silently while the lock is active or a blocking overlay is
        // shown.
        if (Lock.isActive()) {
            return;
        }
        if (Game.overlay != null
                && Game.overlay.blocking == true) {
            return;
        }
        // The bits are tested in order 2, 4, 8, 16, 32, and the first match handles the press.
        // Bits 2 and 4 send commands 188 and 189 for the active slot.
        if ((buttonId & 2) != 0) {
            THJava.app.sendCommand(THJava.activeSlot, 188);
            return;
        }
        if ((buttonId & 4) != 0) {
            THJava.app.sendCommand(THJava.activeSlot, 189);
            return;
        }
        // For the logo, a slot with bit 0 set and bit 0x80 clear gets a fixed raw message. A slot
        // that is not full screen and has 0x80 clear opens the navigator. Any other logo press
        // does nothing.
        if ((buttonId & 8) != 0) {
            if ((Item.flags[THJava.activeSlot] & 1) != 0
                    && (Item.flags[THJava.activeSlot] & 0x80) == 0) {
                THJava.sendRaw(THJava.activeSlot, "<url,www.vendor.example>\r\n");
                return;
            } else if (!Flags.fullScreen[THJava.activeSlot]
                    && (Item.flags[THJava.activeSlot] & 0x80) == 0) {
                // Each slot holds a 2-bit mode in slotModes; slot 2 reads bits 4 and 5, i.e.
                // (slotModes >> 4) & 3.
                Navigator.open(Game.slotModes >> (THJava.activeSlot << 1) & 3, true);
                return;
            }
        } else if ((buttonId & 16) != 0) {
            // The slot comes from the last paint's selectedIndex. A single choice opens its dialog
            // directly; several choices are copied into a popup of type 24.
            int slot = itemIndices[selectedIndex];
            int choiceCount;
            if ((choiceCount = Game.choices.counts[slot]) == 1) {
                Dialog2.show(slot, 0);
                return;
            }
            LocalizedText[] labels = new LocalizedText[choiceCount];
            for (int idx = 0; idx < choiceCount; idx++) {
                labels[idx] = Game.choices.labels[slot][idx];
            }
            new Popup(labels, 24, slot).show();
            return;
        } else if ((buttonId & 32) != 0
                && THJava.transferMode > 0) {
            // Transfer mode 1 lists strings 348, 350 (only when transferCount > 1) and 351, giving
            // 2 or 3 entries. Mode 2 lists only string 349.
            int count = 1;
            int idx = 0;
            if (THJava.transferMode == 1) {
                count = 2 + (THJava.transferCount > 1 ? 1 : 0);
            }
            LocalizedText[] strings = new LocalizedText[count];
            if (THJava.transferMode == 1) {
                strings[idx++] = Strings.get(348);
            }
            if (THJava.transferMode == 2
                    || (THJava.transferMode == 1 && THJava.transferCount > 1)) {
                strings[idx++] = THJava.transferMode == 2 ? Strings.get(349)
                        :
                        Strings.get(350);
            }
            if (THJava.transferMode == 1) {
                strings[idx] = Strings.get(351);
            }
            new Popup(strings, 43, itemIndices[selectedIndex]).show();
        }
    }

    /**
     * Only a FIRE game action with a negative key code, or key 8 with softFire, acts here. It
     * is applied at the pointer position.
     */
    final boolean handleKey(int keyCode) {
        if (Lock.isActive()) {
            return false;
        }
        if (Game.overlay != null
                && Game.overlay.blocking == true) {
            return false;
        }

        GameCanvas gameCanvas = null;
        if (MenuContext.root != null
                || !isEnabled()) {
            return false;
        }
        // Any of flag bits 0x80, 0x100, 0x200 or 0x400 on the active slot blocks all row input, as
        // does a current entry whose kind is 2; handlePointerHit applies the same checks.
        if ((Item.flags[THJava.activeSlot] & 0x80) != 0
                || (Item.flags[THJava.activeSlot] & 0x100) != 0
                || (Item.flags[THJava.activeSlot] & 0x200) != 0
                || (Item.flags[THJava.activeSlot] & 0x400) != 0) {
            return false;
        }
        int currentId = Item.currentIds[THJava.activeSlot] & 0xffff;
        Item current = Item.lookup(THJava.activeSlot, currentId);
        if (Item.entryLists[THJava.activeSlot] != null && current != null
                && current.info != null && current.info.kind == 2) {
            return false;
        }
        try {
            // Only FIRE from a negative key code, or key 8 when softFire is on, continues; every
            // other key returns false without touching the row.
            if (((gameCanvas = THJava.app.getCanvas()).getGameAction(keyCode) == Canvas.FIRE && keyCode < 0)
                    || (THJava.softFire && keyCode == 8)) {
                int px = gameCanvas.pointerX;
                int py = gameCanvas.pointerY;
                // When the canvas reports a header overlay, the pointer y is shifted down by the
                // header height before hit testing.
                if (gameCanvas.headerOverlay != 0
                        && GameCanvas.headerHeight > 0) {
                    py += GameCanvas.headerHeight;
                }
                // Buttons are tried in the order 0, 1, 2, 3, 4, each only in the state where paint
                // would draw it; the first hit wins.
                if (THJava.slotCount < THJava.maxSlots) {
                    if (buttons[0] != null) {
                        if (buttons[0].handlePointerHit(px, py)) {
                            return true;
                        }
                    }
                }
                if (THJava.slotCount > 1) {
                    if (buttons[1] != null) {
                        if (buttons[1].handlePointerHit(px, py)) {
                            return true;
                        }
                    }
                }
                if (buttons[2] != null) {
                    if (buttons[2].handlePointerHit(px, py)) {
                        return true;
                    }
                }
                if (THJava.slotPrompts[itemIndices[selectedIndex]] == null
                        && Game.choices.counts[itemIndices[selectedIndex]] > 0) {
                    if (buttons[3] != null) {
                        if (buttons[3].handlePointerHit(px, py)) {
                            return true;
                        }
                    }
                }
                if (((Item.entryCounts[itemIndices[selectedIndex]] & 0xffff)) > 0) {
                    if (buttons[4] != null) {
                        if (buttons[4].handlePointerHit(px, py)) {
                            return true;
                        }
                    }
                }
                // With a single slot there is no other tab to switch to, so a miss on every button
                // is reported as unhandled.
                if (THJava.slotCount <= 1) {
                    return false;
                }
                if (handleSelect(px, py)) {
                    return true;
                }
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
        return false;
    }

    /**
     * Uses the same guards as handleKey but tests buttons in a different order: logo, 0, 3, 1, 4.
     * A miss on all of them falls back to tab selection.
     */
    final boolean handlePointerHit(int x, int y) {
        if (Lock.isActive()) {
            return false;
        }
        if (Game.overlay != null
                && Game.overlay.blocking == true) {
            return false;
        }
        if (MenuContext.root != null
                || !isEnabled()) {
            return false;
        }
        if ((Item.flags[THJava.activeSlot] & 0x80) != 0
                || (Item.flags[THJava.activeSlot] & 0x100) != 0
                || (Item.flags[THJava.activeSlot] & 0x200) != 0
                || (Item.flags[THJava.activeSlot] & 0x400) != 0) {
            return false;
        }
        int currentId = Item.currentIds[THJava.activeSlot] & 0xffff;
        Item current = Item.lookup(THJava.activeSlot, currentId);
        if (Item.entryLists[THJava.activeSlot] != null && current != null
                && current.info != null && current.info.kind == 2) {
            return false;
        }
        try {
            boolean eventConsumed = false;
            if (buttons[2] != null) {
                if (buttons[2].handlePointerHit(x, y)) {
                    eventConsumed = true;
                }
            }
            if (!eventConsumed) {
                if (THJava.slotCount < THJava.maxSlots) {
                    if (buttons[0] != null) {
                        if (buttons[0].handlePointerHit(x, y)) {
                            eventConsumed = true;
                        }
                    }
                }
            }
            if (!eventConsumed) {
                if (THJava.slotPrompts[itemIndices[selectedIndex]] == null
                        && Game.choices.counts[itemIndices[selectedIndex]] > 0) {
                    if (buttons[3] != null) {
                        if (buttons[3].handlePointerHit(x, y)) {
                            eventConsumed = true;
                        }
                    }
                }
            }
            if (!eventConsumed) {
                if (THJava.slotCount > 1) {
                    if (buttons[1] != null) {
                        if (buttons[1].handlePointerHit(x, y)) {
                            eventConsumed = true;
                        }
                    }
                }
            }
            if (!eventConsumed && ((Item.entryCounts[itemIndices[selectedIndex]] & 0xffff)) > 0) {
                if (buttons[4] != null) {
                    if (buttons[4].handlePointerHit(x, y)) {
                        eventConsumed = true;
                    }
                }
            }
            // Reports true when a button consumed the event or handleSelect accepted the position;
            // any exception reports false.
            if (!eventConsumed && !handleSelect(x, y)) {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    /**
     * Rebuilds the widths the same way paint does and returns the active tab's rectangle, less 20
     * px for button [1] when several slots exist. Its height comes from the font chosen by screen
     * width (1 at 160 px or less, else 2) rather than from itemHeight.
     */
    final Rect getFocusRegion() {
        itemWidth = (THJava.app.getCanvas().screenWidth
                - (THJava.maxSlots < THJava.slotCount
                ? 20 : 0)
                - THJava.app.getCanvas().logo.getWidth()) >> 2;
        lastItemWidth = (itemWidth << 1) + (THJava.maxSlots - THJava.slotCount)
                * itemWidth - (THJava.slotCount < THJava.maxSlots
                ? buttonWidth : 0);
        int x = THJava.app.getCanvas().logo.getWidth();
        int y = GameCanvas.headerHeight - itemHeight;
        if ((Layout.current == Layout.main && GameCanvas.headerHeight <= 0)
                || (Item.flags[THJava.activeSlot] & 1) != 0
                || Flags.fullScreen[THJava.activeSlot]) {
            y = 0;
        }
        int rowHeight = Math.max(Game.getFont(
                (THJava.app.getCanvas().screenWidth <= 160 ? 1 : 2), false).getHeight() + 4, 20);

        // Each inactive position before the active one adds itemWidth; this loop does not skip -1
        // positions as paint does.
        for (int idx = 0; idx < THJava.slotCount; idx++) {
            if (itemIndices[idx] == THJava.activeSlot) {
                return new Rect(x, y, lastItemWidth - (THJava.slotCount > 1 ? 20 : 0),
                            rowHeight);
            } else {
                x += itemWidth;
            }
        }
        // When the active slot is not in itemIndices, the whole screen width at the top is
        // returned.
        return new Rect(0, 0, THJava.app.getCanvas().screenWidth, rowHeight);
    }

    /**
     * Returns null only when hitRegions is null. Otherwise it returns a Widget, which is left
     * empty when no region qualifies.
     */
    final Widget getRegionAt(int x, int y, int action) {
        Rect found = null;
        Widget region = new Widget();
        if (hitRegions == null) {
            return null;
        }
        int size = hitRegions.size();
        for (int i = 0; i < size; i++) {
            Rect rect = (Rect) hitRegions.elementAt(i);
            if (x >= rect.left && x <= rect.right && y >= rect.top
                    && y <= rect.bottom) {
                // On a hit, RIGHT moves to the next region and LEFT to the previous. At either
                // end, the hit region itself is kept.
                if (action == Canvas.RIGHT && i + 1 < size) {
                    found = (Rect) hitRegions.elementAt(i + 1);
                } else if (action == Canvas.LEFT && i - 1 >= 0) {
                    found = (Rect) hitRegions.elementAt(i - 1);
                } else {
                    found = rect;
                }
                break;
            } else if (rect.right < x) {
                continue;
            } else {
                // x falls before this region. RIGHT takes it, LEFT takes the one before, and any
                // other action finds nothing.
                if (action == Canvas.RIGHT) {
                    found = rect;
                } else if (action == Canvas.LEFT && i - 1 >= 0) {
                    found = (Rect) hitRegions.elementAt(i - 1);
                }
                break;
            }
        }
        if (found != null) {
            // The result is a new Widget sized to the chosen rect, not one of the buttons.
            region = new Widget();
            region.setBounds(found.left, found.top, found.getWidth(),
                    found.getHeight());
        }
        return region;
    }

    /**
     * A logo hit counts as handled without doing anything. Otherwise the tab under x is found
     * using paint's widths; an inactive tab triggers Item.switchSlot from the active slot to it,
     * and the active tab counts as handled with no change.
     */
    private boolean handleSelect(int x, int y) {
        if (contains(x, y) && isEnabled()) {
            int slotX = THJava.app.getCanvas().logo.getWidth();
            if (buttons[2] != null) {
                if (buttons[2].hitTest(x, y)) {
                    return true;
                }
            }

            for (int i = 0; i < THJava.slotCount; i++) {
                int slotWidth = itemIndices[i] == THJava.activeSlot ? lastItemWidth
                        :
                        itemWidth;

                // Both bounds are inclusive, so a pixel on a shared edge goes to the left tab,
                // which the loop reaches first.
                if (x >= slotX && x <= (slotX + slotWidth)) {
                    if (selectedIndex > i) {
                        Item.switchSlot(itemIndices[selectedIndex],
                                itemIndices[i]);
                        return true;
                    } else if (selectedIndex < i) {
                        Item.switchSlot(itemIndices[selectedIndex],
                                itemIndices[i]);
                        return true;
                    } else if (selectedIndex == i) {
                        return true;
                    }
                }
                slotX += slotWidth;
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Returns the button under the pointer in the order 0, 1, 2, 3, 4, each only in the state
     * where paint shows it. Failing that, it returns a new Widget covering the inactive tab under
     * the pointer. It returns null with one slot, over the active tab, or outside all tabs.
     */
    final Widget getHitTarget() {
        if (isEnabled() == false) {
            return null;
        }
        GameCanvas gameCanvas = THJava.app.getCanvas();
        int touchX = gameCanvas.pointerX;
        int touchY = gameCanvas.pointerY;
        int selectedSlot = itemIndices[selectedIndex];

        if (THJava.slotCount < THJava.maxSlots) {
            if (buttons[0] != null) {
                if (buttons[0].hitTest(touchX, touchY)) {
                    return buttons[0];
                }
            }
        }

        if (THJava.slotCount > 1) {
            if (buttons[1] != null) {
                if (buttons[1].hitTest(touchX, touchY)) {
                    return buttons[1];
                }
            }
        }

        if (buttons[2] != null) {
            if (buttons[2].hitTest(touchX, touchY)) {
                return buttons[2];
            }
        }

        if (THJava.slotPrompts[selectedSlot] == null
                && Game.choices.counts[selectedSlot] > 0) {
            if (buttons[3] != null) {
                if (buttons[3].hitTest(touchX, touchY)) {
                    return buttons[3];
                }
            }
        }

        if (((Item.entryCounts[selectedSlot] & 0xffff)) > 0) {
            if (buttons[4] != null) {
                if (buttons[4].hitTest(touchX, touchY)) {
                    return buttons[4];
                }
            }
        }

        if (THJava.slotCount == 1) {
            return null;
        }

        Widget region = new Widget();
        int slotX = THJava.app.getCanvas().logo.getWidth();
        // Uses the same top offset rule as paint so the returned tab bounds line up with the drawn
        // tab.
        int y = GameCanvas.headerHeight - itemHeight;
        if ((Layout.current == Layout.main && GameCanvas.headerHeight <= 0)
                || (Item.flags[THJava.activeSlot] & 1) != 0
                || Flags.fullScreen[THJava.activeSlot]) {
            y = 0;
        }

        for (int idx = 0; idx < THJava.slotCount; idx++) {
            int slotWidth = itemIndices[idx] == THJava.activeSlot ? lastItemWidth
                    : // Selected item width
                    itemWidth; // Not-selected item width

            if (touchX >= slotX && touchX <= (slotX + slotWidth)
                    && itemIndices[idx] != THJava.activeSlot) {
                region.setBounds(slotX, y, slotWidth, itemHeight);
                return region;
            }
            slotX += slotWidth;
        }
        return null;
    }

    /**
     * Static and independent of any instance: the row is disabled only outside the main layout
     * when there is no header height.
     */
    final static boolean isEnabled() {
        if (Layout.current != Layout.main && GameCanvas.headerHeight <= 0) {
            return false;
        }
        return true;
    }
}
