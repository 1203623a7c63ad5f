// Stand-in for Minecraft's key mapping: a named, rebindable key that the game presses and releases.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private int key;
    private boolean mouse;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, int key, Category category) {
        this.name = name;
        this.key = key;
        ALL.add(this);
    }

    /** Every key mapping made so far, in the order made. */
    public static List<KeyMapping> all() {
        return List.copyOf(ALL);
    }

    /** The game's keyboard: a key went down (counting a click) or up. */
    public static void set(int key, boolean down) {
        press(key, false, down);
    }

    /** The game's mouse: a button went down (counting a click) or up. */
    public static void setMouse(int button, boolean down) {
        press(button, true, down);
    }

    private static void press(int code, boolean mouse, boolean down) {
        for (KeyMapping m : ALL) {
            if (m.mouse == mouse && m.key == code) {
                if (down) {
                    m.clickCount++;
                }
                m.down = down;
            }
        }
    }

    public String getName() {
        return name;
    }

    public void setKey(int key, boolean mouse) {
        this.key = key;
        this.mouse = mouse;
        this.down = false;
        this.clickCount = 0;
    }

    public boolean isDown() {
        return down;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public boolean matches(KeyEvent event) {
        return !mouse && event.key() == key;
    }

    public boolean matchesMouse(MouseButtonEvent event) {
        return mouse && event.button() == key;
    }

    public Component getTranslatedKeyMessage() {
        if (mouse) {
            return Component.literal("Button " + (key + 1));
        }
        return Component.literal(key == 32 ? "Space" : key > 32 && key < 127 ? String.valueOf((char) key) : "Key " + key);
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
