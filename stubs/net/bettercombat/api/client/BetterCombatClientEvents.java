// Stand-in for Better Combat's BetterCombatClientEvents; not Better Combat's code.
package net.bettercombat.api.client;

import java.util.ArrayList;
import java.util.List;

import net.bettercombat.api.AttackHand;
import net.minecraft.class_1297;
import net.minecraft.class_746;

public final class BetterCombatClientEvents {
    public static final Publisher<PlayerAttackStart> ATTACK_START = new Publisher<>();
    public static final Publisher<PlayerAttackHit> ATTACK_HIT = new Publisher<>();

    public static class Publisher<T> {
        private final List<T> listeners = new ArrayList<>();

        public void register(T listener) { listeners.add(listener); }

        public List<T> listeners() { return listeners; }
    }

    @FunctionalInterface
    public interface PlayerAttackStart {
        void onPlayerAttackStart(class_746 player, AttackHand attackHand);
    }

    @FunctionalInterface
    public interface PlayerAttackHit {
        void onPlayerAttackHit(class_746 player, AttackHand attackHand, List<class_1297> targets, class_1297 cursorTarget);
    }
}
