// Stand-in for Minecraft 1.20.1's ClientPlayerEntity (intermediary class_746); not the game's code.
package net.minecraft;

import host.Host;

public class class_746 extends class_1657 {
    public class_2558 lastChatClick;

    public class_746(class_1937 world) { super(world); }

    @Override public void method_5773() {
        super.method_5773();
    }

    /** Chat prints the message; a click event in it is kept for the console's "chatclick". */
    @Override public void method_7353(class_2561 message, boolean overlay) {
        // The overlay flag is ignored here, while the game shows such text above the hotbar
        // instead of in chat.
        StringBuilder line = new StringBuilder("chat " + message.getString());
        class_2558 click = findClick(message);
        if (click != null) {
            lastChatClick = click;
            line.append(" [click: ").append(click.action() == class_2558.class_2559.field_11746 ? "open_file " : "").append(click.value()).append(']');
        }
        Host.print(line.toString());
    }

    private static class_2558 findClick(class_2561 text) {
        if (text.getStyle().clickEvent() != null) return text.getStyle().clickEvent();
        if (text instanceof class_5250 mutable) {
            for (class_2561 sibling : mutable.getSiblings()) {
                class_2558 click = findClick(sibling);
                if (click != null) return click;
            }
        }
        return null;
    }
}
