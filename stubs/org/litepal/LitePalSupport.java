/*
 * Stand-in for LitePal's LitePalSupport: the base of the app's models (see LitePal). The row id
 * lives here (transient, so Gson leaves it out); models declare no id field of their own.
 */
package org.litepal;

public class LitePalSupport {
    transient long baseObjId;

    public long getId() {
        return baseObjId;
    }

    /** Inserts or updates the row (and links the rows of its List fields); false on failure. */
    public boolean save() {
        try {
            LitePal.store(this);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public void saveThrows() {
        LitePal.store(this);
    }

    public int delete() {
        if (baseObjId <= 0) return 0;
        int n = LitePal.remove(this);
        baseObjId = 0;
        return n;
    }
}
