// Stand-in for Better Combat's WeaponAttributes; not Better Combat's code.
package net.bettercombat.api;

public class WeaponAttributes {
    public record Attack(double damageMultiplier, double angle) {
    }
}
