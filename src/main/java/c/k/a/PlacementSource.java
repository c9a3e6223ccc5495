/*
 * Single-method supplier of placement ids, so a lambda can implement it.
 */
package c.k.a;

import java.util.Collection;

public interface PlacementSource {
    /**
     * The ids of the placements that are known.
     */
    Collection<String> getPlacementIds();
}
