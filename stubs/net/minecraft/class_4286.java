// Stand-in for Minecraft 1.20.1's CheckboxWidget (intermediary class_4286); not the game's code.
package net.minecraft;

/** A check box: prints {@code checkbox [x] "<label>" at x,y WxH[ inactive]} ({@code [ ]} when unchecked); pressing it toggles it. */
public class class_4286 extends class_4264 {
    private boolean checked;

    public class_4286(int x, int y, int width, int height, class_2561 message, boolean checked) {
        super(x, y, width, height, message);
        this.checked = checked;
    }

    @Override public void method_25306() { checked = !checked; }

    /** isChecked */
    public boolean method_20372() { return checked; }

    @Override protected String describe() {
        return "checkbox " + (checked ? "[x] " : "[ ] ") + class_332.quote(message.getString()) + box();
    }
}
