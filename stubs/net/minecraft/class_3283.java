// Stand-in for Minecraft 1.20.1's ResourcePackManager (intermediary class_3283); not the game's code: every pack found is enabled.
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class class_3283 {
    private final Set<class_3285> field_14227;
    private Map<String, class_3288> profiles = Map.of();

    public class_3283(class_3285... providers) {
        this.field_14227 = Set.of(providers);
    }

    public void method_14445() {
        Map<String, class_3288> found = new TreeMap<>();
        for (class_3285 provider : field_14227) provider.method_14453(profile -> found.put(profile.getName(), profile));
        profiles = found;
    }

    /** The enabled packs, bottom to top: bottom ones first, then the others by name. */
    public List<class_3288> getEnabledProfiles() {
        List<class_3288> list = new ArrayList<>(profiles.values());
        list.sort(Comparator.comparing((class_3288 p) -> p.getInitialPosition() != class_3288.class_3289.field_14281));
        return list;
    }
}
