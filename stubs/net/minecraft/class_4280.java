// Stand-in for Minecraft 1.20.1's AlwaysSelectedEntryListWidget (intermediary class_4280); not the game's code.
package net.minecraft;

/** An entry list whose rows are selected one at a time (the rows select themselves when clicked). */
public abstract class class_4280<E extends class_4280.class_4281<E>> extends class_350<E> {
    public class_4280(class_310 client, int width, int height, int top, int bottom, int itemHeight) {
        super(client, width, height, top, bottom, itemHeight);
    }

    /** Entry */
    public abstract static class class_4281<E extends class_4281<E>> extends class_350.class_351<E> {
        /** getNarration */
        public abstract class_2561 method_37006();
    }
}
