package app.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A class for implementing an in memory LRU cache that evicts the least recently used elements
 * from the memory cache when the maximum size is reached.
 *
 * @param <T> The type of the keys used to look up items.
 * @param <Y> The type of the item that will be stored in this {@link LruCache}.
 */
public class LruCache<T, Y> {
    /**
     * Access order (true) moves an entry to the end on get and put. The first entry in iteration
     * is therefore always the least recently used one.
     */
    private final LinkedHashMap<T, Y> map = new LinkedHashMap<>(100, 0.75f, true);
    private int currentSize = 0;

    private int maxSize;
    private final int initialMaxSize;

    /**
     * Constructor for LruCache.
     *
     * @param size The maximum size of the cache, the units are left up to the implementing class.
     */
    public LruCache(int size) {
        this.initialMaxSize = size;
        this.maxSize = size;
    }

    private void evict() {
        trimToSize(maxSize);
    }

    /**
     * Returns the size of a given item, defaulting to one.
     * <p>
     * Subclasses may override this method to use a custom size metric instead of simple counting.
     *
     * @param item The item we are returning the size for.
     */
    protected int getSize(Y item) {
        return 1;
    }

    /**
     * Clears all items in the cache.
     */
    public void clearMemory() {
        // Trimming to zero removes every entry and calls onItemEvicted for each one.
        trimToSize(0);
    }

    /**
     * A callback called whenever an item is evicted from the cache. Subclasses can override.
     *
     * @param key  The key of the evicted item.
     * @param item The evicted item.
     */
    protected void onItemEvicted(T key, Y item) {
        // optional override
    }

    /**
     * Returns the current size of the cache in terms of the units returned by {@link #getSize(Object)}.
     */
    public int getCurrentSize() {
        return currentSize;
    }

    /**
     * Returns the item in the cache for the given key or null if no such item exists.
     *
     * @param key The key to check.
     */
    public Y get(T key) {
        return map.get(key);
    }

    /**
     * Adds the given item to the cache with the given key and returns any previous entry for the
     * given key that may have already been in the cache.
     * <p>
     * <p>If the size of the item is not smaller than the total cache size, the item will not be
     * added to the cache and instead {@link #onItemEvicted(Object, Object)} will be called
     * synchronously with the given key and item.
     *
     * @param key  The key to add the item at.
     * @param item The item to add.
     */
    public Y put(T key, Y item) {
        final int itemSize = getSize(item);
        // An item at least as large as the whole cache is reported as evicted and never stored;
        // for example, with maxSize 10, an item of size 10 is rejected.
        if (itemSize >= this.maxSize) {
            onItemEvicted(key, item);
            return null;
        }

        final Y result = map.put(key, item);
        if (item != null) {
            currentSize += getSize(item);
        }
        // Replacing an entry under the same key subtracts the old item's size, so each key is
        // counted once.
        if (result != null) {
            currentSize -= getSize(result);
        }
        // Runs after the size update, so the new entry, now most recent, is the last to go.
        evict();

        return result;
    }

    /**
     * Evicts items until the current size of the remaining items in the cache is less than or
     * equal to the given size in the units used by {@link #getSize(Object)}.
     */
    protected void trimToSize(int size) {
        Map.Entry<T, Y> last;
        // Removes from the front, the least recently used, until the total fits. For sizes 3, 4
        // and 5 with a limit of 8, the 3 and then the 4 are removed, leaving 5.
        while (currentSize > size) {
            last = map.entrySet().iterator().next();
            final Y toRemove = last.getValue();
            currentSize -= getSize(toRemove);
            final T key = last.getKey();
            map.remove(key);
            // The callback runs after the entry has left the map and the size has been updated.
            onItemEvicted(key, toRemove);
        }
    }

    /**
     * Removes the item at the given key if it exists and returns it.
     *
     * @param key The key to remove the item at.
     */
    public Y remove(T key) {
        Y value = map.remove(key);
        if (value != null) {
            currentSize -= getSize(value);
        }
        return value;
    }
}
