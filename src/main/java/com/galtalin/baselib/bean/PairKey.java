/*
 * A key-value string pair usable as a hash key. Equality compares both strings by value.
 */
package com.galtalin.baselib.bean;

public class PairKey {

    public String key;
    public String value;

    public PairKey(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PairKey)) {
            return false;
        }
        PairKey kp = (PairKey) obj;
        return kp.value.equals(value) && kp.key.equals(key);
    }

    @Override
    public int hashCode() {
        int result = key == null ? 0 : key.hashCode();
        // A null field counts as 0; for example, hashes 1 and 2 give 31*1+2 = 33.
        return 31 * result + (value == null ? 0 : value.hashCode());
    }
}
