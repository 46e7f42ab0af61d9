// Stand-in for Minecraft 1.20.1's ResourceManager (intermediary class_3300) over the enabled packs; not the game's code.
package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;

public class class_3300 {
    private final List<class_3262> packs; // bottom to top

    public class_3300(List<class_3262> packs) { this.packs = packs; }

    public List<class_3262> getPacks() { return packs; }

    /** The resource from the top-most pack that has it. */
    public Optional<class_3298> method_14486(class_2960 id) {
        for (int i = packs.size() - 1; i >= 0; i--) {
            class_3298 resource = packs.get(i).open(id);
            if (resource != null) return Optional.of(resource);
        }
        return Optional.empty();
    }

    /** Every file under assets/(namespace)/(startingPath)/ whose id passes the predicate; the top-most pack wins. */
    public Map<class_2960, class_3298> method_14488(String startingPath, Predicate<class_2960> allowedPathPredicate) {
        Map<class_2960, class_3298> found = new TreeMap<>();
        for (class_3262 pack : packs) {
            pack.findResources(startingPath, (id, resource) -> {
                if (allowedPathPredicate.test(id)) found.put(id, resource);
            });
        }
        return found;
    }
}
