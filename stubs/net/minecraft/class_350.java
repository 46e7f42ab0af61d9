// Stand-in for Minecraft 1.20.1's EntryListWidget (intermediary class_350); not the game's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import host.Host;

/**
 * A scrolling list of rows of one height between top and bottom. Row i's top is top + 4 + i*itemHeight - scroll; only the rows
 * wholly inside top..bottom are drawn and clickable. Prints {@code list at left,top WxH scroll S/M} (M = the largest scroll), then
 * the texts each drawn row draws, as {@code row "<text>" at x,y[ selected]}. The mouse wheel scrolls half a row a notch.
 */
public abstract class class_350<E extends class_350.class_351<E>> implements class_4068, class_364 {
    protected final int itemHeight;
    /** width, height, top, bottom, left */
    protected int field_22742, field_22743, field_19085, field_19086, field_19088;
    private final List<E> entries = new ArrayList<>();
    private E selected, focused;
    private double scroll;
    private boolean renderHorizontalShadows = true;

    public class_350(class_310 client, int width, int height, int top, int bottom, int itemHeight) {
        this.itemHeight = itemHeight;
        field_22742 = width; field_22743 = height; field_19085 = top; field_19086 = bottom;
    }

    /** setLeftPos */
    public void method_25333(int left) { field_19088 = left; }

    /** setRenderHorizontalShadows (the shadows are not drawn here) */
    public void method_31323(boolean shadows) { renderHorizontalShadows = shadows; }

    /** addEntry: returns its index */
    protected int method_25321(E entry) { entries.add(entry); return entries.size() - 1; }

    /** children */
    public List<E> method_25396() { return entries; }

    /** setSelected */
    public void method_25313(E entry) { selected = entry; }

    /** getSelectedOrNull */
    public E method_25334() { return selected; }

    /** The focused row: the last one clicked. */
    protected E method_25336() { return focused; }

    private int maxScroll() { return Math.max(0, entries.size() * itemHeight - (field_19086 - field_19085 - 4)); }

    /** setScrollAmount: clamped to 0..max */
    public void method_25307(double amount) { scroll = Math.max(0, Math.min(amount, maxScroll())); }

    /** getRowWidth */
    public int method_25322() { return 220; }

    private int rowLeft() { return field_19088 + field_22742 / 2 - method_25322() / 2 + 2; }

    private int rowTop(int index) { return field_19085 + 4 + index * itemHeight - (int) scroll; }

    private boolean shown(int index) {
        // Only rows wholly inside top..bottom count here, while the game also draws and clicks
        // rows that are partly in view, clipped.
        return index >= 0 && index < entries.size() && rowTop(index) >= field_19085 && rowTop(index) + itemHeight - 4 <= field_19086;
    }

    /** getScrollbarPositionX: rows take clicks left of it */
    protected int method_25329() { return field_19088 + field_22742 / 2 + 124; }

    /** drawSelectionHighlight */
    protected void method_44398(class_332 context, int y, int rowWidth, int height, int outerColor, int innerColor) {
        context.method_25294(rowLeft() - 2, y - 2, rowLeft() + rowWidth - 2, y + height + 2, outerColor);
    }

    /** getNavigationFocus */
    public class_8030 method_48202() { return new class_8030(field_19088, field_19085, field_22742, field_22743); }

    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25307(scroll); // the bounds may have moved since
        // No background, header or horizontal shadows are drawn here, whatever method_31323 set,
        // while the game draws them.
        Host.print("list at " + field_19088 + "," + field_19085 + " " + field_22742 + "x" + (field_19086 - field_19085)
                + " scroll " + (int) scroll + "/" + maxScroll());
        int x = rowLeft(), w = method_25322();
        for (int i = 0; i < entries.size(); i++) {
            if (!shown(i)) continue;
            E e = entries.get(i);
            int y = rowTop(i);
            if (e == selected) method_44398(context, y, w, itemHeight - 4, 0xFF808080, 0xFF000000);
            context.rowSuffix = e == selected ? " selected" : "";
            boolean hovered = mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + itemHeight;
            e.method_25343(context, i, y, x, w, itemHeight - 4, mouseX, mouseY, hovered, delta);
            context.rowSuffix = null;
        }
    }

    @Override public boolean method_25405(double mx, double my) {
        return mx >= field_19088 && mx < field_19088 + field_22742 && my >= field_19085 && my < field_19086;
    }

    @Override public boolean method_25402(double mx, double my, int button) {
        method_25307(scroll);
        if (!method_25405(mx, my) || mx < rowLeft() || mx >= Math.min(rowLeft() + method_25322(), method_25329())) return false;
        int index = (int) Math.floor((my - field_19085 - 4 + scroll) / itemHeight);
        if (!shown(index) || !entries.get(index).method_25402(mx, my, button)) return false;
        focused = entries.get(index);
        return true;
    }

    @Override public boolean mouseScrolled(double mx, double my, double amount) {
        if (!method_25405(mx, my)) return false;
        method_25307(scroll - amount * itemHeight / 2);
        return true;
    }

    /** Entry: one row */
    public abstract static class class_351<E extends class_351<E>> implements class_364 {
        /** render: draws the row at x,y (its top left), entryWidth wide */
        public abstract void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight,
                                          int mouseX, int mouseY, boolean hovered, float delta);
    }
}
